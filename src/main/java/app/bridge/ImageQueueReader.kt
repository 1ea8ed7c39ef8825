package app.bridge

import camera.ImageSource

/** Queues incoming images; [pendingCount] counts those announced and not yet taken. */
class ImageQueueReader {
    @JvmField val lock = Any()
    @JvmField var pendingCount = 0
    @JvmField val images = ArrayList<Any>()

    fun handleImage(source: ImageSource) {
        // When no image is available, nothing is queued. pendingCount is not changed here.
        val image = source.acquireLatestImage() ?: return
        // Only the list append needs the lock; acquiring the image happens outside it.
        synchronized(lock) { images.add(image) }
    }
}
