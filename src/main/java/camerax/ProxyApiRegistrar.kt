package camerax

import android.content.Context

/** Holds what the camerax proxy APIs share: the app [context] and the [instanceManager]. */
class ProxyApiRegistrar(val context: Context) {
    /**
     * One manager per registrar, so handlers that share a registrar also share identifiers.
     */
    val instanceManager = InstanceManager()
}
