package app.quirks

/** Quirks of this device, by class. */
object QuirkRegistry {
    /**
     * Keyed by the quirk's class, so it holds one instance per class.
     */
    val quirks = HashMap<Class<*>, Any>()
}
