/*
 * Single-method handler given a target and a map entry that may be null.
 */
package app.entries

import app.camera.EntryTarget

fun interface EntryHandler {
    fun handle(target: EntryTarget, entry: Map.Entry<*, *>?)
}
