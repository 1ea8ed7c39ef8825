package app.webview

import app.channel.Messenger

/** Dart-side proxy of a WebViewClient; its [api]'s registrar carries its callbacks to Dart. */
class ClientProxy(@JvmField val api: Api) {
    /**
     * Links the proxy to the registrar, whose messenger carries its callbacks.
     */
    class Api(@JvmField val registrar: Registrar)

    /** Messages pass in memory to [messenger], so no encoding is needed: [codec] is null. */
    class Registrar(@JvmField val messenger: Messenger) {
        fun codec(): Any? = null
    }
}
