package futures

import listenable.ObservableFuture

/** Completes the future that a [FutureResolver] was handed. */
class FutureCompleter(private val future: ObservableFuture) {
    /**
     * Only the first completion wins. Later calls return false and change nothing.
     */
    fun set(value: Any?): Boolean = future.complete(value)

    fun setException(error: Throwable): Boolean = future.completeExceptionally(error)
}
