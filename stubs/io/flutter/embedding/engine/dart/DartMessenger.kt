// Stand-in for the Flutter engine's messenger (a host, not rebuilt): hands each message to the handler set for its channel.
package io.flutter.embedding.engine.dart

import app.channel.Messenger
import channel.MessageHandler
import channel.Reply

class DartMessenger : Messenger {
    private val handlers = HashMap<String, MessageHandler>()

    fun setMessageHandler(channel: String, handler: MessageHandler) {
        handlers[channel] = handler
    }

    /** With no handler set, the reply is null, as the engine answers an unhandled channel. */
    override fun send(channel: String, message: Any?, reply: Reply) {
        handlers[channel]?.handle(message, reply) ?: reply.reply(null)
    }
}
