package app.encoder

import android.util.Range
import android.util.Size
import app.codec.ColorDataSpace
import app.codec.EncoderConfig
import app.common.MultiTask
import app.tasks.TimebaseSource
import java.util.function.Supplier

/** Video encoder config without a recorder profile: scaled from 14 Mbit/s at 1280x720, 30 fps. */
class DefaultConfigSupplier(
    mimeType: String,
    timebase: TimebaseSource,
    videoSettings: Range<Int>,
    resolution: Size,
    dynamicRange: Int,
    frameRateRange: Range<Int>?
) : Supplier<EncoderConfig> by MultiTask(
    mimeType, timebase, videoSettings, resolution,
    EncoderConfig(mimeType, -1, timebase, Size(1280, 720), 0, ColorDataSpace.UNSPECIFIED, 30, 30, 1, 14000000),
    dynamicRange, frameRateRange, 4
)
