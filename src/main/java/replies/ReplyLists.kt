package replies

/** Pigeon reply lists: a result travels as a one-element list. */
object ReplyLists {
    /**
     * wrap(null) gives [null], a one-element list, never an empty one.
     */
    fun wrap(value: Any?): List<Any?> = listOf(value)
}
