/*
 * Records non-fatal events in memory as maps of error text, thread names and metadata.
 */
package app.crash

import app.crashlog.EventMetadata

/** Keeps the open sessions and the events persisted for them. */
class ReportingCoordinator {
    val openSessions = ArrayList<String>()
    val events = ArrayList<Map<String, Any?>>()

    fun persistNonFatal(error: Throwable, thread: Thread, type: String, metadata: EventMetadata, allThreads: Boolean) {
        // With allThreads, every live thread's name is taken from Thread.getAllStackTraces;
        // otherwise only the given thread's name is kept.
        events.add(mapOf(
            "session" to metadata.sessionId,
            "timestamp" to metadata.timestamp,
            "type" to type,
            "exception" to error.toString(),
            "threads" to (if (allThreads) Thread.getAllStackTraces().keys else setOf(thread)).map { it.name },
            "customKeys" to metadata.customKeys
        ))
    }
}
