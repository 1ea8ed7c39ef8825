package camera

import listenable.ObservableFuture

/** A camera (device); [release] completes once it is released. */
fun interface CameraHandle {
    /**
     * Wait on the returned future, not on the call, to know the release is done.
     */
    fun release(): ObservableFuture
}
