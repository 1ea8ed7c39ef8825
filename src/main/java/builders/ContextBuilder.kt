package builders

import android.content.Context
import options.Options
import transport.Priority
import transport.TransportContext

/** Builds a [TransportContext]; made with a context and options it serves as an API client. */
open class ContextBuilder(context: Context? = null, options: Options? = null) {
    private var backendName: String? = null
    var priority: Priority? = null
    var extras: ByteArray? = null

    fun setBackendName(name: String) {
        backendName = name
    }

    /**
     * Throws NullPointerException if the backend name or priority was never set. Extras may stay
     * null.
     */
    fun build() = TransportContext(backendName!!, priority!!, extras)
}
