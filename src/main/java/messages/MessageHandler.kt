/*
 * Handles a message and answers through a PendingReply.
 */
package messages

import channels.PendingReply

interface MessageHandler {
    fun onMessage(message: Any?, reply: PendingReply)
}
