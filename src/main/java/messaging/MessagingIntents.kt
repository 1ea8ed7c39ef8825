package messaging

import android.content.Intent

/**
 * If this was the intent's only extra, the intent ends with no extras at all.
 */
object MessagingIntents {
    /** Ends a wakeful intent: its wakeful mark is cleared. */
    fun completeIntent(intent: Intent) = intent.removeExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent")
}
