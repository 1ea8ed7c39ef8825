package app.codec

/** Encoder that reports its errors. */
fun interface EncoderWorker {
    /**
     * This is the only method, so a lambda can implement it.
     */
    fun postError(error: EncodeError)
}
