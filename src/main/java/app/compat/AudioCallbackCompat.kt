/*
 * Registers and unregisters a RecordingCallback on an AudioRecord, with its events delivered on
 * the given executor.
 */
package app.compat

import android.media.AudioRecord
import app.audio.RecordingCallback
import java.util.concurrent.Executor

object AudioCallbackCompat {
    /**
     * A null callback throws NullPointerException here.
     */
    fun registerCallback(record: AudioRecord, executor: Executor, callback: RecordingCallback?) =
        record.registerAudioRecordingCallback(executor, callback!!)

    fun unregisterCallback(record: AudioRecord, callback: RecordingCallback) =
        record.unregisterAudioRecordingCallback(callback)
}
