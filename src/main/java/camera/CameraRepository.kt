package camera

import futures.FutureCompleter
import listenable.ObservableFuture

/** The cameras by id, and those being released while it deinitializes. */
class CameraRepository {
    val lock = Any()
    val cameras = LinkedHashMap<String, CameraHandle>()
    val releasingCameras = HashSet<CameraHandle>()
    /**
     * Null unless a deinit is underway. It is cleared once every releasing camera has finished.
     */
    var deinitFuture: ObservableFuture? = null
    var deinitCompleter: FutureCompleter? = null
}
