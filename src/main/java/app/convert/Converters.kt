package app.convert

import app.store.DocSnapshot
import app.store.FieldRef

object Converters {
    fun toFieldPaths(fields: List<List<String>>) = fields.map { FieldRef(it) }

    /** True when [source] asks for the local cache only. */
    fun toSource(source: String?) = source == "cache"

    fun toTimestampBehavior(behavior: String?) = behavior ?: "none"

    /** The snapshot for Dart; [behavior] changes nothing as the in-memory store keeps no server timestamps. */
    fun toSnapshotMap(s: DocSnapshot, behavior: String) =
        mapOf("path" to s.path, "data" to s.data, "exists" to (s.data != null), "metadata" to mapOf("isFromCache" to s.fromCache))
}
