package app.safety

import android.util.Log
import java.util.Collections

/** Marks objects whose code threw, so their work is skipped from then on. */
object CrashShield {
    /**
     * Synchronized, because code on any thread may report. Entries are never removed.
     */
    private val crashing = Collections.synchronizedSet(HashSet<Any>())

    /**
     * Membership uses the object's equals and hashCode.
     */
    fun isCrashing(obj: Any) = obj in crashing

    fun handle(error: Throwable, obj: Any) {
        Log.w("CrashShield", error)
        crashing.add(obj)
    }
}
