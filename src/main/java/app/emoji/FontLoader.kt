/*
 * Fetches an emoji font through FontsContract on an executor the caller sets, keeps the built
 * Typeface in a volatile field, and reports success or any failure to a LoadCallback.
 */
@file:Suppress("DEPRECATION")

package app.emoji

import android.content.Context
import android.graphics.Typeface
import android.provider.FontRequest
import android.provider.FontsContract
import java.util.concurrent.Executor

/** Fetches the emoji font from the provider at [authority] of [packageName] on [executor] and keeps it as [font]. */
class FontLoader(private val context: Context, authority: String, packageName: String) {
    private val request = FontRequest(authority, packageName, "emojicompat-emoji-font")
    @JvmField
    val lock = Any()
    @JvmField
    var executor: Executor? = null
    @Volatile
    @JvmField
    var font: Typeface? = null

    /**
     * The executor must be set before load, or the !! throws on the caller's thread; it is read
     * under the lock but the task runs outside it.
     */
    fun load(callback: LoadCallback) = synchronized(lock) { executor!! }.execute {
        try {
            val result = FontsContract.fetchFonts(context, null, request)
            check(result.statusCode == FontsContract.FontFamilyResult.STATUS_OK) { "Font fetch failed: ${result.statusCode}" }
            font = FontsContract.buildTypeface(context, null, result.fonts)
            callback.onLoaded()
        } catch (t: Throwable) {
            callback.onFailed(t)
        }
    }
}
