package app.webview

import android.webkit.WebViewClient

class FlutterWebViewClient : WebViewClient() {
    @JvmField
    var returnValueForShouldOverrideUrlLoading = false

    companion object {
        val count = 0
    }
}
