package app.futures

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.BiConsumer

object FutureUtils {
    /** Hands [future]'s result or error to [callback] on [executor]. */
    fun addCallback(future: CompletableFuture<Any?>, callback: BiConsumer<Any?, Throwable?>, executor: Executor) {
        // The callback runs on executor even when future has already completed.
        future.whenCompleteAsync(callback, executor)
    }

    /** A future with [future]'s outcome whose cancellation leaves [future] running. */
    fun nonCancelling(future: CompletableFuture<Any?>): CompletableFuture<Any?> = future.copy()
}
