package app.video

import app.camera.EncoderSession
import java.util.function.BiConsumer

/** Kind 0: hands the configured encoder's surface, or the setup error, to the handler's recorder. */
class SessionCallback(kind: Int, private val handler: SurfaceHandler, private val session: EncoderSession) :
    BiConsumer<Any?, Throwable?> {
    override fun accept(result: Any?, error: Throwable?) {
        val recorder = handler.recorder
        // An error is always recorded, whatever session it came from. A surface is kept only while
        // the recorder still uses this session, so a replaced session's late result is dropped; a
        // null result is ignored.
        if (error != null) recorder.setupError = error
        else if (result != null && recorder.encoderSession === session) recorder.encoderSurface = result
    }
}
