package app.futures

import listenable.ObservableFuture

/** Kind 1: a future failed with [error]. */
class FailedFuture(error: Throwable, kind: Int) : ObservableFuture() {
    init {
        // Completed inside the constructor, so the future is already done when it is returned.
        completeExceptionally(error)
    }
}
