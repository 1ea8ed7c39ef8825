/*
 * Routes many kinds of platform callbacks through one class, where the constructor's kind number
 * picks the branch each callback method runs and target is cast to the type that branch expects,
 * so pairing a kind with the wrong target fails with ClassCastException at the cast. Image
 * callbacks feed either a queue reader or a capture handler. Messages register newly built camera
 * objects under an identifier and send back a wrapped reply. attachCompleter drives camera
 * shutdown and deinit, and reply parses key-event and reference-removal answers. The Task
 * callbacks finish intents, set results, cancel futures or turn a registration bundle into a
 * string.
 */
package app.bridge

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Display
import android.view.WindowManager
import camera.CameraDetails
import camera.CameraRepository
import camera.ImageAvailableListener
import camera.ImageSource
import camerax.CameraApiHandler
import camerax.CaptureApiHandler
import camerax.CaptureCallbackProxy
import camerax.InstanceReference
import camerax.ObserverProxy
import camerax.PigeonError
import camerax.ResultCallback
import camerax.ResultDispatcher
import camerax.ResultHolder
import camerax.SizeResolutionFilter
import camerax.StateObserverProxy
import capture.ImageCaptureHandler
import channels.KeyEventResponder
import channels.PendingReply
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import concurrent.FutureAdapter
import credentials.SuccessCallback
import encoding.CharsetDefaults
import executors.ExecutorUtils
import futures.FutureCompleter
import futures.FutureResolver
import futureutil.CompletedFuture
import holders.CallbackBox
import java.io.IOException
import java.util.concurrent.ScheduledFuture
import listenable.ObservableFuture
import messages.MessageHandler
import messages.MessageReply
import messaging.MessagingIntents
import messaging.PendingMessage
import org.json.JSONException
import org.json.JSONObject
import pipeline.CaptureError
import replies.ReplyLists
import resolution.AspectRatioRule
import resolution.ResolutionChoice
import resolution.ResolutionRule
import results.ResultFactory
import sessions.SessionEvent
import sessions.SessionEvents
import transport.PayloadTransformer

/**
 * Shared callback object: [kind] selects which behaviour each callback method runs for [target].
 */
