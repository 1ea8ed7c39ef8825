/*
 * Packs one deferred job into a Runnable. A constructor stores an integer selector and up to three
 * untyped arguments, and run() casts those arguments back to the types its branch expects. The
 * jobs cover setting up a video encoder session, delivering results and errors, swapping LiveData
 * observers, registering audio callbacks, registering listeners through reflection, Firebase auth,
 * analytics, crashlytics and messaging calls, Firestore reads and writes, and forwarding WebView
 * events over a message channel. The fields are only set at construction, so an instance carries
 * no state between runs. Branches that block on Tasks.await hit that method's main-thread
 * rejection when run on the main thread, and that rejection is caught and reported like any other
 * failure.
 */
package app.tasks

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk

import app.analytics.AnalyticsPlugin
import app.audio.AudioSource
import app.audio.AudioStreamHolder
import app.audio.RecordingCallback
import app.auth.UserLookup
import app.authmodel.TokenResult
import app.bridge.BatchWriter
import app.bridge.RequestError
import app.bridge.VideoSurfaceRequest
import app.camera.EncoderSession
import app.camera.EntryTarget
import app.camera.GateState
import app.channels.ResultChannel
import app.codec.ColorDataSpace
import app.codec.EncodeError
import app.codec.EncoderConfig
import app.codec.EncoderConfigBuilder
import app.codec.EncoderWorker
import app.collections.ConstantsMap
import app.common.MultiTask
import app.compat.AudioCallbackCompat
import app.convert.Converters
import app.core.AppData
import app.core.CorePlugin
import app.crash.CrashCore
import app.crashlog.EventMetadata
import app.crashlytics.CrashlyticsPlugin
import app.emoji.FontLoadTask
import app.emoji.LoadCallback
import app.emoji.SourceCallback
import app.encoder.DefaultConfigSupplier
import app.encoder.EncoderConfigs
import app.entries.EntryHandler
import app.errors.ErrorReporter
import app.exec.SerialExecutor
import app.firestore.DocumentRequest
import app.firestore.FirestoreApp
import app.firestore.FirestorePlugin
import app.firestore.WriteOperation
import app.futures.FailedFuture
import app.futures.FutureUtils
import app.glue.IntentReceiver
import app.glue.MessageChannel
import app.glue.SwitchCallback
import app.instance.AppInstance
import app.labels.StateNames
import app.ordinals.Ordinals
import app.quirks.QuirkRegistry
import app.reflect.ArgsHandler
import app.reflect.CallRequest
import app.reflect.ListenerHandler
import app.reflect.ListenerRegistrar
import app.reflect.ParamsListenerRegistrar
import app.reflect.ReflectSupport
import app.replies.ReplyHandler
import app.results.AuthCallback
import app.results.AuthRequest
import app.results.Reply
import app.safety.CrashShield
import app.state.SwitchState
import app.store.DocSnapshot
import app.store.FieldRef
import app.store.MergeOption
import app.util.Conversions
import app.util.Diagnostics
import app.util.Helpers
import app.video.AudioStreamCallback
import app.video.MediaSpecData
import app.video.PendingUpdate
import app.video.SessionCallback
import app.video.SessionFutureResolver
import app.video.SurfaceHandler
import app.video.VideoRecorder
import app.webview.ClientProxy
import app.webview.PigeonDispatcher
import app.writes.DeleteWrite
import app.writes.PatchWrite
import app.writes.WritePrecondition

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.flutter.plugins.firebase.crashlytics.FlutterError

import java.lang.reflect.Proxy
import java.util.Objects
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runnable whose work is selected by [kind]; [first], [second] and [third] hold its arguments.
 */
class TaskRunnable : Runnable {
    /**
     * Chooses the branch of run(). Values 0 through 28 each have their own case. Every other
     * value, including the 29 set by the encoder-error constructor, falls into the else branch,
     * which posts an encode error.
     */
    @JvmField
    val kind: Int
    /**
     * These are argument slots whose meaning depends on kind, and the order is not uniform. Kind
     * 18 keeps the reply in second and the write list in third, while kind 17 keeps the request in
     * first and the store in second. Each branch casts its slots, so a mismatched argument shows
     * up as a ClassCastException when run() executes, not at construction.
     */
    @JvmField
    val first: Any?
    @JvmField
    val third: Any?
    @JvmField
    val second: Any?

    constructor(store: FirestoreApp, writes: List<*>, reply: Reply) {
        // Batched-write job. Branch 18 of run() reads the operation list from third and the reply
        // from second, which matches this assignment.
        this.kind = 18
        this.first = store
        this.third = writes
        this.second = reply
    }

