package app.store

/** How a set meets the stored document: replace it, merge all given fields, or only [fields]. */
class MergeOption(private val fields: List<FieldRef>?, private val merge: Boolean) {
    /** The paths a set of [data] writes, or null to replace the whole document. */
    fun mask(data: Map<*, *>) = fields ?: if (merge) leaves(data, listOf()) else null

    /**
     * Each non-map or empty-map value becomes one path. For example, {a={b=1, c={}}, d=2} gives
     * a.b, a.c and d.
     */
    private fun leaves(map: Map<*, *>, prefix: List<String>): List<FieldRef> = map.flatMap { (k, v) ->
        val path = prefix + k as String
        if (v is Map<*, *> && v.isNotEmpty()) leaves(v, path) else listOf(FieldRef(path))
    }

    companion object {
        /**
         * MERGE writes every leaf of the data, while OVERWRITE replaces the document.
         */
        @JvmField
        val MERGE = MergeOption(null, true)
        @JvmField
        val OVERWRITE = MergeOption(null, false)

        /**
         * Explicit fields take precedence over the merge flag in mask.
         */
        fun mergeFields(fields: List<FieldRef>) = MergeOption(fields, true)
    }
}
