/*
 * Receives a result on success, or a Throwable on failure.
 */
package app.results

interface AuthCallback {
    fun success(result: Any?)
    fun error(error: Throwable)
}
