/*
 * Creates a future that the resolver completes through a FutureCompleter. The resolver's answer
 * becomes the tag, and an exception it throws fails the future rather than escaping.
 */
package concurrent

import futures.FutureCompleter
import futures.FutureResolver
import listenable.ObservableFuture

/** Turns a callback-style [FutureResolver] into a future (CallbackToFutureAdapter). */
object FutureAdapter {
    fun createFuture(resolver: FutureResolver): ObservableFuture {
        val future = ObservableFuture()
        val completer = FutureCompleter(future)
        try {
            future.tag = resolver.attachCompleter(completer)
        } catch (e: Exception) {
            completer.setException(e)
        }
        return future
    }
}
