/*
 * Maps any input, possibly null, to an output.
 */
package persistence

interface Transformer {
    fun apply(input: Any?): Any?
}
