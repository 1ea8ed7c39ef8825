package app.util

import android.os.Looper

object Conversions {
    fun isMainThread(): Boolean = Looper.getMainLooper().thread === Thread.currentThread()

    fun tokenResultToMap(result: app.authmodel.TokenResult) = mapOf("token" to result.token, "issuedAtTimestamp" to result.issuedAt)
}
