/*
 * Finds the app the request names, throwing if there is none, and returns that app's FirebaseAuth
 * current user.
 */
package app.auth

import app.instance.AppInstance
import app.results.AuthRequest
import com.google.firebase.auth.FirebaseAuth

object UserLookup {
    fun currentUser(request: AuthRequest) = FirebaseAuth.getInstance(AppInstance.byName(request.appName)).currentUser
}