class CallbackAdapter(val target: Any, val kind: Int) :
    FutureResolver,
    ImageAvailableListener,
    OnSuccessListener<Any?>,
    MessageHandler,
    Continuation<Any?, Any?>,
    OnCompleteListener<Any?>,
    PayloadTransformer,
    MessageReply {

    /**
     * Kind 1 hands the image to a queue reader; every other kind treats target as a capture
     * handler that pulls the newest image itself.
     */
    override fun onImageAvailable(imageSource: ImageSource) {
        when (kind) {
            1 -> {
                val reader = target as ImageQueueReader
                // The lock is held only for the increment, so pendingCount already counts this
                // image before handleImage runs outside the lock.
                synchronized(reader.lock) {
                    reader.pendingCount++
                }
                reader.handleImage(imageSource)
            }
            else -> {
                val handler = target as ImageCaptureHandler
                try {
                    // A null image is reported as an error only when a request is pending; with no
                    // pending request it is dropped without notice.
                    val image = imageSource.acquireLatestImage()
                    if (image != null) {
                        handler.onImageReady(image)
                    } else {
                        val request = handler.pendingRequest
                        if (request != null) {
                            val requestId = request.requestId
                            val error = ImageAcquireException("Failed to acquire latest image", null)
                            handler.onCaptureError(CaptureError(requestId, error))
                        }
                    }
                } catch (e: IllegalStateException) {
                    val request = handler.pendingRequest
                    if (request != null) {
                        val error = ImageAcquireException("Failed to acquire latest image", e)
                        handler.onCaptureError(CaptureError(request.requestId, error))
                    }
                }
            }
        }
    }

    /**
     * Ignores kind: encodes the event with the shared encoder and returns its bytes in the default
     * charset, logging a fixed line that does not read the event.
     */
    override fun apply(value: Any?): Any? {
        val event = value as SessionEvent
        val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
        return encoded.toByteArray(CharsetDefaults.DEFAULT)
    }

    /**
     * The CallbackBox is unwrapped to reach the stored callback, which must be a ResultCallback.
     */
    fun forwardResult(result: ResultHolder) {
        ResultDispatcher.deliver(result, (target as CallbackBox).callback as ResultCallback)
    }

    /**
     * Each branch reads the identifier from element 0, builds one object, registers it under that
     * identifier and replies with a wrapped null, or with a wrapped error if construction or
     * registration throws; the argument casts sit outside the try, so a malformed message throws
     * before any reply is sent.
     */
    override fun onMessage(message: Any?, reply: PendingReply) {
        when (kind) {
            18 -> {
                val handler = target as CameraApiHandler
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped: List<*> = try {
                    handler.registrar.instanceManager.addDartCreatedInstance(StateObserverProxy(handler), identifier)
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            19 -> {
                val handler = target as CameraApiHandler
                val args = message as List<Any?>
                val identifier = args[0] as Long
                // The Long bounds are narrowed with toInt, which keeps the low 32 bits (4294967297
                // becomes 1); android.util.Range throws IllegalArgumentException when lower
                // exceeds upper, and that lands in the catch as an error reply.
                val lower = args[1] as Long
                val upper = args[2] as Long
                val wrapped: List<*> = try {
                    handler.registrar.instanceManager.addDartCreatedInstance(Range(lower.toInt(), upper.toInt()), identifier)
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            20 -> {
                val handler = target as CameraApiHandler
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val width = args[1] as Long
                val height = args[2] as Long
                val wrapped: List<*> = try {
                    // Width and height are narrowed from Long to Int the same way as the range
                    // bounds.
                    handler.registrar.instanceManager.addDartCreatedInstance(Size(width.toInt(), height.toInt()), identifier)
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            21 -> {
                val handler = target as CameraApiHandler
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped: List<*> = try {
                    // Registers the shared CaptureRequest key constant itself instead of a freshly
                    // built object.
                    handler.registrar.instanceManager.addDartCreatedInstance(CaptureRequest.CONTROL_AE_LOCK, identifier)
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            22 -> {
                val handler = target as CaptureApiHandler
                val args = message as List<Any?>
                val identifier = args[0] as Long
                // The map cast is unchecked, so wrong key or value types only surface later when
                // the options are used.
                val options = args[1] as Map<CaptureRequest.Key<*>, Any?>
                val wrapped: List<*> = try {
                    handler.registrar.instanceManager.addDartCreatedInstance(CaptureApiHandler.buildCaptureOptions(options), identifier)
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            23 -> {
                val handler = target as CameraApiHandler
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val cameraDetails = args[1] as CameraDetails
                // Dimensions arrive as Double and are narrowed to Float for the metering point
                // factory.
                val width = args[2] as Double
                val height = args[3] as Double
                val wrapped: List<*> = try {
                    val registrar = handler.registrar
                    val instanceManager = registrar.instanceManager
                    val display: Display?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        display = registrar.context.display
                    } else {
                        display = (registrar.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    }
                    // Thrown inside the try, so a missing display reaches Dart as an error reply
                    // rather than a crash.
                    if (display == null) {
                        throw IllegalStateException("A Display could not be retrieved.")
                    }
                    instanceManager.addDartCreatedInstance(
                        DisplayMeteringPointFactory(display, cameraDetails, width.toFloat(), height.toFloat()),
                        identifier
                    )
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            24 -> {
                val handler = target as CameraApiHandler
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped: List<*> = try {
                    handler.registrar.instanceManager.addDartCreatedInstance(ObserverProxy(handler, 0), identifier)
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            25 -> {
                val handler = target as CameraApiHandler
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val size = args[1] as Size
                val wrapped: List<*> = try {
                    handler.registrar.instanceManager.addDartCreatedInstance(SizeResolutionFilter(size), identifier)
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            26 -> {
                val handler = target as CaptureApiHandler
                val args = message as List<Any?>
                val identifier = args[0] as Long
                // The filter and resolution rule may stay null and are passed through as they are;
                // only the aspect ratio rule gets a fallback.
                val resolutionFilter = args[1] as SizeResolutionFilter?
                val resolutionRule = args[2] as ResolutionRule?
                val aspectRatioRule = args[3] as AspectRatioRule?
                val wrapped: List<*> = try {
                    val instanceManager = handler.registrar.instanceManager
                    val defaultRule = AspectRatioRule.DEFAULT
                    // A missing aspect ratio rule falls back to the default one
                    val chosenAspectRatio = aspectRatioRule ?: defaultRule
                    instanceManager.addDartCreatedInstance(
                        ResolutionChoice(chosenAspectRatio, resolutionRule, resolutionFilter),
                        identifier
                    )
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            else -> {
                // Covers every kind not matched above, not just one value.
                val handler = target as CaptureApiHandler
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped: List<*> = try {
                    handler.registrar.instanceManager.addDartCreatedInstance(CaptureCallbackProxy(handler), identifier)
                    ReplyLists.wrap(null)
                } catch (e: Throwable) {
                    ResultFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
        }
    }

    /**
     * Kind 0 shuts CameraX down, kind 8 captures the repository's deinit completer, and every
     * other kind posts a fetch for a pending reply.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        when (kind) {
            0 -> {
                val cameraX = target as CameraXCore
                // The camera factory is shut down before any camera is released.
                cameraX.cameraFactory.shutdown()
                val repository = cameraX.cameraRepository
                val deinitFuture: ObservableFuture = synchronized(repository.lock) {
                    // With no cameras, no new future is made: an earlier deinit future is reused
                    // if one exists, otherwise an already completed one is returned.
                    if (repository.cameras.isEmpty()) {
                        repository.deinitFuture ?: CompletedFuture.EMPTY
                    } else {
                        var pending = repository.deinitFuture
                        if (pending == null) {
                            // The new future's completer is stored by the kind 8 branch in
                            // deinitCompleter, and repeated shutdowns reuse the same future while
                            // it is still set.
                            pending = FutureAdapter.createFuture(CallbackAdapter(repository, 8))
                            repository.deinitFuture = pending
                        }
                        // Every camera is added to releasingCameras before any release starts;
                        // each release's listener runs on the direct executor, on whichever thread
                        // finishes that release.
                        repository.releasingCameras.addAll(repository.cameras.values)
                        for (camera in repository.cameras.values) {
                            camera.release().addListener(TaskRunnable(19, repository, camera), ExecutorUtils.directExecutor())
                        }
                        // Clearing the map under the lock means a second shutdown sees an empty
                        // repository and takes the reuse path.
                        repository.cameras.clear()
                        pending
                    }
                }
                // The outer completer is handed on only after the deinit future finishes, and runs
                // on CameraX's own executor.
                deinitFuture.addListener(TaskRunnable(1, cameraX, completer), cameraX.executor)
                return "CameraX shutdownInternal"
            }
            8 -> {
                val repository = target as CameraRepository
                synchronized(repository.lock) {
                    // Written under the same lock the shutdown path holds, so the completer is in
                    // place before that lock is released.
                    repository.deinitCompleter = completer
                }
                return "CameraRepository-deinit"
            }
            else -> {
                val pendingReply = target as PendingReply
                // The work is posted to the main executor, and the returned label carries the
                // uptime in milliseconds at the moment of attaching.
                ExecutorUtils.mainExecutor().execute(TaskRunnable(22, pendingReply, completer))
                return "$pendingReply [fetch@${SystemClock.uptimeMillis()}]"
            }
        }
    }

    override fun reply(response: Any?) {
        when (kind) {
            10 -> {
                // Stays false for a null response or for JSON whose handled field is missing or
                // not a boolean; a response that is not a JSONObject throws ClassCastException,
                // which is not caught.
                var handled = false
                if (response != null) {
                    try {
                        handled = (response as JSONObject).getBoolean("handled")
                    } catch (e: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                    }
                }
                ((target as CallbackBox).callback as KeyEventResponder).onKeyEventHandled(handled)
            }
            else -> {
                // Any other kind reads the answer to a strong-reference removal for the instance's
                // identifier.
                val isList = response is List<*>
                val identifier = (target as InstanceReference).identifier
                if (isList) {
                    val list = response as List<*>
                    // A list of two or more elements is read as code, message and details and
                    // logged as a failed removal; a list of zero or one element logs nothing.
                    if (list.size > 1) {
                        val code = list[0] as String
                        val message = list[1] as String
                        val details = list[2] as String?
                        ResultFactory.createFailure(PigeonError(code, message, details))
                        Log.e(
                            "PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: $identifier"
                        )
                    }
                } else {
                    // A non-list response, null included, is treated as a channel that could not
                    // be reached and is logged with the same identifier.
                    ResultFactory.createFailure(
                        PigeonError(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                            ""
                        )
                    )
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
                }
            }
        }
    }

    /**
     * The task's outcome is never examined; the else branch cancels with false, so a future that
     * is already running is not interrupted.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            12 -> MessagingIntents.completeIntent(target as Intent)
            // trySetResult does not throw if the task source was already completed.
            13 -> (target as PendingMessage).taskSource.trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Each of the four branches passes the result straight to the same SuccessCallback, so kind
     * does not change the behaviour here.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            3 -> {
                (target as SuccessCallback).invoke(result)
            }
            4 -> {
                (target as SuccessCallback).invoke(result)
            }
            5 -> {
                (target as SuccessCallback).invoke(result)
            }
            else -> {
                (target as SuccessCallback).invoke(result)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // getResult rethrows an IOException from a failed task directly; other failures arrive
        // wrapped by the Tasks API.
        val result = task.getResult(IOException::class.java) as Bundle?
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // Checked in order: registration_id, then unregistered, then error. A bundle holding only
        // error RST throws INSTANCE_ID_RESET, error X throws IOException X, and an empty bundle is
        // logged and throws SERVICE_NOT_AVAILABLE.
        var string = result.getString("registration_id")
        if (string == null) {
            string = result.getString("unregistered")
            if (string == null) {
                val error = result.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return string
    }
}
