package app.writes

import store.ErrorCode
import store.FirestoreException

/** Whether a write needs its document to exist ([mustExist]) or not; null: no condition. */
class WritePrecondition(private val mustExist: Boolean?) {
    fun verify(key: String, found: Boolean) {
        // With no condition, nothing is checked. Otherwise existence must match exactly, and any
        // mismatch throws NOT_FOUND.
        if (mustExist != null && mustExist != found) throw FirestoreException("No document to update: $key", ErrorCode.NOT_FOUND)
    }

    companion object {
        @JvmField
        val NONE = WritePrecondition(null)

        fun exists(exists: Boolean) = WritePrecondition(exists)
    }
}
