package app.store

/** A field path in a document, one segment per nesting level. */
class FieldRef(@JvmField val segments: List<String>) {
    /** The value at this path in [map], or null. */
    fun get(map: Map<*, *>): Any? = segments.fold<String, Any?>(map) { value, segment -> (value as? Map<*, *>)?.get(segment) }

    /** Sets a copy of [value] at this path in [map], making the maps on the way. */
    fun put(map: MutableMap<String, Any?>, value: Any?) {
        // Walks all but the last segment and makes a map where one is missing. For example, [a, b,
        // c] on an empty map gives {a={b={c=value}}}.
        var parent = map
        for (segment in segments.dropLast(1)) {
            // A non-map value in the way is replaced, not kept.
            parent = parent[segment] as? MutableMap<String, Any?> ?: HashMap<String, Any?>().also { parent[segment] = it }
        }
        // Maps are deep-copied, so later changes to value don't reach map; lists are not copied.
        // Empty segments throw NoSuchElementException here.
        parent[segments.last()] = if (value is Map<*, *>) deep(value) else value
    }

    /**
     * deep casts every key to String, and any other key type throws ClassCastException.
     */
    companion object {
        /**
         * Splits on every dot, so "a.b" is two segments and a field name containing a dot can't be
         * written.
         */
        fun parse(path: String) = FieldRef(path.split('.'))

        /** A mutable deep copy of [map]. */
        fun deep(map: Map<*, *>): MutableMap<String, Any?> =
            map.entries.associateTo(HashMap()) { (k, v) -> k as String to if (v is Map<*, *>) deep(v) else v }
    }
}
