package results

/** A document lookup: whether it was found, and whether the answer came from the local cache. */
class DocumentResult(private val found: Boolean, @JvmField val isFromCache: Boolean) {
    /**
     * Found and isFromCache are independent, so a cached answer may report either.
     */
    fun exists() = found
}
