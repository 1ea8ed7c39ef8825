package app.store

/** How a set meets the stored document: replace it, merge all given fields, or only [fields]. */
class MergeOption(private val fields: List<FieldRef>?, private val merge: Boolean) {
    /** The paths a set of [data] writes, or null to replace the whole document. */
    fun mask(data: Map<*, *>) = fields ?: if (merge) leaves(data, listOf()) else null

    private fun leaves(m: Map<*, *>, p: List<String>): List<FieldRef> = m.flatMap { (k, v) ->
        val q = p + k as String
        if (v is Map<*, *> && v.isNotEmpty()) leaves(v, q) else listOf(FieldRef(q))
    }

    companion object {
        @JvmField
        val MERGE = MergeOption(null, true)
        @JvmField
        val OVERWRITE = MergeOption(null, false)

        fun mergeFields(fields: List<FieldRef>) = MergeOption(fields, true)
    }
}
