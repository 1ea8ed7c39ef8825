package app

import android.content.Intent
import android.os.Bundle
import app.bridge.CallbackAdapter
import app.results.*
import app.tasks.TaskRunnable
import com.google.android.gms.tasks.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseJobsTest {
    private fun tcs() = TaskCompletionSource<Any?>()
    private fun run(a: Any?, b: Any?, k: Int) = tcs().also { TaskRunnable(a, b, it, k).run() }.task
    private fun app(n: String) = app.instance.AppInstance(n, mapOf("applicationId" to "i"), true)

    @Test
    fun appData() {
        io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry.registerPlugin("c") { a -> tcs().also { TaskRunnable(app.crashlytics.CrashlyticsPlugin(), it, a, 13).run() }.task }
        val d = run(null, app("[DEFAULT]"), 11).result as app.core.AppData
        assertEquals(listOf("i", mapOf("c" to mapOf("isCrashlyticsCollectionEnabled" to true))),
            listOf(d.options["appId"], d.pluginConstants))
        com.google.firebase.auth.FirebaseAuth.getInstance(app("a")).currentUser = app.authimpl.UserRecord("a", "u")
        app("n")
        val out = ArrayList<Any?>()
        for (n in listOf("a", "n")) TaskRunnable(AuthRequest(n), object : AuthCallback {
            override fun success(result: Any?) { out += (result as Map<*, *>)["token"] }
            override fun error(error: Throwable) { out += error.message }
        }, false, 8).run()
        assertEquals(listOf("a:u:1", "No user currently signed in."), out)
    }

    @Test
    fun nonFatal() {
        val core = app.crash.CrashCore()
        val r = core.controller.reportingCoordinator
        for (s in listOf(null, "s")) {
            s?.let(r.openSessions::add)
            TaskRunnable(core, io.flutter.plugins.firebase.crashlytics.FlutterError("x"), null, 20).run()
        }
        assertEquals("s", r.events.single()["session"])
    }

    @Test
    fun intents() {
        val t = tcs()
        runCatching { TaskRunnable(app.glue.IntentReceiver { error("x") }, Intent(), t, 3).run() }
        val i = Intent().putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true)
        val m = messaging.PendingMessage(tcs())
        CallbackAdapter(i, 12).onComplete(t.task)
        CallbackAdapter(m, 13).onComplete(t.task)
        assertEquals(listOf(true, null, true), listOf(t.task.isComplete, i.extras, m.taskSource.task.isComplete))
        fun rp(k: String?, v: String?) = try {
            CallbackAdapter(rpc.RegistrationRpc(), 0).then(Tasks.forResult<Any?>(k?.let { Bundle().apply { putString(k, v) } }))
        } catch (e: java.io.IOException) { e.message }
        assertEquals(listOf("t", "INSTANCE_ID_RESET", "B", "SERVICE_NOT_AVAILABLE"),
            listOf(rp("registration_id", "t"), rp("error", "RST"), rp("error", "B"), rp(null, null)))
    }

    @Test
    fun others() {
        val p = app.analytics.AnalyticsPlugin()
        run(p, "id", 7)
        assertEquals("id", p.analytics.a.userId)
        assertEquals(mapOf("isAutoInitEnabled" to false), run(null, mapOf("enabled" to false), 21).result)
        val b = CallbackAdapter(sessions.EventLogger(), 0).apply(sessions.SessionEvent("é", "f", 2, 5)) as ByteArray
        var got: Any? = null
        CallbackAdapter(credentials.SuccessCallback { got = it }, 3).onSuccess("r")
        assertEquals(listOf(true, "r"), listOf("é" in String(b), got))
    }
}
