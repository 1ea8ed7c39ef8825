package app

import app.firestore.*
import app.firestore.DocumentRequest.Options
import app.results.Reply
import app.store.FieldRef
import app.tasks.TaskRunnable
import app.webview.PigeonDispatcher
import com.google.android.gms.tasks.Tasks
import org.junit.Assert.*
import org.junit.Test
import results.DocumentResult
import store.*
import targets.*

class FirestoreJobsTest : Reply {
    var v: Any? = null
    override fun success(result: Any?) { v = result }
    override fun error(code: String, message: String?) { v = "$code: $message" }
    val D = "c/d"
    val app = FirestoreApp("" + System.nanoTime())
    fun m(vararg p: Pair<Any, Any?>) = mapOf(*p)
    fun run(k: Int, a: Any?, b: Any?) = TaskRunnable(a, b, this, k).run().let { v }
    fun set(d: Map<*, *>, o: Options = Options()) = run(16, app, DocumentRequest(D, d, o))
    fun get(p: String = D) = (run(17, DocumentRequest(p), app) as Map<*, *>)["data"]
    @Test fun set() {
        set(m("c" to 1))
        set(m("a" to m("x" to 1, "y" to 2)))
        set(m("a" to m("x" to 3)), Options(true))
        assertEquals(m("a" to m("x" to 3, "y" to 2)), get())
        set(m("a" to m("y" to 5, "z" to 6), "b" to 7), Options(null, listOf(listOf("a", "y"))))
        assertEquals(m("a" to m("x" to 3, "y" to 5)), get())
    }
    @Test fun update() {
        fun up(d: Map<*, *>) = run(19, app, DocumentRequest(D, d))
        assertEquals("not-found: No document to update: c/d", up(m("a" to 1)))
        set(m("a" to m("x" to 1)))
        up(m("a.y" to 2, FieldRef.parse("a.z") to 3))
        assertEquals(m("a" to m("x" to 1, "y" to 2, "z" to 3)), get())
        assertTrue("${up(m(1 to 2))}".contains("Invalid key type"))
    }
    @Test fun read() {
        set(m("a" to 1))
        val r = m("path" to D, "data" to m("a" to 1), "exists" to true, "metadata" to m("isFromCache" to true))
        assertEquals(r, run(17, DocumentRequest(D, source = "cache"), app))
    }
    @Test fun delete() {
        set(m("a" to 1))
        run(15, app, DocumentRequest(D))
        assertNull(get())
    }
    @Test fun batch() {
        fun op(t: Int, d: Map<*, *>? = null, o: Options = Options(), p: String = "c/e") = WriteOperation(t, p, d, o)
        fun commit(vararg o: WriteOperation) = TaskRunnable(app, o.toList(), this).run().let { v }
        set(m("a" to 1))
        assertNotNull(commit(op(4, p = D), op(2, m("b" to 1))))
        assertEquals(m("a" to 1), get())
        assertNull(commit(op(3, m("x" to 1)), op(3, m("y" to 2), Options(true)), op(2, m("z.w" to 3)),
            op(3, m("d" to 3), Options(null, listOf(listOf("d")))), op(4, p = D)))
        assertEquals(m("x" to 1, "y" to 2, "z" to m("w" to 3), "d" to 3), get("c/e"))
        assertNull(get())
    }
    @Test fun index() {
        assertNull(run(14, app, "{}"))
        assertNotNull(run(14, app, "{"))
    }
    @Test fun cacheRead() {
        fun c(e: Boolean, f: Boolean) = PigeonDispatcher(27).then(Tasks.forResult<Any?>(DocumentResult(e, f)))
        assertTrue(c(true, false) is DocumentResult)
        assertNull(c(false, true))
        assertEquals(ErrorCode.UNAVAILABLE, assertThrows(FirestoreException::class.java) { c(false, false) }.code)
    }
    @Test fun target() {
        fun t(f: Any?, d: Boolean) = PigeonDispatcher(25).apply(ListenerRequest(f, d))
        assertTrue(t(ExactFilter(), false) is DocumentQueryTarget)
        assertTrue(t(null, true) is DocumentQueryTarget)
        assertTrue(t(Any(), true) is CollectionQueryTarget)
    }
}