    /**
     * Encoder-error job. Kind 29 has no case of its own, so run() reaches the else branch, which
     * builds an EncodeError from the message and cause and posts it to the encoder. The integer
     * code is not kept in any field.
     */
    constructor(encoder: EncoderWorker, code: Int, message: String?, cause: Throwable?) {
        this.kind = 29
        this.first = encoder
        this.second = message
        this.third = cause
    }

    /**
     * General form used by every other kind. Callers must put each argument in the slot the chosen
     * branch reads, because nothing here checks kind against the argument types.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 22 body. Binds a video surface request to an encoder session on the recorder. A new
     * session is built only when the request is not yet serviced and the recorder's current
     * session is in state ordinal 0, 2 or 4, or in state 1 or 3 but tied to a different request.
     * In all other non-throwing cases it logs a warning and changes nothing. Any state ordinal
     * outside 0 to 4 throws IllegalStateException.
     */
    private fun configureEncoderSession() {
        val handler = this.first as SurfaceHandler
        val request = this.second as VideoSurfaceRequest
        val timebase = this.third as TimebaseSource
        if (!request.isServiced()) {
            val current = handler.recorder.encoderSession
            // Example: ordinal 3 with current.surfaceRequest being this same request sets
            // keepCurrent, which skips creation and ends at the warning. Ordinal 3 with another
            // request creates a new session. Ordinal 5 throws.
            val state = Ordinals.of(current.state)
            // In states 1 and 3 a session already bound to this request is left as it is.
            var keepCurrent = false
            if (state != 0 && state != 2 && state != 4) {
                if (state != 1 && state != 3) {
                    throw IllegalStateException("State " + StateNames.nameOf(current.state) + " is not handled")
                }
                keepCurrent = current.surfaceRequest === request
            }
            if (!keepCurrent) {
                val recorder = handler.recorder
                // The new session shares the recorder's sequential executor, executor and encoder
                // factory. It replaces the recorder's current session only after its configure
                // future has been built.
                val newSession = EncoderSession(recorder.sequentialExecutor, recorder.executor, recorder.encoderFactory)
                val mediaSpec = VideoRecorder.currentValue(handler.recorder.mediaSpec) as MediaSpecData
                val dynamicRange = request.dynamicRange
                // Resolves the MIME type and the optional encoder profile that fit the request's
                // dynamic range, the current media spec and the recorder's encoder profiles.
                val match = EncoderConfigs.resolve(dynamicRange, mediaSpec, handler.recorder.encoderProfiles)
                val videoSettings = mediaSpec.videoSettings
                val resolution = request.resolution
                val frameRateRange = request.frameRateRange
                val profile = match.profile
                // With a resolved profile the config comes from MultiTask, which also receives
                // that profile. Without one it comes from DefaultConfigSupplier. Both receive the
                // same timebase, video settings, resolution, dynamic range and frame rate range,
                // and get() yields the EncoderConfig.
                var config = (if (profile != null)
                    MultiTask(match.mimeType, timebase, videoSettings, resolution, profile, dynamicRange, frameRateRange, 4)
                else
                    DefaultConfigSupplier(match.mimeType, timebase, videoSettings, resolution, dynamicRange, frameRateRange)
                ).get() as EncoderConfig
                val applyQuirk = handler.recorder.applyDataSpaceQuirk
                // Only a config with an unspecified color data space can change here. When the
                // recorder's quirk flag is on and MediaCodecDefaultDataSpaceQuirk is registered,
                // the config is rebuilt field by field with the data space forced to DEFAULT_SDR.
                // In every other case it stays as produced.
                if (config.dataSpace === ColorDataSpace.UNSPECIFIED) {
                    val quirk = QuirkRegistry.quirks.get(MediaCodecDefaultDataSpaceQuirk::class.java) as MediaCodecDefaultDataSpaceQuirk?
                    if (applyQuirk && quirk != null) {
                        val defaultDataSpace = ColorDataSpace.DEFAULT_SDR
                        val builder = EncoderConfigBuilder()
                        builder.mimeType = config.mimeType
                        builder.profile = config.profile
                        builder.inputTimebase = config.inputTimebase
                        builder.resolution = config.resolution
                        builder.colorFormat = config.colorFormat
                        // This copied data space is overwritten a few steps later, so the rebuilt
                        // config differs from the original only in its data space.
                        builder.dataSpace = config.dataSpace
                        builder.frameRate = config.frameRate
                        builder.captureFrameRate = config.captureFrameRate
                        builder.iFrameInterval = config.iFrameInterval
                        builder.bitrate = config.bitrate
                        builder.dataSpace = defaultDataSpace
                        config = builder.build()
                    }
                }
                // The recorder stores the chosen config before the session is configured, so the
                // config is recorded even when configuration yields a failed future.
                handler.recorder.videoEncoderConfig = config
                // Configure step for the fresh session. Only state ordinal 0 is accepted. Any
                // other state gives back an already-failed future that carries the
                // IllegalStateException, instead of throwing from run().
                val configured = if (Ordinals.of(newSession.state) != 0) {
                    val error = IllegalStateException(
                        "configure() shouldn't be called in " + StateNames.nameOf(newSession.state)
                    )
                    FailedFuture(error, 1)
                } else {
                    // The session is moved to state 2 and tied to the request before its futures
                    // are created, so the resolvers and the setup task see the request.
                    newSession.state = 2
                    newSession.surfaceRequest = request
                    Diagnostics.debug("VideoEncoderSession", "Create VideoEncoderSession: " + newSession)
                    // The ready and released futures are resolved through SessionFutureResolver
                    // with selectors 0 and 1. Setup runs SessionTask with the request and config,
                    // and SwitchCallback receives its outcome on the session's executor.
                    newSession.readyFuture = ReflectSupport.future(SessionFutureResolver(newSession, 0))
                    newSession.releasedFuture = ReflectSupport.future(SessionFutureResolver(newSession, 1))
                    val setup = ReflectSupport.future(SessionTask(newSession, request, config, 6))
                    FutureUtils.addCallback(setup, SwitchCallback(newSession, 21), newSession.executor)
                    FutureUtils.nonCancelling(setup)
                }
                val target = handler.recorder
                // The new session becomes the recorder's current session before its configure
                // outcome is known. SessionCallback then handles that outcome on the recorder's
                // executor.
                target.encoderSession = newSession
                FutureUtils.addCallback(configured, SessionCallback(0, handler, newSession), target.executor)
                return
            }
        }
        // Reached when the request is already serviced or when the current session keeps this
        // request. Nothing is changed beyond the log line.
        Diagnostics.warn(
            "Recorder",
            "Ignore the SurfaceRequest " + request + " isServiced: " + request.isServiced() +
                " VideoEncoderSession: " + handler.recorder.encoderSession +
                " has been configured with a persistent in-progress recording."
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.kind) {
            0 -> {
                // Kind 0: a present error wins, and the result list is then not delivered. A null
                // error delivers third, which may itself be null.
                val error = this.first as RequestError?
                val delivery = this.second as ResultDelivery
                if (error != null) {
                    delivery.callback.onError(error)
                    return
                }
                delivery.callback.onResult(this.third as List<*>?)
                return
            }
            1 -> {
                // Kind 1: finds the first entry whose key equals the given key and removes the
                // observer from that entry's LiveData. No match, or a null LiveData, leaves
                // everything as it is.
                val entries = this.first as ArrayList<*>
                val observer = this.second as androidx.lifecycle.Observer
                val key = this.third as String
                // An IllegalArgumentException from the lookup or the removal is swallowed, so the
                // job finishes without a report.
                try {
                    var match: Any? = null
                    for (item in entries) {
                        if ((item as ObservedEntry).key() == key) {
                            match = item
                            break
                        }
                    }
                    val entry = match as ObservedEntry?
                    if (entry != null) {
                        val liveData = entry.liveData()
                        if (liveData != null) {
                            liveData.removeObserver(observer)
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    // Lookup failures are ignored.
                }
                return
            }
            2 -> {
                // Kind 2: swaps observers on the channel's LiveData. The old observer in second
                // may be null and is removed first. The new one in third is then attached with
                // observeForever, which keeps it until it is explicitly removed.
                val liveData = (first as ResultChannel).liveData
                val oldObserver = second as StateObserver?
                if (oldObserver != null) {
                    liveData.removeObserver(oldObserver)
                }
                liveData.observeForever(third as StateObserver)
                return
            }
            3 -> {
                val intent = this.second as Intent
                // Kind 3: the completion is resolved in finally, so the task succeeds with null
                // even when the receiver throws. That exception still propagates out of run().
                val completion = this.third as TaskCompletionSource<Any?>
                val receiver = this.first as IntentReceiver
                try {
                    receiver.handle(intent)
                } finally {
                    completion.setResult(null)
                }
                return
            }
            4 -> {
                // Kind 4: sets the font provider's loader executor while holding the loader lock,
                // then starts the load with a LoadCallback that wraps the failure callback and the
                // executor.
                val loadTask = this.first as FontLoadTask
                val failureCallback = this.second as Diagnostics
                val executor = this.third as ThreadPoolExecutor
                try {
                    val provider = Helpers.findFontProvider(loadTask.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = provider.loader
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    provider.loader.load(LoadCallback(failureCallback, executor))
                } catch (t: Throwable) {
                    // Any throwable from the steps above, including a missing provider, is passed
                    // to the failure callback, and the executor is shut down.
                    failureCallback.onFailed(t)
                    executor.shutdown()
                }
                return
            }
            5 -> {
                val registrar = this.first as ListenerRegistrar
                val request = this.second as CallRequest
                val onDone = this.third as Runnable
                // Kind 5: skipped entirely while the shield marks ListenerRegistrar as crashing.
                // Otherwise it builds a dynamic proxy of the listener interface whose calls go to
                // ListenerHandler with the request and onDone. It then reflectively calls the
                // register method on the client, passing the request argument and the proxy.
                if (CrashShield.isCrashing(ListenerRegistrar::class.java)) {
                    return
                }
                val listenerClass = registrar.listenerClass
                try {
                    val proxy = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf(listenerClass),
                        ListenerHandler(registrar, request, onDone)
                    )
                    val clientClass = registrar.clientClass
                    val method = registrar.registerMethod

                    // If the registrar instance is flagged, or reading the client throws, client
                    // stays null and the register call still goes ahead with a null receiver. A
                    // read failure is charged to this registrar instance.
                    var client: Any? = null
                    if (!CrashShield.isCrashing(registrar)) {
                        try {
                            client = registrar.client
                        } catch (t: Throwable) {
                            CrashShield.handle(t, registrar)
                        }
                    }

                    ReflectSupport.invoke(clientClass, method, client, request.argument, proxy)
                    return
                } catch (t: Throwable) {
                    // Failures outside the client read, such as proxy creation or the invoke
                    // itself, are charged to the ListenerRegistrar class rather than the instance.
                    CrashShield.handle(t, ListenerRegistrar::class.java)
                    return
                }
            }
            6 -> {
                val registrar = this.first as ParamsListenerRegistrar
                val request = this.second as CallRequest
                val onDone = this.third as Runnable
                // Kind 6: same flow as kind 5, with two differences. The proxy's ArgsHandler
                // receives the request and onDone as an array. The query method receives a built
                // params object instead of the raw argument.
                if (CrashShield.isCrashing(ParamsListenerRegistrar::class.java)) {
                    return
                }
                val listenerClass = registrar.listenerClass
                try {
                    val args = arrayOf<Any?>(request, onDone)
                    val proxy = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf(listenerClass),
                        ArgsHandler(registrar, args, 1)
                    )

                    val clientClass = registrar.clientClass
                    val method = registrar.queryMethod

                    var client: Any? = null
                    if (!CrashShield.isCrashing(registrar)) {
                        try {
                            client = registrar.client
                        } catch (t: Throwable) {
                            CrashShield.handle(t, registrar)
                        }
                    }

                    // Params are built reflectively in three steps: a newBuilder call on the
                    // params class with a null receiver, a set-type call with the request
                    // argument, then build. Any failure leaves params null, and the query is still
                    // invoked with it.
                    val builderClass = registrar.paramsBuilderClass
                    var params: Any? = null
                    if (!CrashShield.isCrashing(registrar)) {
                        try {
                            val builder = ReflectSupport.invoke(registrar.paramsClass, registrar.newBuilderMethod, null)
                            val configured = ReflectSupport.invoke(builderClass, registrar.setTypeMethod, builder, request.argument)
                            params = ReflectSupport.invoke(builderClass, registrar.buildMethod, configured)
                        } catch (t: Throwable) {
                            CrashShield.handle(t, registrar)
                        }
                    }

                    ReflectSupport.invoke(clientClass, method, client, params, proxy)
                    return
                } catch (t: Throwable) {
                    CrashShield.handle(t, ParamsListenerRegistrar::class.java)
                    return
                }
            }
            7 -> {
                val plugin = this.first as AnalyticsPlugin
                // Kind 7: second may be null and is passed straight to setUserId. The completion
                // reports either success or the caught exception.
                val value = this.second as String?
                val completion = this.third as TaskCompletionSource<Any?>
                try {
                    plugin.analytics.client.setUserId(value)
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
                return
            }
            8 -> {
                // Kind 8: a missing current user fails at once with a dedicated error.
                // forceRefresh is unboxed with !!, so a null third throws NullPointerException,
                // and the catch turns that into callback.error like any token failure.
                val forceRefresh = this.third as Boolean?
                val user = UserLookup.currentUser(this.first as AuthRequest)
                val callback = this.second as AuthCallback
                if (user == null) {
                    callback.error(Helpers.missingUserError())
                    return
                }
                try {
                    val task = FirebaseAuth.getInstance(AppInstance.byName(user.appName)).getAccessToken(user, forceRefresh!!)
                    // Blocks this thread until the token task finishes. The result is converted to
                    // a map before it is passed to success.
                    val result = Tasks.await(task) as TokenResult
                    callback.success(Conversions.tokenResultToMap(result))
                } catch (e: Exception) {
                    callback.error(Helpers.errorFrom(e))
                }
                return
            }
            9 -> {
                // Kind 9: runs second when the gate is open and third otherwise. Exactly one of
                // the two runs, on the current thread.
                val gate = this.first as GateState
                if (gate.open) {
                    (this.second as Runnable).run()
                } else {
                    (this.third as Runnable).run()
                }
                return
            }
            10 -> {
                val handler = this.first as EntryHandler
                val target = this.second as EntryTarget
                // Kind 10: the entry may be null and is passed to the handler unchanged.
                val entry = this.third as Map.Entry<*, *>?
                handler.handle(target, entry)
                return
            }
            11 -> {
                // Kind 11: first is not read. The app's name, its options converted to data, its
                // data collection flag and the awaited plugin constants are gathered into AppData.
                val app = this.second as AppInstance
                val completion = this.third as TaskCompletionSource<Any?>
                try {
                    app.ensureAlive()
                    val appName = app.name
                    app.ensureAlive()
                    val options = CorePlugin.toOptionsData(app.options)
                    val dataCollectionEnabled = app.dataCollectionEnabled()

                    val constantsTask = FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app)
                    val constants = Tasks.await(constantsTask)

                    val builder = AppData()
                    // The null checks run only after the plugin constants have been awaited. A
                    // null name or null constants fails the completion with IllegalStateException,
                    // so no partial AppData is delivered.
                    if (appName == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    builder.name = appName
                    builder.options = options
                    builder.isAutomaticDataCollectionEnabled = dataCollectionEnabled
                    if (constants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    builder.pluginConstants = constants
                    completion.setResult(builder)
                } catch (e: Exception) {
                    completion.setException(e)
                }
                return
            }
            12 -> {
                // Kind 12: same shape as kind 9, with SwitchState.enabled choosing between second
                // and third.
                val state = this.first as SwitchState
                if (state.enabled) {
                    (this.second as Runnable).run()
                } else {
                    (this.third as Runnable).run()
                }
                return
            }
            13 -> {
                val completion = this.second as TaskCompletionSource<Any?>
                val app = this.third as AppInstance
                val plugin = this.first as CrashlyticsPlugin
                try {
                    // Kind 13: any app not named "[DEFAULT]" gets an empty map. For the default
                    // app the collection flag is added, and that flag is read from the default
                    // instance, not from the passed app.
                    val constants = ConstantsMap(0)
                    app.ensureAlive()
                    if (app.name.equals("[DEFAULT]")) {
                        val collectionEnabled = CrashlyticsPlugin.isCollectionEnabled(plugin, AppInstance.defaultInstance())
                        constants.put("isCrashlyticsCollectionEnabled", collectionEnabled)
                    }
                    completion.setResult(constants)
                } catch (e: Exception) {
                    completion.setException(e)
                }
                return
            }
            14 -> {
                val store = this.first as FirestoreApp
                // Kind 14: the path may be null and goes straight to setIndexConfiguration.
                // Success replies null once the task completes, and failures go to ErrorReporter.
                val path = this.second as String?
                val reply = this.third as Reply
                try {
                    val task = FirestorePlugin.firestoreFor(store).setIndexConfiguration(path)
                    Tasks.await(task)
                    reply.success(null)
                } catch (e: Exception) {
                    ErrorReporter.report(reply, e)
                }
                return
            }
            15 -> {
                val store = this.first as FirestoreApp
                val request = this.second as DocumentRequest
                val reply = this.third as Reply
                try {
                    // Kind 15: replies with whatever the awaited delete task yields.
                    val deleteTask = FirestorePlugin.firestoreFor(store).document(request.path).delete()
                    reply.success(Tasks.await(deleteTask))
                } catch (e: Exception) {
                    ErrorReporter.report(reply, e)
                }
                return
            }
            16 -> {
                val store = this.first as FirestoreApp
                val request = this.second as DocumentRequest
                val reply = this.third as Reply
                try {
                    val document = FirestorePlugin.firestoreFor(store).document(request.path)
                    val data = request.data
                    Objects.requireNonNull(data)
                    val values = data as Map<Any?, Any?>
                    // Kind 16: merge true wins over mergeFields. With merge absent or false, a
                    // non-null mergeFields list merges only those field paths, and otherwise the
                    // document is overwritten. Null data throws from requireNonNull, and that is
                    // reported.
                    val merge = request.options.merge

                    val task: Task<*> = if (merge != null && merge) {
                        document.set(values, MergeOption.MERGE)
                    } else {
                        val mergeFields = request.options.mergeFields
                        if (mergeFields != null) {
                            val fieldPaths = Converters.toFieldPaths(mergeFields)
                            document.set(values, MergeOption.mergeFields(fieldPaths))
                        } else {
                            document.set(values, MergeOption.OVERWRITE)
                        }
                    }
                    reply.success(Tasks.await(task))
                } catch (e: Exception) {
                    ErrorReporter.report(reply, e)
                }
                return
            }
            17 -> {
                val request = this.first as DocumentRequest
                val store = this.second as FirestoreApp
                val reply = this.third as Reply
                try {
                    // Kind 17: converts the request's source and fetches the document with it. It
                    // then turns the snapshot into a map using the converted server timestamp
                    // behavior.
                    val source = Converters.toSource(request.source)

                    val firestore = FirestorePlugin.firestoreFor(store)
                    val document = firestore.document(request.path)
                    val fetchTask = document.fetch(source)

                    val snapshot = Tasks.await(fetchTask) as DocSnapshot
                    val timestampBehavior = Converters.toTimestampBehavior(request.serverTimestampBehavior)

                    val result = Converters.toSnapshotMap(snapshot, timestampBehavior)
                    reply.success(result)
                } catch (e: Exception) {
                    ErrorReporter.report(reply, e)
                }
                return
            }
            18 -> {
                val store = this.first as FirestoreApp
                val operations = this.third as List<*>
                val reply = this.second as Reply
                try {
                    val firestore = FirestorePlugin.firestoreFor(store)
                    // Kind 18: the client is configured before any write is queued. Updates and
                    // deletes are appended directly to the batch's writes list, and set operations
                    // go through batch.set. The batch commits once after all operations are
                    // queued. Any failure inside the loop is reported before commit is reached.
                    firestore.client.ensureConfigured()
                    val batch = BatchWriter(firestore)
                    val writes = batch.writes
                    val batchFirestore = batch.firestore

                    for (item in operations) {
                        val operation = item as WriteOperation
                        val type = operation.type
                        // A zero type aborts the whole batch with NullPointerException, and a null
                        // path aborts it the same way through requireNonNull.
                        if (type == 0) {
                            throw NullPointerException()
                        }
                        val path = operation.path
                        Objects.requireNonNull(path)
                        val data = operation.data
                        val document = firestore.document(path)

                        // Ordinal 1 queues a PatchWrite with an exists precondition. Ordinal 2
                        // sets the document using the same merge rules as kind 16. Ordinal 3
                        // queues a DeleteWrite with no precondition. Any other ordinal is skipped
                        // without error.
                        val ordinal = Ordinals.of(type)
                        val key = document.key
                        if (ordinal == 1) {
                            Objects.requireNonNull(data)
                            val values = data as Map<String, Any?>
                            // Update data is parsed into a field mask, data and transforms. The
                            // reference is validated and the batch is checked open before the
                            // write is appended.
                            val parsed = batchFirestore.userDataReader.parseUpdateData(values)
                            batchFirestore.validateReference(document)
                            batch.checkOpen()
                            val precondition = WritePrecondition.exists(true)
                            val mask = parsed.mask
                            val parsedData = parsed.data
                            val transforms = parsed.transforms
                            writes.add(PatchWrite(key, parsedData, mask, precondition, transforms))
                        } else if (ordinal != 2) {
                            if (ordinal == 3) {
                                batchFirestore.validateReference(document)
                                batch.checkOpen()

                                val precondition = WritePrecondition.NONE
                                writes.add(DeleteWrite(key, precondition))
                            }
                        } else {
                            val options = operation.options
                            Objects.requireNonNull(options)
                            val merge = options.merge
                            if (merge != null && merge) {
                                Objects.requireNonNull(data)
                                batch.set(document, data as Map<Any?, Any?>, MergeOption.MERGE)
                            } else {
                                val mergeFields = options.mergeFields
                                if (mergeFields != null) {
                                    val fieldPaths = Converters.toFieldPaths(mergeFields)
                                    Objects.requireNonNull(data)
                                    val mergeOption = MergeOption.mergeFields(fieldPaths)
                                    batch.set(document, data as Map<Any?, Any?>, mergeOption)
                                } else {
                                    Objects.requireNonNull(data)
                                    val overwrite = MergeOption.OVERWRITE
                                    batch.set(document, data as Map<Any?, Any?>, overwrite)
                                }
                            }
                        }
                    }

                    val commitTask = batch.commit()

                    // The reply is null and is sent only after the commit task completes.
                    Tasks.await(commitTask)
                    reply.success(null)
                } catch (e: Exception) {
                    ErrorReporter.report(reply, e)
                }
                return
            }
            19 -> {
                val store = this.first as FirestoreApp
                val request = this.second as DocumentRequest
                val reply = this.third as Reply
                try {
                    val firestore = FirestorePlugin.firestoreFor(store)
                    val document = firestore.document(request.path)
                    val data = request.data
                    Objects.requireNonNull(data)
                    val updateData = data as Map<Any?, Any?>

                    // Kind 19: keys are normalised to FieldRef. Strings are parsed as field paths,
                    // FieldRef keys are kept, and any other key type aborts with
                    // IllegalArgumentException before any update is issued.
                    val cleanedData = HashMap<Any?, Any?>()
                    for (key in updateData.keys) {
                        if (key is String) {
                            val newKey = FieldRef.parse(key)
                            cleanedData[newKey] = updateData[key]
                        } else {
                            val fieldKey = key as? FieldRef
                            if (fieldKey != null) {
                                cleanedData[fieldKey] = updateData[key]
                            } else {
                                throw IllegalArgumentException(
                                    "Invalid key type in update data. Supported types are String and FieldPath."
                                )
                            }
                        }
                    }

                    // update takes the first pair separately and the rest as alternating key/value
                    // varargs. For example, keys a, b, c in map order give update(a, va, b, vb, c,
                    // vc). An empty data map makes next() throw NoSuchElementException, which is
                    // reported like any other failure.
                    val iterator = cleanedData.keys.iterator()
                    val firstKey = iterator.next() as FieldRef
                    val firstValue = cleanedData[firstKey]

                    val objects = ArrayList<Any?>()
                    for (key in cleanedData.keys) {
                        val remainingKey = key as FieldRef
                        if (remainingKey.equals(firstKey)) continue
                        objects.add(remainingKey)
                        objects.add(cleanedData[remainingKey])
                    }

                    val task = document.update(firstKey, firstValue, *objects.toArray())
                    reply.success(Tasks.await(task))
                } catch (e: Exception) {
                    ErrorReporter.report(reply, e)
                }
                return
            }
            20 -> {
                // Kind 20: records a non-fatal Flutter error unless the controller's exception
                // handler is currently handling an exception. The timestamp is cut to whole
                // seconds, so 12345 ms becomes 12. With no open session, the error is only logged
                // as a warning and is not persisted.
                val controller = (this.first as CrashCore).controller
                val currentThread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                val exceptionHandler = controller.exceptionHandler
                if (exceptionHandler == null || !exceptionHandler.handlingException.get()) {
                    val seconds = timestamp / 1000L
                    val sessionId = controller.currentSessionId()
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
                    } else {
                        val context = this.third as Map<*, *>?
                        val metadata = EventMetadata(sessionId, seconds, context)
                        val coordinator = controller.reportingCoordinator

                        val logMessage = "Persisting non-fatal event for session $sessionId"
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", logMessage, null)
                        }
                        // The error is persisted along with the thread that runs this job, the
                        // type "error" and the session metadata built from third's context map.
                        coordinator.persistNonFatal(this.second as FlutterError, currentThread, "error", metadata, false)
                    }
                }
                return
            }
            21 -> {
                // Kind 21: the "enabled" argument is required and must be a Boolean. A missing key
                // or another type fails the completion. The result map reports isAutoInitEnabled
                // as read back from the messaging instance after the change.
                val arguments = this.second as Map<*, *>
                val completion = this.third as TaskCompletionSource<Any?>
                try {
                    val firebaseMessaging = FirebaseMessaging.getInstance()
                    val enabled = arguments.get("enabled")
                    Objects.requireNonNull(enabled)
                    firebaseMessaging.setAutoInitEnabled(enabled as Boolean)
                    val constants = ConstantsMap(0)
                    constants.put("isAutoInitEnabled", firebaseMessaging.autoInit.isEnabled())
                    completion.setResult(constants)
                } catch (e: Exception) {
                    completion.setException(e)
                }
                return
            }
            22 -> {
                configureEncoderSession()
                return
            }
            23 -> {
                // Kind 23: must run on the main thread, and check throws IllegalStateException
                // otherwise. The cancel flag is set first, then the update is removed from both
                // the session builder's callbacks and the pending list.
                check(Conversions.isMainThread()) {
                    "Surface update cancellation should only occur on main thread."
                }
                (this.first as AtomicBoolean).set(true)
                val update = this.third as PendingUpdate
                val registry = this.second as UpdateRegistry
                registry.sessionBuilder.callbacks.remove(update)
                registry.pendingUpdates.remove(update)
                return
            }
            24 -> {
                val container = this.first as ViewGroup
                // Kind 24: ends the view transition on the container (the view may be null), then
                // marks this animation effect complete on its operation.
                val fragmentEffect = this.third as androidx.fragment.app.AnimationEffect
                container.endViewTransition(this.second as View?)

                val operation = fragmentEffect.animationInfo.operation
                operation.completeEffect(fragmentEffect)
                return
            }
            25 -> {
                val source = this.first as AudioSource

                // Kind 25: the callback and its executor are installed only in state ordinal 0.
                // Ordinals 1 and 2 throw AssertionError, and any other ordinal is ignored.
                val state = Ordinals.of(source.state)
                if (state != 0) {
                    if (state == 1 || state == 2) {
                        throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                    }
                } else {
                    source.callbackExecutor = this.second as SerialExecutor
                    source.callback = this.third as SourceCallback
                }
                return
            }
            26 -> {
                val stream = (this.first as AudioStreamHolder).stream
                val callback = this.second as AudioStreamCallback
                val executor = this.third as SerialExecutor
                // Kind 26: rejected once the stream has started or been released. On API level Q
                // and above, the platform recording callback is registered again with the new
                // executor. Any previous one is unregistered first, and the existing
                // RecordingCallback object is reused, so it is created only the first time.
                check(!stream.started.get()) { "AudioStream can not be started when setCallback." }
                stream.checkNotReleased()
                stream.callback = callback
                stream.callbackExecutor = executor
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val recordingCallback = stream.recordingCallback
                    if (recordingCallback != null) {
                        AudioCallbackCompat.unregisterCallback(stream.audioRecord, recordingCallback)
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = RecordingCallback(stream)
                    }

                    AudioCallbackCompat.registerCallback(stream.audioRecord, executor, stream.recordingCallback)
                }
                return
            }
            27 -> {
                // Kind 27: forwards the client-certificate request over the pigeon channel named
                // below, as a list of proxy, web view and request. The reply is routed through
                // PigeonDispatcher, and run() returns right after send.
                val replyHandler = ReplyHandler(7)
                val proxy = this.first as ClientProxy
                val api = proxy.api
                val view = this.second as WebView
                val request = this.third as ClientCertRequest

                val registrar = api.registrar
                val codec = registrar.codec()

                val channel = MessageChannel(
                    registrar.messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                    codec,
                    null
                )
                channel.send(listOf(proxy, view, request), PigeonDispatcher(replyHandler, 1))

                return
            }
            28 -> {
                // Kind 28: same message flow as kind 27, sent on the requestLoading channel with a
                // WebResourceRequest.
                val replyHandler = ReplyHandler(7)
                val proxy = this.first as ClientProxy
                val api = proxy.api
                val view = this.second as WebView
                val request = this.third as WebResourceRequest

                val registrar = api.registrar
                val codec = registrar.codec()

                val channel = MessageChannel(
                    registrar.messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                    codec,
                    null
                )
                channel.send(listOf(proxy, view, request), PigeonDispatcher(replyHandler, 2))

                return
            }
            else -> {
                // Kind 29 and any other unlisted kind: the message and cause may both be null. The
                // resulting EncodeError is posted to the EncoderWorker held in first.
                val message = this.second as String?
                val cause = this.third as Throwable?
                val error = EncodeError(message, cause)
                (this.first as EncoderWorker).postError(error)
                return
            }
        }
    }
}
