/*
 * WebViewClient subclass that carries a settable answer for URL-loading overrides.
 */
package app.webview

import android.webkit.WebViewClient

class FlutterWebViewClient : WebViewClient() {
    @JvmField
    var returnValueForShouldOverrideUrlLoading = false
}
