/*
 * Turns a Throwable into a pigeon error list. A PigeonError keeps its code and details; any other
 * error gives its class name, its toString, and its cause with the stack trace.
 */
package results

import android.util.Log
import camerax.PigeonError

/** Builds pigeon error replies and failed results. */
object ResultFactory {
    fun wrapError(error: Throwable): List<Any?> {
        if (error is PigeonError) {
            return listOf(error.code, error.message, error.details)
        }
        return listOf(
            error.javaClass.simpleName,
            error.toString(),
            "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error)
        )
    }

    fun createFailure(error: Throwable): Result<Any?> = Result.failure(error)
}
