package errors

import android.util.Log

/** Logs an error that Dart answered or a failed channel. */
object ErrorReporter {
    fun report(error: Throwable) {
        // Logs under the tag ErrorReporter, with the throwable's stack trace attached.
        Log.e("ErrorReporter", error.message, error)
    }
}
