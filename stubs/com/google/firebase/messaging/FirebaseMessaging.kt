// Stand-in for Firebase Cloud Messaging (a push service, not rebuilt): one instance and its auto-init flag, in memory.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    val autoInit = AutoInit()

    /** Sets whether messaging initialises itself. */
    fun setAutoInitEnabled(enabled: Boolean) {
        autoInit.enabled = enabled
    }

    class AutoInit {
        var enabled = true

        fun isEnabled() = enabled
    }

    companion object {
        private val instance = FirebaseMessaging()

        fun getInstance() = instance
    }
}
