package app.firestore

/** The Firebase app a Firestore call from Dart names. */
class FirestoreApp(@JvmField val appName: String)
