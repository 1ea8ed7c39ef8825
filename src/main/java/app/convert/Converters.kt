package app.convert

import app.store.DocSnapshot
import app.store.FieldRef

object Converters {
    /**
     * Each inner list is one path already split into segments, so ["a", "b"] is a.b.
     */
    fun toFieldPaths(fields: List<List<String>>) = fields.map { FieldRef(it) }

    /** True when [source] asks for the local cache only. */
    fun toSource(source: String?) = source == "cache"

    /**
     * A null behavior becomes "none".
     */
    fun toTimestampBehavior(behavior: String?) = behavior ?: "none"

    /** The snapshot for Dart; [behavior] changes nothing as the in-memory store keeps no server timestamps. */
    fun toSnapshotMap(snapshot: DocSnapshot, behavior: String) = mapOf(
        "path" to snapshot.path,
        "data" to snapshot.data,
        "exists" to (snapshot.data != null),
        "metadata" to mapOf("isFromCache" to snapshot.fromCache)
    )
}
