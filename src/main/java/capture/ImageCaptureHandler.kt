package capture

import pipeline.CaptureError
import pipeline.CaptureRequestInfo

/** Takes the image, or the error, for the [pendingRequest]. */
class ImageCaptureHandler(var pendingRequest: CaptureRequestInfo?) {
    /**
     * Only the latest is kept: a later image or error overwrites the earlier one, and both may be
     * set.
     */
    var image: Any? = null
    var error: CaptureError? = null

    fun onImageReady(image: Any) {
        this.image = image
    }

    fun onCaptureError(error: CaptureError) {
        this.error = error
    }
}
