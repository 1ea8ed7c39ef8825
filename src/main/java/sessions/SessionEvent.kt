package sessions

/** A SESSION_START event. */
class SessionEvent(val sessionId: String, val firstSessionId: String, val sessionIndex: Int, val timestampUs: Long)
