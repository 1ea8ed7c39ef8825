package app.reflect

/** Names the client and the method that takes a listener of [listenerClass]; [results] keeps each answer by request argument. */
open class ListenerRegistrar(
    @JvmField val client: Any?,
    @JvmField val clientClass: Class<*>,
    @JvmField val listenerClass: Class<*>,
    @JvmField val registerMethod: String
) {
    /**
     * This is a HashMap, so a null request argument is a valid key.
     */
    @JvmField
    val results = HashMap<Any?, Any?>()
}
