package listenable

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** Future that runs its listeners on their executors once it completes (a ListenableFuture). */
open class ObservableFuture : CompletableFuture<Any?>() {
    /** What the resolver that completes this future answered, for debugging. */
    @JvmField
    var tag: Any? = null

    /**
     * Runs after success, failure or cancellation alike. If added after completion, it is handed
     * to the executor at once.
     */
    fun addListener(listener: Runnable, executor: Executor) {
        whenComplete { _, _ -> executor.execute(listener) }
    }
}
