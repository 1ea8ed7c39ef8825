package app.errors

import app.results.Reply
import java.util.concurrent.ExecutionException
import store.FirestoreException

object ErrorReporter {
    /** Sends [e] (unwrapped from the ExecutionException of Tasks.await) to [reply] as code and message. */
    fun report(reply: Reply, e: Exception) {
        // An ExecutionException without a cause is reported as itself.
        val cause = if (e is ExecutionException) e.cause ?: e else e
        // Firestore codes become lowercase with dashes, so PERMISSION_DENIED gives
        // "permission-denied". Any other error becomes "unknown".
        reply.error(if (cause is FirestoreException) cause.code.name.lowercase().replace('_', '-') else "unknown", cause.message)
    }
}
