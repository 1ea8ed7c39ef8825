// Stand-in for Firebase Analytics (a measurement service, not rebuilt): its client `a` keeps the user id in memory.
package com.google.firebase.analytics

class FirebaseAnalytics {
    val a = Client()

    class Client {
        var userId: String? = null

        fun zzo(id: String?) {
            userId = id
        }
    }
}
