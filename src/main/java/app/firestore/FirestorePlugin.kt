package app.firestore

import com.google.firebase.firestore.FirebaseFirestore

object FirestorePlugin {
    /**
     * One instance per app name, kept for the life of the process.
     */
    private val instances = HashMap<String, FirebaseFirestore>()

    /** The FirebaseFirestore of [app], the same one on every call. */
    @Synchronized
    fun firestoreFor(app: FirestoreApp) = instances.getOrPut(app.appName) { FirebaseFirestore() }
}
