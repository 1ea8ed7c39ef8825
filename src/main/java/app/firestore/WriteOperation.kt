package app.firestore

/** One write of a batch; [type] is the ordinal + 1 of update, set or delete (2, 3, 4). */
class WriteOperation(
    @JvmField val type: Int,
    @JvmField val path: String,
    @JvmField val data: Map<*, *>? = null,
    @JvmField val options: DocumentRequest.Options = DocumentRequest.Options()
)
