/*
 * Callback told whether a key event was handled.
 */
package channels

fun interface KeyEventResponder {
    fun onKeyEventHandled(handled: Boolean)
}
