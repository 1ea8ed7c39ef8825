package app.reflect

/** [ListenerHandler] given its request and runnable as [args]; only kind 1 is used. */
class ArgsHandler(registrar: ListenerRegistrar, args: Array<Any?>, kind: Int) :
    ListenerHandler(registrar, args[0] as CallRequest, args[1] as Runnable)
