package app.store

/** A document read: [data] is null when it does not exist. */
class DocSnapshot(@JvmField val path: String, @JvmField val data: Map<String, Any?>?, @JvmField val fromCache: Boolean)
