package app.video

/** Surface request handler of a [VideoRecorder]. */
class SurfaceHandler(val recorder: VideoRecorder)
