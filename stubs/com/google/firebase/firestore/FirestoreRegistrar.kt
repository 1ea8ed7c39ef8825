// Stand-in for Firebase's FirestoreRegistrar (Firestore's component factory): gives the Firestore of the container's app.
package com.google.firebase.firestore

import app.firestore.FirestoreApp
import app.firestore.FirestorePlugin
import components.ComponentContainer

object FirestoreRegistrar {
    fun a(container: ComponentContainer) = FirestorePlugin.firestoreFor(container.get(FirestoreApp::class.java) as FirestoreApp)
}
