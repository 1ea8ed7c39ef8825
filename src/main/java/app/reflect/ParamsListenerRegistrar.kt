package app.reflect

/** A [ListenerRegistrar] whose [queryMethod] takes params built by paramsClass.newBuilder(), setType, build. */
class ParamsListenerRegistrar(
    client: Any?,
    clientClass: Class<*>,
    listenerClass: Class<*>,
    @JvmField val queryMethod: String,
    @JvmField val paramsClass: Class<*>,
    @JvmField val paramsBuilderClass: Class<*>,
    @JvmField val newBuilderMethod: String,
    @JvmField val setTypeMethod: String,
    @JvmField val buildMethod: String
) : ListenerRegistrar(client, clientClass, listenerClass, queryMethod)
