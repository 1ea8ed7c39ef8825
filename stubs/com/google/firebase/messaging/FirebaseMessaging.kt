// Stand-in for Firebase Cloud Messaging (a push service, not rebuilt): one instance and its auto-init flag, in memory.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    val e = AutoInit()

    /** Sets whether messaging initialises itself. */
    fun i(enabled: Boolean) {
        e.enabled = enabled
    }

    class AutoInit {
        var enabled = true

        fun g() = enabled
    }

    companion object {
        private val instance = FirebaseMessaging()

        fun c() = instance
    }
}
