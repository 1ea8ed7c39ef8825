package functions

/** A [channel.Reply] handed on as a plain callback. */
interface Callback : channel.Reply
