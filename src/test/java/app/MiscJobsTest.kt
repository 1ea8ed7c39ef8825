/*
 * Checks, under Robolectric, several small TaskRunnable jobs and PigeonDispatcher steps, each
 * chosen by its kind number. Every test builds the job's inputs, runs it synchronously and then
 * inspects shared fields or the objects passed in. received records which callback or branch ran.
 * liveData and oldObserver serve the observer tests. registrar reaches EchoClient.call
 * reflectively by the class and method names given.
 */
package app

import android.database.sqlite.SQLiteDatabase
import android.widget.FrameLayout
import androidx.fragment.app.AnimationEffect
import androidx.fragment.app.Operation
import androidx.lifecycle.LiveData
import app.bridge.CallbackAdapter
import app.bridge.RequestError
import app.camera.EntryTarget
import app.camera.GateState
import app.channels.ResultChannel
import app.emoji.FontLoadTask
import app.firestore.FirestoreApp
import app.firestore.FirestorePlugin
import app.entries.EntryHandler
import app.reflect.CallRequest
import app.reflect.ParamsListenerRegistrar
import app.state.SwitchState
import app.tasks.ObservedEntry
import app.tasks.ResultDelivery
import app.tasks.StateObserver
import app.tasks.TaskRunnable
import app.util.Diagnostics
import app.webview.PigeonDispatcher
import channels.KeyEventResponder
import components.ComponentContainer
import holders.CallbackBox
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.function.Consumer
import java.util.stream.Stream
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import transport.Priority
import transport.TransportContext

class EchoClient {
    /**
     * Calls the listener at once with the same argument, so the registrar sees its result
     * synchronously.
     */
    fun call(argument: Any?, listener: Consumer<Any?>) = listener.accept(argument)
}

