/*
 * Robolectric tests that drive camera proxy handlers through CallbackAdapter, which is built from
 * a target and a kind number and fed pigeon messages or callbacks. The send helper wraps each
 * message call and collects the reply from a PendingReply. The tests check four things: creation
 * messages register instances under the identifiers Dart chose, failures come back as
 * three-element error lists, image callbacks reach their readers, and results reach their
 * callbacks. camera and capture share one registrar, so instances is the single map that both
 * handlers fill.
 */
package app

import android.content.ContextWrapper
import android.hardware.camera2.CaptureRequest.CONTROL_AE_LOCK
import android.hardware.camera2.CaptureRequest.FLASH_MODE
import android.util.Range
import android.util.Size
import app.bridge.CallbackAdapter
import app.bridge.DisplayMeteringPointFactory
import app.bridge.ImageQueueReader
import camera.CameraDetails
import camera.ImageSource
import camerax.CameraApiHandler
import camerax.CaptureApiHandler
import camerax.CaptureCallbackProxy
import camerax.InstanceReference
import camerax.ObserverProxy
import camerax.ProxyApiRegistrar
import camerax.ResultCallback
import camerax.ResultHolder
import camerax.SizeResolutionFilter
import camerax.StateObserverProxy
import capture.ImageCaptureHandler
import channels.PendingReply
import holders.CallbackBox
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowLog
import pipeline.CaptureRequestInfo
import resolution.AspectRatioRule
import resolution.ResolutionChoice

/**
 * Robolectric supplies working Android classes such as Size, Range, Log and the default display.
 */
@RunWith(RobolectricTestRunner::class)
class CameraPigeonJobsTest {
    val app = RuntimeEnvironment.getApplication()
    /**
     * Uses a display context, since creating a DisplayMeteringPointFactory needs a display;
     * creationErrorsWrapped shows a context without one makes creation fail.
     */
    val camera = CameraApiHandler(ProxyApiRegistrar(app.createDisplayContext(ShadowDisplay.getDefaultDisplay())))
    /**
     * Shares camera's registrar, so both handlers register into the same InstanceManager.
     */
    val capture = CaptureApiHandler(camera.registrar)
    /**
     * The live map, so reads after each send see new entries.
     */
    val instances = camera.registrar.instanceManager.instances
    /**
     * Request id 3 is what noImageIsCaptureError expects in every CaptureError.
     */
    val imageHandler = ImageCaptureHandler(CaptureRequestInfo(3))

    /**
     * Passes args as one list message and casts the reply read right after onMessage, so the
     * handler must reply synchronously or the cast fails on null.
     */
    fun send(handler: Any, kind: Int, vararg args: Any?) =
        PendingReply().also { CallbackAdapter(handler, kind).onMessage(args.toList(), it) }.value as List<*>

    @Test fun createDartInstances() {
        // Each message's first argument is the identifier Dart picks; the rest are constructor
        // arguments, such as 5 and 30 for a Range or 6 and 4 for a Size.
        val replies = listOf(
            send(camera, 18, 1L), send(camera, 19, 2L, 5L, 30L), send(camera, 20, 3L, 6L, 4L), send(camera, 21, 4L),
            send(capture, 22, 5L, mapOf(CONTROL_AE_LOCK to true, FLASH_MODE to null)),
            send(camera, 23, 6L, object : CameraDetails {}, 2.0, 1.0), send(camera, 24, 7L),
            send(camera, 25, 8L, Size(4, 3)), send(capture, 26, 9L, null, null, null), send(capture, 27, 10L)
        )
        // Every successful creation answers a list holding only null.
        assertEquals(List(10) { listOf(null) }, replies)
        val values = listOf(Range(5, 30), Size(6, 4), CONTROL_AE_LOCK, mapOf(CONTROL_AE_LOCK to true))
        // Identifiers 2 to 5 hold plain values; the FLASH_MODE entry mapped to null is absent,
        // matching buildCaptureOptions dropping null values.
        assertEquals(values, (2L..5L).map { instances[it] })
        // Width comes from the first double argument, 2.0, of the kind 23 message.
        assertEquals(2f, (instances[6L] as DisplayMeteringPointFactory).width)
        assertTrue(instances[1L] is StateObserverProxy && instances[10L] is CaptureCallbackProxy)
        assertTrue(instances[7L] is ObserverProxy)
        assertEquals(Size(4, 3), (instances[8L] as SizeResolutionFilter).size)
        // Even with three null arguments, the choice gets the shared DEFAULT rule, compared here
        // by identity.
        assertEquals(AspectRatioRule.DEFAULT, (instances[9L] as ResolutionChoice).aspectRatioRule)
    }

