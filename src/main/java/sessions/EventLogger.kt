package sessions

/** Logs session events to the data transport. */
class EventLogger
