package app.bridge

/** Makes the device's cameras. */
fun interface CameraFactory {
    /**
     * This is the only method, so a lambda can stand for the factory.
     */
    fun shutdown()
}
