package app.encoder

import app.codec.EncoderConfig
import app.video.MediaSpecData

/** MIME type to encode and the recorder profile that fits it, if any. */
class EncoderConfigs(val mimeType: String, val profile: EncoderConfig?) {
    /**
     * The profile is null when the bit depth is not 8 or no profile has the spec's MIME type. The
     * first match wins.
     */
    companion object {
        /** Profiles are 8-bit, so only an 8-bit [dynamicRange] (bit depth) can use one. */
        fun resolve(dynamicRange: Int, spec: MediaSpecData, profiles: List<EncoderConfig>) = EncoderConfigs(
            spec.mimeType, profiles.firstOrNull { dynamicRange == 8 && it.mimeType == spec.mimeType }
        )
    }
}
