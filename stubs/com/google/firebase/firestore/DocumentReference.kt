// Stand-in for Cloud Firestore's DocumentReference: the document at [key] in [firestore].
package com.google.firebase.firestore

import app.bridge.BatchWriter
import app.store.DocSnapshot
import app.store.FieldRef
import app.store.MergeOption
import app.writes.DeleteWrite
import app.writes.PatchWrite
import app.writes.WritePrecondition
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference(@JvmField val key: String, @JvmField val firestore: FirebaseFirestore) {
    fun set(data: Map<*, *>, option: MergeOption) = BatchWriter(firestore).run {
        set(this@DocumentReference, data, option)
        commit()
    }

    /** Sets each field path (String or FieldRef, then value, in [more]) of an existing document. */
    fun update(first: FieldRef, value: Any?, vararg more: Any?): Task<Any?> {
        val fields = linkedMapOf<Any?, Any?>(first to value)
        for (i in more.indices step 2) fields[more[i]] = more[i + 1]
        val parsed = firestore.userDataReader.parseUpdateData(fields)
        return firestore.client.write(listOf(PatchWrite(key, parsed.data, parsed.mask, WritePrecondition.exists(true), parsed.transforms)))
    }

    fun delete() = firestore.client.write(listOf(DeleteWrite(key, WritePrecondition.NONE)))

    fun fetch(fromCache: Boolean) = Tasks.forResult(DocSnapshot(key, firestore.client.ensureConfigured()[key], fromCache))
}
