package camera

/** Facts about one camera. */
interface CameraDetails
