/*
 * Resolves the future with the encoder's output once the session executor sees the session still
 * INITIALIZING and the request not yet serviced; otherwise it resolves with null.
 */
package app.tasks

import app.bridge.VideoSurfaceRequest
import app.camera.EncoderSession
import app.codec.EncoderConfig
import futures.FutureCompleter
import futures.FutureResolver

/** Kind 6: makes the session's encoder and, on the session's executor, gives its surface to the request. */
class SessionTask(
    private val session: EncoderSession,
    private val request: VideoSurfaceRequest,
    private val config: EncoderConfig,
    kind: Int
) : FutureResolver {
    override fun attachCompleter(completer: FutureCompleter): Any? {
        val surface = session.encoderFactory(session.encoderExecutor, config)
        session.executor.execute {
            // State 2 is INITIALIZING and 4 is READY; the encoder is made before this check, so it
            // exists even when the check fails.
            if (session.state == 2 && !request.isServiced()) {
                request.surface.complete(surface)
                session.state = 4
                completer.set(surface)
            } else completer.set(null)
        }
        return "ConfigureVideoEncoderFuture $session"
    }
}
