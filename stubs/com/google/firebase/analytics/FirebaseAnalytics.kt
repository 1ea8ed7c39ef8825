// Stand-in for Firebase Analytics (a measurement service, not rebuilt): its client keeps the user id in memory.
package com.google.firebase.analytics

class FirebaseAnalytics {
    val client = Client()

    class Client {
        @JvmField
        var userId: String? = null

        fun setUserId(id: String?) {
            userId = id
        }
    }
}
