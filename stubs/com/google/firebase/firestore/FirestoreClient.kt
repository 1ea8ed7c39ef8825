// Stand-in for Cloud Firestore's client provider: holds the documents in memory, keyed by path.
package com.google.firebase.firestore

import app.writes.PatchWrite
import app.writes.DeleteWrite
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import store.FirestoreException

class FirestoreClient {
    private var docs: Map<String, Map<String, Any?>>? = null

    /** Configures the client on first use; returns the documents. */
    @Synchronized
    fun ensureConfigured() = docs ?: HashMap<String, Map<String, Any?>>().also { docs = it }

    /** Applies [writes] together, or none when one fails. */
    @Synchronized
    fun write(writes: List<*>): Task<Any?> {
        val next = HashMap(ensureConfigured())
        try {
            for (w in writes) if (w is PatchWrite) w.apply(next) else (w as DeleteWrite).apply(next)
        } catch (e: FirestoreException) {
            return Tasks.forException(e)
        }
        docs = next
        return Tasks.forResult(null)
    }
}
