package app.firestore

/** A document call from Dart; [source] "cache" reads the local cache only. */
class DocumentRequest(
    @JvmField val path: String,
    @JvmField val data: Map<*, *>? = null,
    @JvmField val options: Options = Options(),
    @JvmField val source: String? = null,
    @JvmField val serverTimestampBehavior: String? = null
) {
    /** Set options: [mergeFields] are field paths given as segment lists. */
    class Options(@JvmField val merge: Boolean? = null, @JvmField val mergeFields: List<List<String>>? = null)
}
