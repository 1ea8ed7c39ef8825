package app.ordinals

/** Enums stored as ordinal + 1, 0 standing for null. */
object Ordinals {
    fun of(value: Int): Int {
        // 0 is a stored null, so it throws NullPointerException as reading null would.
        if (value == 0) throw NullPointerException()
        return value - 1
    }
}
