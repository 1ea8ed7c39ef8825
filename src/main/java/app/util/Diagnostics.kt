package app.util

import android.util.Log

/** Receives a failure; its companion logs debug and warning lines. */
interface Diagnostics {
    /**
     * Receives the failure that ended the work.
     */
    fun onFailed(error: Throwable)

    companion object {
        // Both loggers write under the given tag.
        fun debug(tag: String, message: String) {
            Log.d(tag, message)
        }

        fun warn(tag: String, message: String) {
            Log.w(tag, message)
        }
    }
}
