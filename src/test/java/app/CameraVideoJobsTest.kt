package app

import android.util.*
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk as Quirk
import app.audio.*
import app.bridge.*
import app.codec.*
import app.codec.ColorDataSpace.*
import app.tasks.*
import app.tasks.TaskRunnable
import app.video.*
import camera.*
import channels.PendingReply
import concurrent.FutureAdapter.createFuture
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class CameraVideoJobsTest {
    val ex = app.exec.SerialExecutor { executors.ExecutorUtils.mainExecutor().execute(it) }
    val q = VideoSurfaceRequest(Size(1920, 1080), 8, null)

    fun rec(k: Boolean) = VideoRecorder(
        ex, ex, { _, c -> c }, PendingReply().apply { reply(MediaSpecData("video/avc", Range(1, 40000000))) }, listOf(), k
    )

    fun configure(r: VideoRecorder) = TaskRunnable(SurfaceHandler(r), q, TimebaseSource.UPTIME, 22).run()

    @Test fun configureSession() {
        app.quirks.QuirkRegistry.quirks[Quirk::class.java] = Quirk()
        val r = rec(true)
        configure(r)
        val s = r.encoderSession
        val c = r.videoEncoderConfig!!
        assertTrue(s.state == 2 && s.surfaceRequest === q && s.releasedFuture != null)
        assertTrue(c.bitrate == 31500000 && c.dataSpace == DEFAULT_SDR)
        idleMainLooper()
        assertTrue(s.state == 4 && q.isServiced() && r.encoderSurface === c)
    }

    @Test fun sessionStates() {
        val r = rec(false)
        val s = r.encoderSession.apply { state = 4; surfaceRequest = q }
        configure(r)
        assertSame(s, r.encoderSession)
        s.surfaceRequest = null
        configure(r)
        assertTrue(s !== r.encoderSession && r.videoEncoderConfig!!.dataSpace == UNSPECIFIED)
        r.encoderSession.state = 6
        assertEquals("State 6 is not handled", assertThrows(IllegalStateException::class.java) { configure(r) }.message)
    }

    @Test fun cancelUpdate() {
        val u = object : PendingUpdate {}
        val g = UpdateRegistry().apply { sessionBuilder.callbacks.add(u); pendingUpdates.add(u) }
        val f = java.util.concurrent.atomic.AtomicBoolean()
        TaskRunnable(f, g, u, 23).run()
        assertTrue(f.get() && (g.sessionBuilder.callbacks + g.pendingUpdates).isEmpty())
    }

    @Test fun audioCallbacks() {
        val a = AudioSource()
        TaskRunnable(a, ex, object : app.emoji.SourceCallback {}, 25).run()
        assertSame(ex, a.callbackExecutor)
        a.state = 2
        assertThrows(AssertionError::class.java) { TaskRunnable(a, ex, null, 25).run() }
        val st = AudioStream(android.media.AudioRecord(1, 8000, 16, 2, 1024))
        val run = TaskRunnable(AudioStreamHolder(st), AudioStreamCallback {}, ex, 26)
        run.run()
        assertTrue(st.recordingCallback != null && st.callbackExecutor === ex)
        st.started.set(true)
        assertThrows(IllegalStateException::class.java) { run.run() }
    }

    @Test fun encoderError() {
        var e: EncodeError? = null
        TaskRunnable({ e = it }, 1, "boom", Error()).run()
        assertTrue(e!!.message == "boom" && e!!.cause is Error)
    }

    @Test fun shutdown() {
        val r = CameraRepository()
        val rel = List(2) { listenable.ObservableFuture().also { f -> r.cameras["$it"] = CameraHandle { f } } }
        var off = false
        val f = createFuture(CallbackAdapter(CameraXCore({ off = true }, r, ex), 0))
        rel[0].complete(null)
        assertTrue(off && r.cameras.isEmpty() && !f.isDone)
        rel[1].complete(null)
        idleMainLooper()
        assertTrue(f.isDone && r.deinitFuture == null)
    }

    @Test fun fetch() {
        val f = createFuture(CallbackAdapter(PendingReply().apply { reply(5) }, 2))
        assertTrue("fetch@" in f.tag as String && !f.isDone)
        idleMainLooper()
        assertEquals(5, f.get())
    }
}
