/*
 * Robolectric tests for video, audio, encoder-error, shutdown and fetch jobs, run through
 * TaskRunnable and CallbackAdapter, each selected by a kind number. The shared SerialExecutor sits
 * on the main-looper executor, so posted work runs only when idleMainLooper is called. The tests
 * therefore check state both before and after idling. The recorder's encoder factory returns the
 * config itself, which lets a test confirm that the encoder surface came from the configured
 * encoder.
 */
package app

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Range
import android.util.Size
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import app.audio.AudioSource
import app.audio.AudioStream
import app.audio.AudioStreamHolder
import app.bridge.CallbackAdapter
import app.bridge.CameraXCore
import app.bridge.VideoSurfaceRequest
import app.codec.ColorDataSpace
import app.codec.EncodeError
import app.emoji.SourceCallback
import app.exec.SerialExecutor
import app.quirks.QuirkRegistry
import app.tasks.TaskRunnable
import app.tasks.TimebaseSource
import app.tasks.UpdateRegistry
import app.video.AudioStreamCallback
import app.video.MediaSpecData
import app.video.PendingUpdate
import app.video.SurfaceHandler
import app.video.VideoRecorder
import camera.CameraHandle
import camera.CameraRepository
import channels.PendingReply
import concurrent.FutureAdapter.createFuture
import executors.ExecutorUtils
import java.util.concurrent.atomic.AtomicBoolean
import listenable.ObservableFuture
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class CameraVideoJobsTest {
    /**
     * Backed by the main-looper executor, so posted work runs only when the test idles the looper.
     */
    val executor = SerialExecutor(ExecutorUtils.mainExecutor()::execute)
    val request = VideoSurfaceRequest(Size(1920, 1080), 8, null)
    /**
     * Replied up front, so the media spec value is in place before any configure call.
     */
    val mediaSpec = PendingReply().apply { reply(MediaSpecData("video/avc", Range(1, 40000000))) }

    /**
     * Identity encoder factory: the encoder made for a config is that config.
     */
    fun recorder(applyQuirk: Boolean) =
        VideoRecorder(executor, executor, { _, config -> config }, mediaSpec, listOf(), applyQuirk)

    /**
     * Runs kind 22 for the recorder's surface handler with the shared request and an uptime
     * timebase.
     */
    fun configure(recorder: VideoRecorder) =
        TaskRunnable(SurfaceHandler(recorder), request, TimebaseSource.UPTIME, 22).run()

    @Test fun configureSessionAppliesQuirk() {
        // Registers the quirk so that, with applyDataSpaceQuirk true, the config's data space
        // becomes DEFAULT_SDR.
        QuirkRegistry.quirks[MediaCodecDefaultDataSpaceQuirk::class.java] = MediaCodecDefaultDataSpaceQuirk()
        val recorder = recorder(true)
        configure(recorder)
        val session = recorder.encoderSession
        val config = recorder.videoEncoderConfig!!
        // Before the looper runs, the session sits in state 2, holding the request and a released
        // future.
        assertTrue(session.state == 2 && session.surfaceRequest === request && session.releasedFuture != null)
        assertTrue(config.bitrate == 31500000 && config.dataSpace == ColorDataSpace.DEFAULT_SDR)
        idleMainLooper()
        // After the looper runs, the session is in state 4, the request is serviced, and the
        // surface is the config the identity factory returned.
        assertTrue(session.state == 4 && request.isServiced() && recorder.encoderSurface === config)
    }

    @Test fun configureSessionStates() {
        val recorder = recorder(false)
        // A session already in state 4 for this same request is kept by configure.
        val ready = recorder.encoderSession.apply { state = 4; surfaceRequest = request }
        configure(recorder)
        assertSame(ready, recorder.encoderSession)
        // Dropping its request makes the next configure replace the session.
        ready.surfaceRequest = null
        configure(recorder)
        assertTrue(ready !== recorder.encoderSession)
        // Without the quirk flag the data space stays UNSPECIFIED.
        assertSame(ColorDataSpace.UNSPECIFIED, recorder.videoEncoderConfig!!.dataSpace)
        recorder.encoderSession.state = 6
        // An unhandled session state makes configure throw a message naming that state.
        val error = assertThrows(IllegalStateException::class.java) { configure(recorder) }
        assertEquals("State 6 is not handled", error.message)
    }

    @Test fun cancelSurfaceUpdate() {
        val update = object : PendingUpdate {}
        val registry = UpdateRegistry().apply { sessionBuilder.callbacks.add(update); pendingUpdates.add(update) }
        val cancelled = AtomicBoolean()
        // Kind 23 cancels the update: the flag is set and the update leaves both the session
        // builder's callbacks and the pending list.
        TaskRunnable(cancelled, registry, update, 23).run()
        assertTrue(cancelled.get() && (registry.sessionBuilder.callbacks + registry.pendingUpdates).isEmpty())
    }

    @Test fun audioSourceCallback() {
        val source = AudioSource()
        // Kind 25 sets the source's callback executor.
        TaskRunnable(source, executor, object : SourceCallback {}, 25).run()
        assertSame(executor, source.callbackExecutor)
        source.state = 2
        // Once the source is in state 2, the call with a null callback fails an assertion.
        assertThrows(AssertionError::class.java) { TaskRunnable(source, executor, null, 25).run() }
    }

    @Test fun audioStreamCallback() {
        val format = AudioFormat.ENCODING_PCM_16BIT
        // A real AudioRecord at 8 kHz, mono, 16-bit PCM, with a 1024-byte buffer, under
        // Robolectric.
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, format, 1024)
        val stream = AudioStream(record)
        val task = TaskRunnable(AudioStreamHolder(stream), AudioStreamCallback {}, executor, 26)
        task.run()
        // Kind 26 installs the recording callback and the executor on the stream.
        assertTrue(stream.recordingCallback != null && stream.callbackExecutor === executor)
        stream.started.set(true)
        // Once the stream counts as started, the same task throws.
        assertThrows(IllegalStateException::class.java) { task.run() }
    }

    @Test fun encoderError() {
        var posted: EncodeError? = null
        // Kind 1 posts an EncodeError with the given message and the Error as its cause to the
        // lambda.
        TaskRunnable({ posted = it }, 1, "boom", Error()).run()
        assertTrue(posted!!.message == "boom" && posted!!.cause is Error)
    }

    @Test fun shutdown() {
        val repository = CameraRepository()
        // Two cameras, each releasing through its own uncompleted future.
        val releases = List(2) { id -> ObservableFuture().also { f -> repository.cameras["$id"] = CameraHandle { f } } }
        var factoryShutDown = false
        // Kind 0 over CameraXCore gets the completer from createFuture; the factory lambda records
        // that it was shut down.
        val shutdown = createFuture(CallbackAdapter(CameraXCore({ factoryShutDown = true }, repository, executor), 0))
        releases[0].complete(null)
        // After one release the factory is shut down and the camera map is empty, yet shutdown
        // still waits for the other release.
        assertTrue(factoryShutDown && repository.cameras.isEmpty() && !shutdown.isDone)
        releases[1].complete(null)
        // Runs the posted work before checking that shutdown is done and deinitFuture is cleared.
        idleMainLooper()
        assertTrue(shutdown.isDone && repository.deinitFuture == null)
    }

    @Test fun fetch() {
        // Kind 2 over a replied PendingReply: the tag names a fetch, and the future gets the value
        // 5 only after the looper runs.
        val fetched = createFuture(CallbackAdapter(PendingReply().apply { reply(5) }, 2))
        assertTrue("fetch@" in fetched.tag as String && !fetched.isDone)
        idleMainLooper()
        assertEquals(5, fetched.get())
    }
}
