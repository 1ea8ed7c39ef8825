package app.crashlog

/** Session id, time in seconds and custom keys of a Crashlytics event. */
class EventMetadata(val sessionId: String, val timestamp: Long, val customKeys: Map<*, *>?)
