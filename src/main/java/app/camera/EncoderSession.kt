/*
 * Holds a video encoder session's executors, encoder factory, mutable state, surface request, and
 * ready and released futures with their completers.
 */
package app.camera

import app.bridge.VideoSurfaceRequest
import app.codec.EncoderConfig
import futures.FutureCompleter
import listenable.ObservableFuture
import java.util.concurrent.Executor

/** Video encoder session; [state] is a stored session state (StateNames). */
class EncoderSession(
    val executor: Executor,
    val encoderExecutor: Executor,
    val encoderFactory: (Executor, EncoderConfig) -> Any
) {
    /**
     * Starts at 1, which StateNames reads as NOT_INITIALIZED.
     */
    var state = 1
    var surfaceRequest: VideoSurfaceRequest? = null
    var readyFuture: ObservableFuture? = null
    var releasedFuture: ObservableFuture? = null
    var readyCompleter: FutureCompleter? = null
    var releasedCompleter: FutureCompleter? = null
}
