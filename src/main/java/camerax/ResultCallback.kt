/*
 * Single-method callback that receives a ResultHolder.
 */
package camerax

fun interface ResultCallback {
    fun onResult(result: ResultHolder)
}
