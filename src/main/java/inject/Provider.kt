/*
 * Supplies a non-null instance on demand.
 */
package inject

interface Provider {
    fun get(): Any
}
