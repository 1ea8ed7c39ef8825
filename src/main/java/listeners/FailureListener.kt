/*
 * Callback told of the Exception that made an operation fail.
 */
package listeners

interface FailureListener {
    fun onFailure(e: Exception)
}
