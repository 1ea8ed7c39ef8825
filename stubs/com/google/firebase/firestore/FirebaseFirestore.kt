// Stand-in for Cloud Firestore's client (the Firestore backend is a server, not rebuilt): documents live in memory, keyed by path.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONException
import org.json.JSONObject

class FirebaseFirestore {
    @JvmField
    val client = FirestoreClient()
    @JvmField
    val userDataReader = UserDataReader()

    fun document(path: String) = DocumentReference(path, this)

    fun validateReference(document: DocumentReference) =
        require(document.firestore === this) { "Provided document reference is from a different Cloud Firestore instance." }

    /** Sets the index configuration: valid JSON is accepted, the in-memory store needs no index. */
    fun setIndexConfiguration(json: String?): Task<Any?> = try {
        JSONObject(json)
        Tasks.forResult(null)
    } catch (e: JSONException) {
        Tasks.forException(IllegalArgumentException("Failed to parse index configuration", e))
    }
}
