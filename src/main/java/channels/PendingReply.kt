package channels

/** A reply that is awaited: [reply] keeps the answer until it is fetched from [value]. */
open class PendingReply {
    /**
     * Volatile, so a reply stored on one thread is seen when it is read on another.
     */
    @Volatile
    @JvmField
    var value: Any? = null

    /**
     * A later reply overwrites an earlier one that was never read.
     */
    open fun reply(reply: Any?) {
        value = reply
    }
}
