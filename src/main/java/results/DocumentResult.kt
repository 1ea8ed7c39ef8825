package results

/** A document read from the local cache: found, known missing ([isFromCache]), or unknown there. */
class DocumentResult(private val found: Boolean, @JvmField val isFromCache: Boolean) {
    fun exists() = found
}
