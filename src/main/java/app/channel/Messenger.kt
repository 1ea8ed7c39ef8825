package app.channel

import channel.Reply

/** Carries a message to the handler of [channel] and its answer to [reply]. */
interface Messenger {
    /**
     * MessageChannel always passes its own name as the channel.
     */
    fun send(channel: String, message: Any?, reply: Reply)
}
