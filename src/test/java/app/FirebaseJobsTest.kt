/*
 * Robolectric tests for Firebase plugin jobs run through TaskRunnable and CallbackAdapter, each
 * selected by a kind number. runTask lets a job complete a fresh TaskCompletionSource and returns
 * its Task. newApp makes an app with application id "id" and automatic data collection on. The
 * tests cover app data, ID tokens, Crashlytics constants and reports, messaging flags, intent and
 * message completion, registration replies, analytics user ids, session event encoding and
 * credential callbacks.
 */
package app

import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsPlugin
import app.authimpl.UserRecord
import app.bridge.CallbackAdapter
import app.core.AppData
import app.crash.CrashCore
import app.crashlytics.CrashlyticsPlugin
import app.glue.IntentReceiver
import app.instance.AppInstance
import app.results.AuthCallback
import app.results.AuthRequest
import app.tasks.TaskRunnable
import app.util.Conversions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import credentials.SuccessCallback
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.flutter.plugins.firebase.crashlytics.FlutterError
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import messaging.PendingMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sessions.SessionEvent

@RunWith(RobolectricTestRunner::class)
class FirebaseJobsTest {
    /**
     * Reads of result happen at once, so every job run here must complete the source
     * synchronously.
     */
    private fun runTask(first: Any?, second: Any?, kind: Int) =
        TaskCompletionSource<Any?>().also { TaskRunnable(first, second, it, kind).run() }.task

    private fun newApp(name: String) = AppInstance(name, mapOf("applicationId" to "id"), true)

    @Test
    fun appData() {
        // The registered plugin's constants are the app's name, so pluginConstants["echo"] must be
        // "app".
        FlutterFirebasePluginRegistry.registerPlugin("echo") { Tasks.forResult(it.name) }
        val data = runTask(null, newApp("app"), 11).result as AppData
        // appId is taken from the applicationId option.
        assertEquals(listOf("app", "id", "app"), listOf(data.name, data.options["appId"], data.pluginConstants["echo"]))
        assertTrue(data.isAutomaticDataCollectionEnabled)
    }

    @Test
    fun idToken() {
        val user = UserRecord("auth", "uid")
        val auth = FirebaseAuth.getInstance(newApp("auth"))
        // Only the auth app has a signed-in user; signedOut is created without one.
        auth.currentUser = user
        newApp("signedOut")
        val answers = ArrayList<Any?>()
        val callback = object : AuthCallback {
            override fun success(result: Any?) { answers += result }
            override fun error(error: Throwable) { answers += error.message }
        }
        // Kind 8 answers through the callback: a token map for auth, and an error message for
        // signedOut.
        for (appName in listOf("auth", "signedOut")) TaskRunnable(AuthRequest(appName), callback, false, 8).run()
        // The expected map is built from the same user's token, with forceRefresh false.
        val token = Conversions.tokenResultToMap(auth.getAccessToken(user, false).result!!)
        assertEquals(listOf(token, "No user currently signed in."), answers)
    }

    @Test
    fun crashlyticsConstants() {
        fun constants(app: AppInstance) = TaskCompletionSource<Any?>()
            .also { TaskRunnable(CrashlyticsPlugin(), it, app, 13).run() }.task.result
        // Only the default app reports the collection flag; any other app gets an empty map.
        assertEquals(mapOf("isCrashlyticsCollectionEnabled" to true), constants(newApp("[DEFAULT]")))
        assertEquals(mapOf<String, Any>(), constants(newApp("other")))
    }

    @Test
    fun nonFatalReport() {
        val core = CrashCore()
        val coordinator = core.controller.reportingCoordinator
        TaskRunnable(core, FlutterError("x"), null, 20).run()
        // With no open session, the non-fatal report records nothing.
        assertTrue(coordinator.events.isEmpty())
        coordinator.openSessions += "s"
        TaskRunnable(core, FlutterError("x"), null, 20).run()
        // With session s open, exactly one event is recorded, tagged with that session.
        assertEquals("s", coordinator.events.single()["session"])
    }

    @Test
    fun messagingAutoInit() {
        // Kind 21 answers the requested auto-init flag back in a map.
        assertEquals(mapOf("isAutoInitEnabled" to false), runTask(null, mapOf("enabled" to false), 21).result)
    }

    @Test
    fun intentCompletesTaskEvenOnThrow() {
        val completion = TaskCompletionSource<Any?>()
        val receiver = IntentReceiver { error("x") }
        // The receiver's exception still propagates to the caller.
        assertThrows(IllegalStateException::class.java) { TaskRunnable(receiver, Intent(), completion, 3).run() }
        // The completion source ends complete despite the exception.
        assertTrue(completion.task.isComplete)
    }

    @Test
    fun onCompleteEndsIntentMessageFuture() {
        val done = Tasks.forResult<Any?>(null)
        val intent = Intent().putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true)
        val message = PendingMessage(TaskCompletionSource())
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        // An hour-long scheduled future that can only end in time by being cancelled.
        val future = scheduler.schedule({}, 1, TimeUnit.HOURS)
        // Kind 12 clears the wakeful extra, leaving the intent with no extras at all (null).
        CallbackAdapter(intent, 12).onComplete(done)
        // Kind 13 completes the message's task source.
        CallbackAdapter(message, 13).onComplete(done)
        // Kind 0 cancels the scheduled future.
        CallbackAdapter(future, 0).onComplete(done)
        // Shut down so the scheduler thread does not outlive the test.
        scheduler.shutdown()
        assertEquals(
            listOf(null, true, true),
            listOf(intent.extras, message.taskSource.task.isComplete, future.isCancelled)
        )
    }

    @Test
    fun registrationReply() {
        // parse sends a Bundle through then, or null when key is null, and returns the token or
        // the IOException message.
        fun parse(key: String?, value: String?) = runCatching {
            val bundle = key?.let { Bundle().apply { putString(key, value) } }
            CallbackAdapter(Any(), 0).then(Tasks.forResult(bundle))
        }.getOrElse { (it as IOException).message }
        // Error "RST" becomes INSTANCE_ID_RESET, other error codes pass through, and a missing
        // bundle gives SERVICE_NOT_AVAILABLE.
        assertEquals(
            listOf("t", "INSTANCE_ID_RESET", "B", "SERVICE_NOT_AVAILABLE"),
            listOf(parse("registration_id", "t"), parse("error", "RST"), parse("error", "B"), parse(null, null))
        )
    }

    @Test
    fun analyticsUserId() {
        val plugin = AnalyticsPlugin()
        // Kind 7 sets the user id on the plugin's analytics client and succeeds.
        assertTrue(runTask(plugin, "id", 7).isSuccessful)
        assertEquals("id", plugin.analytics.client.userId)
    }

    @Test
    fun sessionEventAsUtf8Json() {
        // apply returns bytes whose UTF-8 text keeps the non-ASCII session id unescaped.
        val bytes = CallbackAdapter(Any(), 0).apply(SessionEvent("é", "f", 2, 5)) as ByteArray
        assertTrue("\"sessionId\":\"é\"" in String(bytes, Charsets.UTF_8))
    }

    @Test
    fun credentialsSuccess() {
        var received: Any? = null
        // Kind 3 forwards the onSuccess value to the SuccessCallback.
        CallbackAdapter(SuccessCallback { received = it }, 3).onSuccess("r")
        assertEquals("r", received)
    }
}
