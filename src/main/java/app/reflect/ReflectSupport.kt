package app.reflect

import concurrent.FutureAdapter
import futures.FutureResolver

/**
 * invoke takes the first public method matching both name and count, so overloads with equal
 * counts are ambiguous. When none matches, it throws NoSuchElementException.
 */
object ReflectSupport {
    /** Calls [type]'s public method [name] taking as many parameters as [args] on [target] (null: static). */
    fun invoke(type: Class<*>, name: String, target: Any?, vararg args: Any?): Any? =
        type.methods.first { it.name == name && it.parameterCount == args.size }.invoke(target, *args)

    fun future(resolver: FutureResolver) = FutureAdapter.createFuture(resolver)
}
