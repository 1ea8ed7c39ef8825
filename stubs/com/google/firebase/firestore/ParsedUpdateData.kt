// Stand-in for Cloud Firestore's ParsedUpdateData: field mask, nested data, transforms (none: no FieldValue sentinels exist here).
package com.google.firebase.firestore

import app.store.FieldRef

class ParsedUpdateData(@JvmField val mask: List<FieldRef>, @JvmField val data: Map<String, Any?>, @JvmField val transforms: List<*>)
