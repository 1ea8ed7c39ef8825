// Stand-in for Firebase Auth (a sign-in service, not rebuilt): the signed-in user per app and the ID tokens issued to users, in memory.
package com.google.firebase.auth

import app.authimpl.UserRecord
import app.authmodel.TokenResult
import app.instance.AppInstance
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth {
    var currentUser: UserRecord? = null
    private val tokens = HashMap<UserRecord, TokenResult>()

    /** The user's ID token: the one issued before, or a new one when [forceRefresh] or none yet. */
    fun getAccessToken(user: UserRecord, forceRefresh: Boolean): Task<TokenResult> {
        if (forceRefresh || user !in tokens) tokens[user] = TokenResult("${user.appName}:${user.uid}:${++issued}", System.currentTimeMillis())
        return Tasks.forResult(tokens[user]!!)
    }

    companion object {
        private var issued = 0
        private val instances = HashMap<AppInstance, FirebaseAuth>()

        @Synchronized
        fun getInstance(app: AppInstance) = instances.getOrPut(app) { FirebaseAuth() }
    }
}
