package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import app.emoji.FontLoader
import app.emoji.FontProvider
import camerax.PigeonError

object Helpers {
    /** The system emoji font provider, as DefaultEmojiCompatConfig finds it, or null. */
    fun findFontProvider(context: Context): FontProvider? {
        // Only providers flagged as system apps count, and the first one found is used.
        val info = context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .firstOrNull { it.providerInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 }?.providerInfo
            ?: return null
        // The new loader has no executor yet, so one must be set before load.
        return FontProvider(FontLoader(context, info.authority, info.packageName))
    }

    /**
     * Used when no user is signed in; the details are null.
     */
    fun missingUserError() = PigeonError("NO_CURRENT_USER", "No user currently signed in.", null)

    /** An auth failure as a pigeon error, unwrapped from the task that failed. */
    fun errorFrom(e: Exception) = PigeonError("UNKNOWN", (e.cause ?: e).message, null)
}
