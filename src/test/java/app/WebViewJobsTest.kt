/*
 * Checks the WebView client's calls out to Dart and the PigeonDispatcher handlers answering Dart.
 * sendToDart installs a Dart-side handler on one channel, runs a TaskRunnable job through proxy
 * and asserts which message was sent. Errors from Dart replies are read back from the log tag
 * "ErrorReporter" in wrapError's list form. Handler replies arrive through this class's reply,
 * which keeps them in replied.
 */
package app

import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.tasks.TaskRunnable
import app.webview.ClientProxy
import app.webview.FlutterWebViewClient
import app.webview.PigeonDispatcher
import channel.Reply
import io.flutter.embedding.engine.dart.DartMessenger
import java.lang.reflect.Proxy
import java.security.PrivateKey
import java.security.cert.X509Certificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import results.ResultFactory.wrapError

@RunWith(RobolectricTestRunner::class)
class WebViewJobsTest : Reply {
    var replied: List<*>? = null
    val messenger = DartMessenger()
    val proxy = ClientProxy(ClientProxy.Api(ClientProxy.Registrar(messenger)))

    override fun reply(reply: Any?) {
        replied = reply as List<*>
    }

    /**
     * The handler records the message and answers with dartReply; each call expects the message
     * [proxy, view, request].
     */
    fun sendToDart(kind: Int, channel: String, request: Any, dartReply: Any?) {
        var sent: Any? = null
        messenger.setMessageHandler("$CHANNEL.$channel") { message, reply ->
            sent = message
            reply.reply(dartReply)
        }
        val view = WebView(RuntimeEnvironment.getApplication())
        TaskRunnable(proxy, view, request, kind).run()
        assertEquals(listOf(proxy, view, request), sent)
    }

    /**
     * Maps each logged throwable to the list form that wrapError produces for replies.
     */
    fun reportedErrors() = ShadowLog.getLogsForTag("ErrorReporter").map { wrapError(it.throwable) }

    @Test
    fun onReceivedClientCertRequestReportsDartError() {
        val request = object : ClientCertRequest() {
            override fun getKeyTypes() = null
            override fun getPrincipals() = null
            override fun getHost() = ""
            override fun getPort() = 0
            override fun proceed(key: PrivateKey?, chain: Array<X509Certificate>?) {}
            override fun ignore() {}
            override fun cancel() {}
        }
        val dartError = listOf("code", "message", "details")
        // A three-element reply from Dart is treated as an error and logged with the same code,
        // message and details.
        sendToDart(27, "onReceivedClientCertRequest", request, dartError)
        assertEquals(listOf(dartError), reportedErrors())
    }

    @Test
    fun requestLoadingReportsConnectionError() {
        val type = WebResourceRequest::class.java
        // Only equals is called: the request is equal to itself.
        val request = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, _, args -> self === args[0] }
        // A null reply from Dart is reported as a channel-error naming the full channel, with
        // empty details.
        sendToDart(28, "requestLoading", request, dartReply = null)
        val message = "Unable to establish connection on channel: '$CHANNEL.requestLoading'."
        assertEquals(listOf(listOf("channel-error", message, "")), reportedErrors())
    }

    @Test
    fun dartEmptyReplyReportsNothing() {
        // An empty reply list logs nothing.
        PigeonDispatcher(1).reply(listOf<Any>())
        assertTrue(reportedErrors().isEmpty())
    }

    @Test
    fun setReturnValueForShouldOverrideUrlLoading() {
        val client = FlutterWebViewClient()
        // For a FlutterWebViewClient the flag is set and the reply is [null]. A plain
        // WebViewClient makes the handler reply the IllegalStateException class name first.
        PigeonDispatcher(11).handle(listOf(client, true), this)
        assertTrue(client.returnValueForShouldOverrideUrlLoading)
        assertEquals(listOf(null), replied)
        PigeonDispatcher(11).handle(listOf(WebViewClient(), true), this)
        assertEquals("IllegalStateException", replied!![0])
    }

    @Test
    fun decodePemCertificate() {
        // Valid PEM text is answered with an X509Certificate, and unparsable text with the
        // CertificateException class name.
        PigeonDispatcher(12).handle(listOf(PEM), this)
        assertTrue(replied!![0] is X509Certificate)
        PigeonDispatcher(12).handle(listOf("x"), this)
        assertEquals("CertificateException", replied!![0])
    }

    companion object {
        /**
         * Each Dart channel name is this prefix, a dot and the method name.
         */
        const val CHANNEL = "dev.flutter.pigeon.webview_flutter_android.WebViewClient"
        const val PEM = "-----BEGIN CERTIFICATE-----\n" +
            "MIG+MHICAQEwBQYDK2VwMAwxCjAIBgNVBAMMAWEwHhcNMjYxMjExMDcyNTQ3WhcNMjYxMjEyMDcyNTQ3WjAMMQowCAYDVQQDDAFhMCow" +
            "BQYDK2VwAyEAS3391zzDMb84+556GxSwiiY43HuSkkdsZJsN+Tw2mtAwBQYDK2VwA0EA3F8cWc7hZDsAaTiZxO/1LO80UZ+3us+hqhoh" +
            "Z1ayf2vxHn8tfiX38tltRPI8EKothvMZA5+O0fIa3X2WzIoPDg==-----END CERTIFICATE-----"
    }
}
