// Stand-in for the app's obfuscated pigeon helper (androidx.datastore.preferences.protobuf.j0_2):
// wraps an error as a pigeon reply list, the same work as results.ResultFactory.wrapError.
package androidx.datastore.preferences.protobuf

import results.ResultFactory

object j0_2 {
    fun s(error: Throwable): List<Any?> = ResultFactory.wrapError(error)
}
