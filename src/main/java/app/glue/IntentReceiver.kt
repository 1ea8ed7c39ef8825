/*
 * Single-method callback invoked with an Intent to handle.
 */
package app.glue

import android.content.Intent

fun interface IntentReceiver {
    fun handle(intent: Intent)
}
