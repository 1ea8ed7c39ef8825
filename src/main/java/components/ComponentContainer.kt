package components

/** Gives the components a factory depends on, by type. */
fun interface ComponentContainer {
    /**
     * Lookup is by class, and the answer may be null.
     */
    fun get(type: Class<*>): Any?
}
