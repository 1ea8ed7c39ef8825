/*
 * Callback that receives a successful result.
 */
package credentials

fun interface SuccessCallback {
    fun invoke(result: Any?)
}
