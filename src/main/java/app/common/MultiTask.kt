/*
 * Supplies a video encoder config by scaling a profile's bitrate to the requested bit depth, frame
 * rate and resolution, then clamping it to the allowed range.
 */
package app.common

import android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
import android.util.Range
import android.util.Size
import app.codec.ColorDataSpace
import app.codec.EncoderConfig
import app.tasks.TimebaseSource
import java.util.function.Supplier

/** Kind 4: the video encoder config of a recorder [profile], scaled to the request. */
class MultiTask(
    private val mimeType: String,
    private val timebase: TimebaseSource,
    private val videoSettings: Range<Int>,
    private val resolution: Size,
    private val profile: EncoderConfig,
    private val dynamicRange: Int,
    private val frameRateRange: Range<Int>?,
    kind: Int
) : Supplier<EncoderConfig> {
    override fun get(): EncoderConfig {
        // Without a range, the profile's own frame rate is kept.
        val rate = frameRateRange?.clamp(profile.frameRate) ?: profile.frameRate
        val size = profile.resolution
        // For example, 14,000,000 at 1280x720 and 30 fps, asked for 10-bit 1920x1080 at 30 fps,
        // gives 14e6*10/8*1*1.5*1.5 = 39,375,000 before clamping to videoSettings.
        val bitrate = profile.bitrate * dynamicRange / 8.0 * rate / profile.frameRate *
            resolution.width / size.width * resolution.height / size.height
        return EncoderConfig(
            mimeType, profile.profile, timebase, resolution, COLOR_FormatSurface, ColorDataSpace.UNSPECIFIED,
            rate, rate, 1, videoSettings.clamp(bitrate.toInt())
        )
    }
}
