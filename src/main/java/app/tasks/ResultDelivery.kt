package app.tasks

import app.bridge.RequestError

/** Hands a request's outcome to [callback]. */
class ResultDelivery(@JvmField val callback: Callback) {
    interface Callback {
        fun onError(error: RequestError)

        /**
         * result may be null.
         */
        fun onResult(result: List<*>?)
    }
}
