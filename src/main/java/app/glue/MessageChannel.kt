package app.glue

import app.channel.Messenger
import channel.Reply

/** Channel [name] on [messenger]; messages pass in memory, so codec and task queue go unused. */
class MessageChannel(private val messenger: Messenger, private val name: String, codec: Any?, taskQueue: Any?) {
    fun send(message: Any?, reply: Reply) {
        // Always sends under this channel's name.
        messenger.send(name, message, reply)
    }
}
