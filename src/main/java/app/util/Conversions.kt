/*
 * Tests for the main thread by comparing the main Looper's thread with the current one, and turns
 * a TokenResult into a two-key map.
 */
package app.util

import android.os.Looper
import app.authmodel.TokenResult

object Conversions {
    fun isMainThread(): Boolean = Looper.getMainLooper().thread === Thread.currentThread()

    fun tokenResultToMap(result: TokenResult) = mapOf("token" to result.token, "issuedAtTimestamp" to result.issuedAt)
}
