package app.tasks

import app.video.PendingUpdate

/** Session config builder: the repeating request's callbacks and [pendingUpdates], the single ones. */
class UpdateRegistry {
    /**
     * Made with the registry and never replaced.
     */
    val sessionBuilder = CaptureBuilder()
    val pendingUpdates = ArrayList<PendingUpdate>()
}
