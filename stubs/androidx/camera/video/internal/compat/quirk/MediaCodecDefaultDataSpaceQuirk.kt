// Stand-in for CameraX's device quirk marker: its encoders need an explicit data space, not the default.
package androidx.camera.video.internal.compat.quirk

class MediaCodecDefaultDataSpaceQuirk
