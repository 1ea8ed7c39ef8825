/*
 * Collects set writes into a list and sends them all to the Firestore client in one commit call;
 * after commit, every further set or commit fails.
 */
package app.bridge

import app.store.MergeOption
import app.writes.PatchWrite
import app.writes.WritePrecondition
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

/** Writes to [firestore] committed all together or none. */
class BatchWriter(@JvmField val firestore: FirebaseFirestore) {
    @JvmField
    val writes = ArrayList<Any?>()
    private var committed = false

    fun checkOpen() = check(!committed) { "A write batch can no longer be used after commit() has been called." }

    fun set(document: DocumentReference, data: Map<*, *>, option: MergeOption) {
        firestore.validateReference(document)
        checkOpen()
        writes.add(PatchWrite(document.key, data, option.mask(data), WritePrecondition.NONE, listOf<Any>()))
    }

    fun commit(): Task<Any?> {
        checkOpen()
        // The batch is marked committed before the write is sent, so a second commit fails even if
        // the first write call throws.
        committed = true
        return firestore.client.write(writes)
    }
}
