// Stand-in for androidx Preconditions.checkState as R8 renamed it (android.support.v4.media.session.a.u).
package android.support.v4.media.session

object a {
    fun u(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }
}
