/*
 * Runs a completion picked by kind: 1 completes a future with null, 19 drops a released camera
 * from the repository, and any other kind forwards a reply's value.
 */
package app.bridge

import camera.CameraRepository
import channels.PendingReply
import futures.FutureCompleter

/** Kind 1: CameraX shut down; 19: camera [second] of repository [first] released; 22: fetch [first]'s value. */
class TaskRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> (second as FutureCompleter).set(null)
            19 -> {
                val repository = first as CameraRepository
                synchronized(repository.lock) {
                    repository.releasingCameras.remove(second)
                    // Deinit completes only when the last releasing camera is gone; the fields are
                    // cleared under the same lock, and a null completer here throws.
                    if (repository.releasingCameras.isEmpty()) {
                        repository.deinitCompleter!!.set(null)
                        repository.deinitCompleter = null
                        repository.deinitFuture = null
                    }
                }
            }
            else -> (second as FutureCompleter).set((first as PendingReply).value)
        }
    }
}
