package app.video

import app.camera.EncoderSession
import app.codec.EncoderConfig
import app.exec.SerialExecutor
import channels.PendingReply
import java.util.concurrent.Executor

/**
 * Video recorder. [encoderFactory] makes the video encoder (a device) for a config and answers its
 * input surface; [encoderProfiles] are the device's 8-bit recorder profiles.
 */
class VideoRecorder(
    val sequentialExecutor: SerialExecutor,
    val executor: Executor,
    val encoderFactory: (Executor, EncoderConfig) -> Any,
    val mediaSpec: PendingReply,
    val encoderProfiles: List<EncoderConfig>,
    val applyDataSpaceQuirk: Boolean
) {
    /**
     * Every recorder starts with its own session. Configuring may later swap it for a new one.
     */
    var encoderSession = EncoderSession(sequentialExecutor, executor, encoderFactory)
    var videoEncoderConfig: EncoderConfig? = null
    var encoderSurface: Any? = null
    var setupError: Throwable? = null

    companion object {
        /**
         * Reads whatever reply was stored last. It is null until a reply has arrived.
         */
        fun currentValue(observable: PendingReply): Any? = observable.value
    }
}
