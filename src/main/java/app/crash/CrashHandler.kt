package app.crash

import java.util.concurrent.atomic.AtomicBoolean

/** Crashlytics' uncaught-exception handler; [handlingException] is set while it handles a crash. */
class CrashHandler {
    /**
     * Atomic, so other threads see the flag while a crash is being handled.
     */
    val handlingException = AtomicBoolean()
}
