package camerax

import android.hardware.camera2.CaptureRequest

/**
 * Handles capture proxy calls. Options with null values are dropped before they are kept.
 */
class CaptureApiHandler(val registrar: ProxyApiRegistrar) {
    companion object {
        /** Capture request options from [options]; a null value clears its key. */
        fun buildCaptureOptions(options: Map<CaptureRequest.Key<*>, Any?>) = options.filterValues { it != null }
    }
}
