package app

import android.webkit.*
import app.tasks.*
import app.webview.*
import java.security.cert.X509Certificate
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class WebViewJobsTest : channel.Reply {
    var got: Any? = null
    override fun reply(reply: Any?) { got = reply }
    fun head() = (got as List<*>)[0]

    @Test fun toDart() {
        val m = io.flutter.embedding.engine.dart.DartMessenger()
        val p = ClientProxy(ClientProxy.Api(ClientProxy.Registrar(m)))
        val v = WebView(RuntimeEnvironment.getApplication())
        val q = object : ClientCertRequest() {
            override fun getKeyTypes() = null; override fun getPrincipals() = null; override fun getHost() = ""; override fun getPort() = 0
            override fun proceed(k: java.security.PrivateKey?, c: Array<X509Certificate>?) {}; override fun ignore() {}; override fun cancel() {}
        }
        m.setMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest") { a, b -> got = a; b.reply(listOf("c", "m", "d")) }
        TaskRunnable(p, v, q, 27).run()
        assertEquals(listOf(p, v, q), got)
        TaskRunnable(p, v, java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> null }, 28).run()
        assertTrue(Regex("""\[\[c, m, d], \[channel-error, .*requestLoading'., ]]""").matches("${org.robolectric.shadows.ShadowLog.getLogsForTag("ErrorReporter").map { results.ResultFactory.wrapError(it.throwable) }}"))
    }

    @Test fun handles() {
        val c = FlutterWebViewClient()
        PigeonDispatcher(11).handle(listOf(c, true), this)
        assertTrue(c.returnValueForShouldOverrideUrlLoading)
        assertEquals(listOf(null), got)
        PigeonDispatcher(11).handle(listOf(WebViewClient(), true), this)
        assertEquals("IllegalStateException", head())
        PigeonDispatcher(12).handle(listOf("-----BEGIN CERTIFICATE-----\nMIG+MHICAQEwBQYDK2VwMAwxCjAIBgNVBAMMAWEwHhcNMjYxMjExMDcyNTQ3WhcNMjYxMjEyMDcyNTQ3WjAMMQowCAYDVQQDDAFhMCowBQYDK2VwAyEAS3391zzDMb84+556GxSwiiY43HuSkkdsZJsN+Tw2mtAwBQYDK2VwA0EA3F8cWc7hZDsAaTiZxO/1LO80UZ+3us+hqhohZ1ayf2vxHn8tfiX38tltRPI8EKothvMZA5+O0fIa3X2WzIoPDg==-----END CERTIFICATE-----"), this)
        assertTrue(head() is X509Certificate)
        PigeonDispatcher(12).handle(listOf("x"), this)
        assertEquals("CertificateException", head())
    }
}
