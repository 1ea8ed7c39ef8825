/*
 * Wraps an AudioRecord with started and released flags, a callback with its executor, and a
 * recording callback; checkNotReleased guards use after release.
 */
package app.audio

import android.media.AudioRecord
import app.video.AudioStreamCallback
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Audio stream read from [audioRecord]; its owner sets [started] and [released]. */
class AudioStream(val audioRecord: AudioRecord) {
    val started = AtomicBoolean()
    val released = AtomicBoolean()
    var callback: AudioStreamCallback? = null
    var callbackExecutor: Executor? = null
    var recordingCallback: RecordingCallback? = null

    /**
     * Throws IllegalStateException once the owner has set the released flag.
     */
    fun checkNotReleased() = check(!released.get()) { "AudioStream has been released." }
}