    /**
     * Failures must come back as error lists rather than be thrown to the caller.
     */
    @Test fun creationErrorsWrapped() {
        send(camera, 18, 1L)
        // Reusing identifier 1 fails the duplicate check in addDartCreatedInstance, so the reply's
        // code is the simple class name IllegalArgumentException.
        val inUse = send(camera, 24, 1L)
        // The first instance stays registered, because putIfAbsent leaves an existing entry in
        // place.
        assertTrue(inUse[0] == "IllegalArgumentException" && instances[1L] is StateObserverProxy)
        // getDisplay returning null forces the no-display failure.
        val noDisplay = object : ContextWrapper(app) { override fun getDisplay() = null }
        val error = send(CameraApiHandler(ProxyApiRegistrar(noDisplay)), 23, 2L, object : CameraDetails {}, 2.0, 1.0)
        // Element 1 of a non-pigeon error list is the error's toString, hence the class-qualified
        // message.
        assertEquals("java.lang.IllegalStateException: A Display could not be retrieved.", error[1])
    }

    /**
     * Both an error reply and a null reply must be logged under the PigeonProxyApiRegistrar tag,
     * each ending with the identifier 7.
     */
    @Test fun removeStrongReferenceReply() {
        val adapter = CallbackAdapter(InstanceReference(7), 0)
        adapter.reply(listOf("code", "message", null))
        adapter.reply(null)
        assertEquals(2, ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").count { it.msg.endsWith(": 7") })
    }

    @Test fun queueReaderTakesImage() {
        val reader = ImageQueueReader()
        // Kind 1 over an ImageQueueReader appends the acquired image and counts it as pending.
        CallbackAdapter(reader, 1).onImageAvailable { "image" }
        assertTrue(reader.pendingCount == 1 && reader.images == listOf("image"))
    }

    @Test fun imageHandlerTakesImage() {
        // The lambda is an ImageSource whose acquireLatestImage returns the string, which kind 0
        // stores on the handler.
        CallbackAdapter(imageHandler, 0).onImageAvailable { "image" }
        assertEquals("image", imageHandler.image)
    }

    @Test fun noImageIsCaptureError() {
        // A source returning null and a source that throws must both end as the same CaptureError.
        for (source in listOf(ImageSource { null }, ImageSource { throw IllegalStateException() })) {
            // Cleared on each pass, so the second source's error cannot be mistaken for the
            // first's.
            imageHandler.error = null
            CallbackAdapter(imageHandler, 0).onImageAvailable(source)
            val error = imageHandler.error!!
            // The error carries the pending request's id, 3, and a fixed message.
            assertTrue(error.requestId == 3 && error.error.message == "Failed to acquire latest image")
        }
    }

    @Test fun forwardResult() {
        var forwarded: ResultHolder? = null
        val result = ResultHolder(Result.success(1))
        // Kind 0 over a CallbackBox forwards the very same ResultHolder instance to the boxed
        // ResultCallback.
        CallbackAdapter(CallbackBox(ResultCallback { forwarded = it }), 0).forwardResult(result)
        assertSame(result, forwarded)
    }
}
