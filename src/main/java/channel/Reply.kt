package channel

/** Receives the reply to a message sent over a channel. */
interface Reply {
    /**
     * reply may be null, and a null answer still counts as the reply.
     */
    fun reply(reply: Any?)
}
