package store

/** A snapshot listener request; without a [filter], [isDocument] tells whether it watches one document. */
class ListenerRequest(@JvmField val filter: Any?, @JvmField val isDocument: Boolean)
