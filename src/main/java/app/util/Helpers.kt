package app.util

object Helpers {
    /** The system emoji font provider, as DefaultEmojiCompatConfig finds it, or null. */
    fun findFontProvider(context: android.content.Context): app.emoji.FontProvider? {
        val info = context.packageManager.queryIntentContentProviders(android.content.Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .firstOrNull { it.providerInfo.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM != 0 }?.providerInfo ?: return null
        return app.emoji.FontProvider(app.emoji.FontLoader(context, info.authority, info.packageName))
    }

    fun missingUserError() = camerax.PigeonError("NO_CURRENT_USER", "No user currently signed in.", null)

    /** An auth failure as a pigeon error, unwrapped from the task that failed. */
    fun errorFrom(e: Exception) = camerax.PigeonError("UNKNOWN", (e.cause ?: e).message, null)
}
