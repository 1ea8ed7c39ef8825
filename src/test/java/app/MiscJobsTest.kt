package app

import androidx.fragment.app.*
import app.bridge.*
import app.camera.*
import app.reflect.*
import app.tasks.*
import app.tasks.TaskRunnable as T
import org.json.JSONObject as J
import org.junit.Assert.*
import org.junit.Assert.assertEquals as eq
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import transport.*
import java.util.concurrent.*
import java.util.function.Consumer as K
import java.util.stream.Stream

class Cl { fun q(a: Any?, l: K<Any?>) = l.accept(a) }

@RunWith(RobolectricTestRunner::class)
class MiscJobsTest {
    val c = RuntimeEnvironment.getApplication()
    var g: Any? = null
    fun r(a: Any?, b: Any?, d: Any?, k: Int) = T(a, b, d, k).run()

    @Test fun results() {
        val d = ResultDelivery(object : ResultDelivery.Callback {
            override fun onError(error: RequestError) { g = error }
            override fun onResult(result: List<*>?) { g = result }
        })
        val e = RequestError()
        r(e, d, 0, 0); assertSame(e, g)
        r(null, d, listOf(1), 0); eq(listOf(1), g)
        val l = androidx.lifecycle.C_2(); val o = object : StateObserver {}; val n = object : StateObserver {}
        l.f(o); r(app.channels.ResultChannel(l), o, n, 2); eq(setOf(n), l.observers)
        r(arrayListOf(object : ObservedEntry { override fun key() = "k"; override fun liveData() = l }), n, "k", 1); assertTrue(l.observers.isEmpty())
    }
    @Test fun font() {
        val x = Executors.newFixedThreadPool(1) as ThreadPoolExecutor
        r(app.emoji.FontLoadTask(c), object : app.util.Diagnostics { override fun onFailed(error: Throwable) { g = error.message } }, x, 4)
        eq("EmojiCompat font provider not available on this device.", g); assertTrue(x.isShutdown)
    }
    @Test fun reflect() {
        var n = 0; val d = Runnable { n++ }
        val p = ParamsListenerRegistrar(Cl(), Cl::class.java, K::class.java, "q", Stream::class.java, Stream.Builder::class.java, "builder", "add", "build")
        r(p, CallRequest("t"), d, 6); eq(listOf("t"), (p.results["t"] as Stream<*>).toList())
        r(p, CallRequest("s"), d, 5); eq("s", p.results["s"])
        r(p, CallRequest(1), Runnable { error("x") }, 5)
        r(p, CallRequest("s"), d, 5); eq(2, n)
    }
    @Test fun misc() {
        val a = Runnable { g = 1 }; val b = Runnable { g = 2 }
        r(GateState(true), a, b, 9); eq(1, g)
        r(app.state.SwitchState(false), a, b, 12); eq(2, g)
        val t = object : EntryTarget {}
        r(app.entries.EntryHandler { p, _ -> g = p }, t, null, 10); assertSame(t, g)
        val o = j0_2(); val f = f_2(f_2.Info(o)); o.effects.add(f)
        r(android.widget.FrameLayout(c), null, f, 24); assertTrue(o.effects.isEmpty())
        val k = CallbackAdapter(holders.CallbackBox(channels.KeyEventResponder { g = it }), 10)
        k.reply(J("{handled:true}")); eq(true, g)
        k.reply(J("{handled:2}")); eq(false, g)
    }
    @Test fun transport() {
        val db = android.database.sqlite.SQLiteDatabase.create(null)
        listOf("create table transport_contexts(_id,backend_name,priority,extras)", "create table events(context_id)",
            "insert into transport_contexts values(1,'b',2,'AQ=='),(2,'c',0,0)", "insert into events values(1)").forEach(db::execSQL)
        val t = (app.webview.PigeonDispatcher(0).apply(db) as List<*>).single() as TransportContext
        eq("b" to Priority.HIGHEST, t.backendName to t.priority); assertArrayEquals(byteArrayOf(1), t.extras)
    }
}
