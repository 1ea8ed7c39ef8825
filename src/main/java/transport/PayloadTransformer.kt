/*
 * Maps a payload value, possibly null, to another value.
 */
package transport

interface PayloadTransformer {
    fun apply(value: Any?): Any?
}
