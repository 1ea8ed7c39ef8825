package app.store

/** A field path in a document, one segment per nesting level. */
class FieldRef(@JvmField val segments: List<String>) {
    /** The value at this path in [m], or null. */
    fun get(m: Map<*, *>): Any? = segments.fold<String, Any?>(m) { v, s -> (v as? Map<*, *>)?.get(s) }

    /** Sets a copy of [value] at this path in [m], making the maps on the way. */
    fun put(m: MutableMap<String, Any?>, value: Any?) {
        var d = m
        for (s in segments.dropLast(1)) d = d[s] as? MutableMap<String, Any?> ?: HashMap<String, Any?>().also { d[s] = it }
        d[segments.last()] = if (value is Map<*, *>) deep(value) else value
    }

    companion object {
        fun parse(path: String) = FieldRef(path.split('.'))

        /** A mutable deep copy of [m]. */
        fun deep(m: Map<*, *>): MutableMap<String, Any?> =
            m.entries.associateTo(HashMap()) { (k, v) -> k as String to if (v is Map<*, *>) deep(v) else v }
    }
}