@RunWith(RobolectricTestRunner::class)
class MiscJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    private var received: Any? = null
    private val liveData = LiveData()
    private val oldObserver = object : StateObserver {}
    private val setOne = Runnable { received = 1 }
    private val setTwo = Runnable { received = 2 }
    /**
     * Targets EchoClient.call with a Consumer listener and builds query results through
     * Stream.builder, add and build.
     */
    private val registrar = ParamsListenerRegistrar(
        EchoClient(), EchoClient::class.java, Consumer::class.java, "call",
        Stream::class.java, Stream.Builder::class.java, "builder", "add", "build"
    )

    private fun run(first: Any?, second: Any?, third: Any?, kind: Int) = TaskRunnable(first, second, third, kind).run()

    @Test
    fun resultDelivery() {
        val delivery = ResultDelivery(object : ResultDelivery.Callback {
            override fun onError(error: RequestError) { received = error }
            override fun onResult(result: List<*>?) { received = result }
        })
        val error = RequestError()
        // A non-null error goes to onError; with null, the list goes to onResult.
        run(error, delivery, listOf(1), 0)
        assertEquals(error, received)
        run(null, delivery, listOf(1), 0)
        assertEquals(listOf(1), received)
    }

    @Test
    fun stopObservingByKey() {
        liveData.observeForever(oldObserver)
        val entry = object : ObservedEntry {
            override fun key() = "k"
            override fun liveData() = liveData
        }
        // Removes oldObserver from the LiveData of the entry whose key is "k".
        run(arrayListOf(entry), oldObserver, "k", 1)
        assertTrue(liveData.observers.isEmpty())
    }

    @Test
    fun swapObserver() {
        val newObserver = object : StateObserver {}
        liveData.observeForever(oldObserver)
        // Replaces oldObserver with newObserver on the channel's LiveData.
        run(ResultChannel(liveData), oldObserver, newObserver, 2)
        assertEquals(setOf(newObserver), liveData.observers)
    }

    @Test
    fun emojiFontMissingProvider() {
        val executor = Executors.newFixedThreadPool(1) as ThreadPoolExecutor
        val onFailure = object : Diagnostics {
            override fun onFailed(error: Throwable) { received = error.message }
        }
        run(FontLoadTask(context), onFailure, executor, 4)
        // With no emoji font provider available, the failure message reaches onFailed and the
        // executor is shut down afterwards.
        assertEquals("EmojiCompat font provider not available on this device.", received)
        assertTrue(executor.isShutdown)
    }

    @Test
    fun reflectiveListenerUntilCrashing() {
        var done = 0
        // The first call stores "s" under its argument and runs the runnable once.
        run(registrar, CallRequest("s"), Runnable { done++ }, 5)
        assertEquals(listOf("s", 1), listOf(registrar.results["s"], done))
        // The runnable throws here, but run returns normally; from then on the registrar no longer
        // runs runnables, so done stays 1 after the "t" call.
        run(registrar, CallRequest(1), Runnable { error("x") }, 5)
        run(registrar, CallRequest("t"), Runnable { done++ }, 5)
        assertEquals(1, done)
    }

    @Test
    fun reflectiveQuery() {
        var done = false
        run(registrar, CallRequest("t"), Runnable { done = true }, 6)
        // The query job stores a Stream built from the argument, then runs the runnable.
        assertEquals(listOf("t"), (registrar.results["t"] as Stream<*>).toList())
        assertTrue(done)
    }

    @Test
    fun gateRunsFirstWhenOpen() {
        // GateState(true) runs the first runnable; SwitchState(false) below runs the second.
        run(GateState(true), setOne, setTwo, 9)
        assertEquals(1, received)
    }

    @Test
    fun switchRunsSecondWhenDisabled() {
        run(SwitchState(false), setOne, setTwo, 12)
        assertEquals(2, received)
    }

    @Test
    fun entryToHandler() {
        val target = object : EntryTarget {}
        run(EntryHandler { handledTarget, _ -> received = handledTarget }, target, null, 10)
        assertEquals(target, received)
    }

    @Test
    fun fragmentTransitionEnded() {
        val operation = Operation()
        val effect = AnimationEffect(AnimationEffect.AnimationInfo(operation))
        operation.effects.add(effect)
        // Ending the transition completes the effect on its AnimationInfo's operation, which
        // removes it from effects.
        run(FrameLayout(context), null, effect, 24)
        assertTrue(operation.effects.isEmpty())
    }

    @Test
    fun keyEventReplyOrBadJson() {
        val adapter = CallbackAdapter(CallbackBox(KeyEventResponder { received = it }), 10)
        adapter.reply(null)
        // A null reply and a non-boolean handled value both count as not handled; only
        // handled:true gives true.
        assertEquals(false, received)
        adapter.reply(JSONObject("{handled:true}"))
        assertEquals(true, received)
        adapter.reply(JSONObject("{handled:2}"))
        assertEquals(false, received)
    }

    @Test
    fun transportContexts() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("create table transport_contexts(_id, backend_name, priority, extras)")
        db.execSQL("create table events(context_id)")
        // Only context 1 has an event, so it is the only context returned. Its priority 2 comes
        // back as Priority.HIGHEST and its Base64 extras as the asserted bytes.
        db.execSQL("insert into transport_contexts values (1, 'b', 2, 'AQ=='), (2, 'c', 0, null)")
        db.execSQL("insert into events values (1)")
        // SQLiteDatabase.create(null) gives an in-memory database holding just the tables this
        // query reads.
        val transport = (PigeonDispatcher(0).apply(db) as List<*>).single() as TransportContext
        assertEquals("b" to Priority.HIGHEST, transport.backendName to transport.priority)
        assertArrayEquals(byteArrayOf(1), transport.extras)
    }

    @Test
    fun registrarComponents() {
        val app = FirestoreApp("registrar")
        val container = ComponentContainer { if (it == FirestoreApp::class.java) app else context }
        val contexts = (16..18).map { PigeonDispatcher(it).getComponents(container) as TransportContext }
        // The container hands out app for FirestoreApp and the context otherwise. Of kinds 16 to
        // 18, only the first gives a context with no extras.
        assertEquals(listOf(null, true, true), contexts.map { it.extras?.isNotEmpty() })
        // Kind 19 returns the very instance FirestorePlugin.firestoreFor keeps for this app.
        assertTrue(PigeonDispatcher(19).getComponents(container) === FirestorePlugin.firestoreFor(app))
    }
}
