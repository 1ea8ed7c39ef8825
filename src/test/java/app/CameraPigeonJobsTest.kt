package app

import android.hardware.camera2.CaptureRequest.*
import android.util.*
import app.bridge.*
import camera.*
import camerax.*
import capture.*
import channels.*
import holders.*
import org.junit.*
import org.junit.Assert.*
import org.robolectric.*
import org.robolectric.shadows.*
import pipeline.*
import resolution.*

@org.junit.runner.RunWith(RobolectricTestRunner::class)
class CameraPigeonJobsTest {
    val cam = CameraApiHandler(ProxyApiRegistrar(RuntimeEnvironment.getApplication().createDisplayContext(ShadowDisplay.getDefaultDisplay())))
    val cap = CaptureApiHandler(cam.registrar)
    val map = cam.registrar.instanceManager.instances
    val h = ImageCaptureHandler(CaptureRequestInfo(3))
    fun send(h: Any, k: Int, vararg a: Any?) = PendingReply().also { CallbackAdapter(h, k).onMessage(a.toList(), it) }.value

    @Test fun instances() {
        assertEquals(List(10) { listOf(null) }, listOf(send(cam, 18, 1L), send(cam, 19, 2L, 5L, 30L), send(cam, 20, 3L, 6L, 4L), send(cam, 21, 4L),
            send(cap, 22, 5L, mapOf(CONTROL_AE_LOCK to true, FLASH_MODE to null)), send(cam, 23, 6L, object : CameraDetails {}, 2.0, 1.0),
            send(cam, 24, 7L), send(cam, 25, 8L, Size(4, 3)), send(cap, 26, 9L, null, null, null), send(cap, 27, 10L)))
        assertEquals(listOf(Range(5, 30), Size(6, 4), CONTROL_AE_LOCK, mapOf(CONTROL_AE_LOCK to true)), (2L..5L).map { map[it] })
        val f = map[6L] as DisplayMeteringPointFactory
        assertTrue(f.width == 2f && map[1L] is StateObserverProxy && map[10L] is CaptureCallbackProxy)
        assertTrue((map[7L] as ObserverProxy).kind == 0 && (map[8L] as SizeResolutionFilter).size == Size(4, 3) &&
            (map[9L] as ResolutionChoice).aspectRatioRule == AspectRatioRule.DEFAULT)
    }

    @Test fun idInUse() {
        send(cam, 18, 1L)
        val e = send(cam, 24, 1L) as List<*>
        assertTrue(e[0] == "IllegalArgumentException" && map[1L] is StateObserverProxy)
    }

    @Test fun strongRefReply() {
        val a = CallbackAdapter(InstanceReference(7), 0)
        a.reply(listOf("c", "m", null)); a.reply("x")
        assertEquals(2, ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").count { it.msg.endsWith(": 7") })
    }

    @Test fun queueReader() {
        val q = ImageQueueReader()
        CallbackAdapter(q, 1).onImageAvailable { "i" }
        assertTrue(q.pendingCount == 1 && q.images == listOf("i"))
    }

    @Test fun latestImage() {
        CallbackAdapter(h, 0).onImageAvailable { "i" }
        assertEquals("i", h.image)
    }

    @Test fun noImage() {
        CallbackAdapter(h, 0).onImageAvailable { null }
        assertTrue(h.error!!.run { requestId == 3 && error.message == "Failed to acquire latest image" })
    }

    @Test fun forwardResult() {
        var g: ResultHolder? = null
        val r = ResultHolder(Result.success(1))
        CallbackAdapter(CallbackBox(ResultCallback { g = it }), 0).forwardResult(r)
        assertSame(r, g)
    }
}
