package app.audio

import android.media.AudioManager
import android.media.AudioRecordingConfiguration

/** Tells the stream's callback when the system silences or unsilences the stream's recording. */
class RecordingCallback(private val stream: AudioStream) : AudioManager.AudioRecordingCallback() {
    override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>) {
        // Configs for other audio sessions are ignored, and no match means no event.
        val config = configs.firstOrNull { it.clientAudioSessionId == stream.audioRecord.audioSessionId } ?: return
        val silenced = config.isClientSilenced
        // The flag is read here and then handed over. With no executor or no callback, the change
        // is dropped.
        stream.callbackExecutor?.execute { stream.callback?.onSilenceStateChanged(silenced) }
    }
}
