/*
 * Passes a ResultHolder straight to a ResultCallback on the calling thread.
 */
package camerax

object ResultDispatcher {
    fun deliver(result: ResultHolder, callback: ResultCallback) = callback.onResult(result)
}
