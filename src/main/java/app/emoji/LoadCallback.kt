package app.emoji

import app.util.Diagnostics
import java.util.concurrent.ThreadPoolExecutor

/** Ends a font load: a failure goes to [failureCallback]; either way [executor] shuts down. */
class LoadCallback(private val failureCallback: Diagnostics, private val executor: ThreadPoolExecutor) {
    /**
     * Shutdown refuses new tasks, while work already queued still runs.
     */
    fun onLoaded() {
        executor.shutdown()
    }

    fun onFailed(error: Throwable) {
        // The failure is reported before the executor shuts down.
        failureCallback.onFailed(error)
        executor.shutdown()
    }
}
