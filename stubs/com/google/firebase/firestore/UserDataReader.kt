// Stand-in for Cloud Firestore's UserDataReader: turns update data into a field mask and nested data.
package com.google.firebase.firestore

import app.store.FieldRef

class UserDataReader {
    /** Parses update data keyed by dotted String paths or FieldRefs. */
    fun parseUpdateData(fields: Map<*, *>): ParsedUpdateData {
        val data = HashMap<String, Any?>()
        val mask = fields.map { (k, v) -> (k as? FieldRef ?: FieldRef.parse(k as String)).also { it.put(data, v) } }
        return ParsedUpdateData(mask, data, listOf<Any>())
    }
}
