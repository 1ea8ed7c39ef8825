package app.bridge

import camera.CameraRepository
import channels.PendingReply
import futures.FutureCompleter

/** Kind 1: CameraX shut down; 19: camera [b] of repository [a] released; 22: fetch [a]'s value. */
class TaskRunnable(private val kind: Int, private val a: Any?, private val b: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> (b as FutureCompleter).set(null)
            19 -> {
                val repository = a as CameraRepository
                synchronized(repository.lock) {
                    repository.releasingCameras.remove(b)
                    if (repository.releasingCameras.isEmpty()) {
                        repository.deinitCompleter!!.set(null)
                        repository.deinitCompleter = null
                        repository.deinitFuture = null
                    }
                }
            }
            else -> (b as FutureCompleter).set((a as PendingReply).value)
        }
    }
}
