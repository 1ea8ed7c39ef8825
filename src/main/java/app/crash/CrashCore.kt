/*
 * Owns a single CrashController, created along with this object.
 */
package app.crash

class CrashCore {
    val controller = CrashController()
}
