package app.tasks

import app.video.PendingUpdate

/** Capture config builder of the repeating request. */
class CaptureBuilder {
    /**
     * Callbacks are kept in insertion order.
     */
    val callbacks = ArrayList<PendingUpdate>()
}
