package app.writes

import app.store.FieldRef

/** A write of [data] to document [key]: the whole document, or only the [mask] paths. */
class PatchWrite(
    private val key: String,
    private val data: Map<*, *>,
    private val mask: List<FieldRef>?,
    private val precondition: WritePrecondition,
    transforms: List<*>
) {
    fun apply(docs: MutableMap<String, Map<String, Any?>>) {
        val old = docs[key]
        // This runs before any change, so a failed precondition leaves docs as they were.
        precondition.verify(key, old != null)
        // With no mask, data replaces the whole document. With a mask, the old document is the
        // base, or an empty one if there was none.
        val doc = FieldRef.deep(if (mask == null) data else old ?: mapOf<String, Any?>())
        // Each masked path copies its value from data, in mask order.
        mask?.forEach { it.put(doc, it.get(data)) }
        docs[key] = doc
    }
}
