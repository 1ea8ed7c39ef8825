package transport

import builders.ContextBuilder

/** Where events are sent: a backend, a priority and backend extras. */
class TransportContext(val backendName: String, val priority: Priority, val extras: ByteArray?) {
    companion object {
        /**
         * A fresh builder. Set the backend name and priority before calling build.
         */
        fun builder() = ContextBuilder()
    }
}
