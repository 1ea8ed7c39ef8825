/*
 * Immutable video encoder settings, built directly or through EncoderConfigBuilder; MultiTask
 * fills one from a scaled profile.
 */
package app.codec

import android.util.Size
import app.tasks.TimebaseSource

class EncoderConfig(
    val mimeType: String,
    val profile: Int,
    val inputTimebase: TimebaseSource,
    val resolution: Size,
    val colorFormat: Int,
    val dataSpace: ColorDataSpace,
    val frameRate: Int,
    val captureFrameRate: Int,
    val iFrameInterval: Int,
    val bitrate: Int
)
