package app.video

import android.util.Range

/** Media spec: video MIME type and [videoSettings], the allowed video bitrate range. */
class MediaSpecData(val mimeType: String, val videoSettings: Range<Int>)
