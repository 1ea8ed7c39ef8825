/*
 * Collects encoder settings in mutable fields and copies them into an EncoderConfig on build.
 */
package app.codec

import android.util.Size
import app.tasks.TimebaseSource

class EncoderConfigBuilder {
    lateinit var mimeType: String
    var profile = 0
    lateinit var inputTimebase: TimebaseSource
    lateinit var resolution: Size
    var colorFormat = 0
    lateinit var dataSpace: ColorDataSpace
    var frameRate = 0
    var captureFrameRate = 0
    var iFrameInterval = 0
    var bitrate = 0

    /**
     * Throws UninitializedPropertyAccessException if any lateinit field was never set; numeric
     * fields default to 0.
     */
    fun build() = EncoderConfig(
        mimeType, profile, inputTimebase, resolution, colorFormat, dataSpace, frameRate, captureFrameRate,
        iFrameInterval, bitrate
    )
}
