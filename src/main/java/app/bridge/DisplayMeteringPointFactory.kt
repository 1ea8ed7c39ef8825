package app.bridge

import android.view.Display
import camera.CameraDetails

/** Metering points for a [width] x [height] view on [display] of the camera [cameraDetails]. */
class DisplayMeteringPointFactory(val display: Display, val cameraDetails: CameraDetails, val width: Float, val height: Float)
