package app.bridge

import android.util.Range
import android.util.Size
import listenable.ObservableFuture

/** Request for a video surface; [dynamicRange] is a bit depth, a null [frameRateRange] is unspecified. */
class VideoSurfaceRequest(val resolution: Size, val dynamicRange: Int, val frameRateRange: Range<Int>?) {
    /** Completes with the surface the request is given. */
    val surface = ObservableFuture()

    /**
     * True after any outcome of the surface future, and SessionTask then no longer completes it.
     */
    fun isServiced() = surface.isDone
}
