/*
 * Single-method callback told when a stream's silenced state changes.
 */
package app.video

fun interface AudioStreamCallback {
    fun onSilenceStateChanged(silenced: Boolean)
}
