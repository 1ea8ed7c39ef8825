/*
 * Runs TaskRunnable's Firestore jobs against one FirestoreApp and checks their replies: set with
 * overwrite, merge and named-field options, update, get, delete, batch commit and index
 * configuration, plus two PigeonDispatcher steps. The test class is itself the Reply, so each run
 * returns whatever success or error last stored in answer. Errors arrive as "code: message" text.
 * Documents are read back through the get job.
 */
package app

import app.firestore.DocumentRequest
import app.firestore.DocumentRequest.Options
import app.firestore.FirestoreApp
import app.firestore.WriteOperation
import app.results.Reply
import app.store.FieldRef
import app.tasks.TaskRunnable
import app.webview.PigeonDispatcher
import com.google.android.gms.tasks.Tasks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import results.DocumentResult
import store.ErrorCode
import store.ExactFilter
import store.FirestoreException
import store.ListenerRequest
import targets.CollectionQueryTarget
import targets.DocumentQueryTarget

class FirestoreJobsTest : Reply {
    private var answer: Any? = null
    /**
     * Each test instance gets its own app name, and updateFailsOnMissingDocumentOrOtherKeyType
     * relies on c/d not existing at its start.
     */
    private val app = FirestoreApp("app" + System.nanoTime())

    override fun success(result: Any?) {
        answer = result
    }

    override fun error(code: String, message: String?) {
        answer = "$code: $message"
    }

    /**
     * Runs the job synchronously, then returns answer; answer is not cleared first, so it holds
     * the latest reply received.
     */
    private fun run(kind: Int, first: Any?, second: Any?) = TaskRunnable(first, second, this, kind).run().let { answer }

    private fun set(data: Map<*, *>, options: Options = Options()) = run(16, app, DocumentRequest(DOC, data, options))

    private fun update(data: Map<*, *>) = run(19, app, DocumentRequest(DOC, data))

    /**
     * The get job replies a snapshot map (see getRepliesSnapshotMap); its "data" entry is null
     * once the document is gone.
     */
    private fun dataAt(path: String = DOC) = (run(17, DocumentRequest(path), app) as Map<*, *>)["data"]

    private fun write(type: Int, data: Map<*, *>? = null, options: Options = Options(), path: String = OTHER_DOC) =
        WriteOperation(type, path, data, options)

    private fun commit(vararg writes: WriteOperation) = TaskRunnable(app, writes.toList(), this).run().let { answer }

    @Test
    fun setOverwritesMergesOrWritesNamedFields() {
        set(mapOf("c" to 1))
        // A plain set replaces the whole document, so c from the previous set is gone, and a
        // successful set replies null.
        assertNull(set(mapOf("a" to mapOf("x" to 1, "y" to 2))))
        set(mapOf("a" to mapOf("x" to 3)), Options(merge = true))
        // merge = true merges nested maps: a.x becomes 3 while a.y keeps 2.
        assertEquals(mapOf("a" to mapOf("x" to 3, "y" to 2)), dataAt())
        set(mapOf("a" to mapOf("y" to 5, "z" to 6), "b" to 7), Options(mergeFields = listOf(listOf("a", "y"))))
        // mergeFields writes only a.y (5); a.z and b from the data are dropped and a.x stays 3.
        assertEquals(mapOf("a" to mapOf("x" to 3, "y" to 5)), dataAt())
    }

    @Test
    fun updateChangesDottedAndFieldRefPaths() {
        set(mapOf("a" to mapOf("x" to 1)))
        // A dotted String and a FieldRef both address nested fields of a, and x is kept.
        update(mapOf("a.y" to 2, FieldRef.parse("a.z") to 3))
        assertEquals(mapOf("a" to mapOf("x" to 1, "y" to 2, "z" to 3)), dataAt())
    }

    @Test
    fun updateFailsOnMissingDocumentOrOtherKeyType() {
        assertEquals("not-found: No document to update: c/d", update(mapOf("a" to 1)))
        // Keys must be Strings or FieldRefs; the Int key 1 gets an error reply.
        assertTrue(update(mapOf(1 to 2)).toString().contains("Invalid key type"))
    }

    @Test
    fun getRepliesSnapshotMap() {
        set(mapOf("a" to 1))
        val snapshot = mapOf(
            "path" to DOC, "data" to mapOf("a" to 1), "exists" to true, "metadata" to mapOf("isFromCache" to true)
        )
        // source = "cache" shows up as metadata.isFromCache = true.
        assertEquals(snapshot, run(17, DocumentRequest(DOC, source = "cache"), app))
    }

    @Test
    fun deleteRemovesDocument() {
        set(mapOf("a" to 1))
        run(15, app, DocumentRequest(DOC))
        assertNull(dataAt())
    }

    @Test
    fun batchCommitAppliesAllWritesOrNone() {
        set(mapOf("a" to 1))
        // The update targets c/e, which does not exist yet, so the batch fails and its earlier
        // delete of c/d is not applied either.
        assertNotNull(commit(write(DELETE, path = DOC), write(UPDATE, mapOf("b" to 1))))
        assertEquals(mapOf("a" to 1), dataAt())
        val committed = commit(
            write(SET, mapOf("x" to 1)),
            write(SET, mapOf("y" to 2), Options(merge = true)),
            write(UPDATE, mapOf("z.w" to 3)),
            write(SET, mapOf("d" to 3), Options(mergeFields = listOf(listOf("d")))),
            write(DELETE, path = DOC)
        )
        // Writes apply in order within a batch: the update of z.w succeeds only because the sets
        // before it created c/e.
        assertNull(committed)
        assertEquals(mapOf("x" to 1, "y" to 2, "z" to mapOf("w" to 3), "d" to 3), dataAt(OTHER_DOC))
        assertNull(dataAt())
    }

    @Test
    fun setIndexConfigurationAcceptsValidJsonOnly() {
        assertNull(run(14, app, "{}"))
        assertNotNull(run(14, app, "{"))
    }

    @Test
    fun cacheReadCheck() {
        fun check(exists: Boolean, fromCache: Boolean) =
            PigeonDispatcher(27).then(Tasks.forResult<Any?>(DocumentResult(exists, fromCache)))
        assertTrue(check(exists = true, fromCache = false) is DocumentResult)
        assertNull(check(exists = false, fromCache = false))
        // A missing document read from the cache fails with UNAVAILABLE instead of giving null.
        val error = assertThrows(FirestoreException::class.java) { check(exists = false, fromCache = true) }
        assertEquals(ErrorCode.UNAVAILABLE, error.code)
    }

    @Test
    fun listenerTarget() {
        // In the cases checked, a document request gets a DocumentQueryTarget for a null filter
        // and a CollectionQueryTarget for any other filter. A non-document request with an
        // ExactFilter gets a DocumentQueryTarget.
        fun target(filter: Any?, isDocument: Boolean) = PigeonDispatcher(25).apply(ListenerRequest(filter, isDocument))
        assertTrue(target(ExactFilter(), isDocument = false) is DocumentQueryTarget)
        assertTrue(target(null, isDocument = true) is DocumentQueryTarget)
        assertTrue(target(Any(), isDocument = true) is CollectionQueryTarget)
    }

    private companion object {
        const val DOC = "c/d"
        const val OTHER_DOC = "c/e"

        // WriteOperation types
        const val UPDATE = 2
        const val SET = 3
        const val DELETE = 4
    }
}
