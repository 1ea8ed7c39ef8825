package app.labels

import app.ordinals.Ordinals

/**
 * 0 throws NullPointerException. 3 gives PENDING_RELEASE and 9 gives "9".
 */
object StateNames {
    /** Name of a stored encoder session state; an unknown one is shown as its number. */
    fun nameOf(state: Int) = listOf("NOT_INITIALIZED", "INITIALIZING", "PENDING_RELEASE", "READY", "RELEASED")
        .getOrElse(Ordinals.of(state)) { "$state" }
}
