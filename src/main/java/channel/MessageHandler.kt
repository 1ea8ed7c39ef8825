package channel

import messaging.MessageReply

/** Handles a message from Dart and answers on [reply]. */
fun interface MessageHandler {
    /**
     * message may be null. The answer goes through reply, not through a return value.
     */
    fun handle(message: Any?, reply: MessageReply)
}
