package app.video

/** Capture callback waiting for a surface update. */
interface PendingUpdate
