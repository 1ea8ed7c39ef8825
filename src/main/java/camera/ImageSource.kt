package camera

/** Where camera images arrive. */
fun interface ImageSource {
    /**
     * May return null or throw when no image is there, and callers treat both as a capture error.
     */
    fun acquireLatestImage(): Any?
}
