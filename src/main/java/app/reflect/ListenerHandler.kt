package app.reflect

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/** Listener proxy: keeps the answer's last argument in the registrar's results, then runs [onDone]. */
open class ListenerHandler(
    private val registrar: ListenerRegistrar,
    private val request: CallRequest,
    private val onDone: Runnable
) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        // A later call for the same argument overwrites the earlier answer. A call with no
        // arguments stores null.
        registrar.results[request.argument] = args?.last()
        // onDone runs after the answer is stored, so it can read it.
        onDone.run()
        return null
    }
}
