/*
 * Adapts one class to many callback interfaces and picks what each callback does from the integer
 * caseId given at construction. caseId is the only state: it is fixed once built, so instances can
 * be shared and their methods called in any order. Task continuations pass results through then.
 * apply either turns SQLite rows into transport contexts or picks a query target for a listener
 * request. reply reports Pigeon channel errors, and handle answers incoming channel messages with
 * a wrapped result. The remaining methods choose between default and plain builders or component
 * registrars.
 */
package app.webview

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import android.webkit.WebViewClient

import builders.ContextBuilder
import camerax.PigeonError
import channel.MessageHandler
import channel.Reply
import codec.ArgumentDecoder
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.firestore.FirestoreRegistrar
import components.ComponentContainer
import components.ComponentRegistrar
import defaults.DefaultContextBuilder
import defaults.DefaultOptions
import errors.ErrorReporter
import focus.FocusChecker
import functions.Callback
import inject.Provider
import listeners.FailureListener
import mapping.PriorityMapper
import messaging.MessageReply
import options.Options
import persistence.Transformer
import results.ResultFactory
import results.DocumentResult
import store.ErrorCode
import store.ExactFilter
import store.FirestoreException
import store.ListenerRequest
import targets.CollectionQueryTarget
import targets.DocumentQueryTarget
import transport.TransportContext
import wrappers.PigeonWrapper

/**
 * The caseId values tested are 27 in then, 25 in apply, 0 to 10 and 13 in reply, 11 in handle, 21
 * in newHelper, 23 in newClient, and 16 to 18 in getComponents. Any other value takes each
 * method's fallback branch, so adding a case means checking every method that switches on caseId.
 */
class PigeonDispatcher(@JvmField val caseId: Int) : Continuation<Any?, Any?>, Callback, Provider, Transformer, Reply,
    FailureListener, FocusChecker, ComponentRegistrar, MessageHandler{

    // The first argument is accepted but not kept.
    constructor(owner: Any?, caseId: Int) : this(caseId)

    /**
     * As a continuation, the value returned here becomes the result of the next task in the chain,
     * and a thrown FirestoreException fails that task.
     */
    @Throws(FirestoreException::class)
    override fun then(task: Task<Any?>): Any? {
        if (caseId != 27) {
            // Every caseId except 27 takes this path and keeps only success or failure. A task
            // that succeeded with a value becomes a completed task holding null, and a failed task
            // becomes a failed task carrying the same exception.
            return if (task.isSuccessful) Tasks.forResult(null) else Tasks.forException(task.exception)
        } else {
            // Reading task.result on a task that failed throws instead of returning, so in case 27
            // a failed task ends this call with that exception.
            val documentResult = task.result as DocumentResult
            // A missing document is only an error when the read was served from the cache. A
            // missing document reported by the server gives null, while a cache miss raises
            // UNAVAILABLE, because the document may still exist on the server.
            if (!documentResult.exists()) {
                return if (!documentResult.isFromCache) {
                    null
                } else throw FirestoreException(
                    "Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)",
                    ErrorCode.UNAVAILABLE
                )
            }
            // An existing document is returned as it is, whether or not it came from the cache.
            return documentResult
        }
    }

    /**
     * Takes no notice of caseId and returns no value: every call throws IllegalStateException.
     */
    override fun get(): Any {
        throw IllegalStateException()
    }

    /**
     * The input must be a SQLiteDatabase for every caseId except 25, and a ListenerRequest for 25;
     * any other type fails the cast with ClassCastException.
     */
    override fun apply(input: Any?): Any? {
        if (caseId != 25) {
            val selectionArgs: Array<String> = arrayOf<String>()
            // The join with DISTINCT returns each transport context that has at least one event,
            // once, no matter how many events point to it. A context with no events is left out,
            // and with no events at all the result is an empty list.
            val cursor: Cursor =
                (input as SQLiteDatabase).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", selectionArgs)
            val result: MutableList<Any?> = ArrayList()

            try {
                // Columns are read by position in the SELECT list: 1 is backend_name, 2 is
                // priority and 3 is extras. Column 0, the id, is selected but not read, so
                // reordering the SELECT would silently shift these reads.
                while (cursor.moveToNext()) {
                    val builder: ContextBuilder = TransportContext.builder()
                    builder.setBackendName(cursor.getString(1))
                    // The stored integer priority is mapped back to a priority value through
                    // PriorityMapper.
                    builder.priority = PriorityMapper.fromValue(cursor.getInt(2))
                    val extras = cursor.getString(3)
                    // A null extras column leaves extras null. Otherwise the stored text is
                    // Base64-decoded to bytes, and text that is not valid Base64 throws
                    // IllegalArgumentException out of apply.
                    builder.extras = extras?.let {

                        Base64.decode(
                            it,
                            Base64.DEFAULT
                        )
                    }
                    // Each row becomes one built TransportContext, added in cursor order.
                    result.add(builder.build())

                }
                return result
            } finally {
                // The cursor is closed in finally, so it is released whether the loop finishes or
                // a decode or build step throws.
                cursor.close()
            }
        }else{
            // In case 25 the filter, when present, overrides the request's isDocument flag.
            val request: ListenerRequest = input as ListenerRequest
            val filter = request.filter

            // Without a filter the request's own flag decides the target kind.
            return if (if (filter != null) filter is ExactFilter else request.isDocument) {
                // An ExactFilter always gives a document target. For example, a filter of any
                // other type gives a collection target even if isDocument is true, and with no
                // filter, isDocument true gives a document target.
                DocumentQueryTarget(request)
            } else {
                CollectionQueryTarget(request)
            }
        }
    }

    /**
     * Delegates to the view and ignores caseId.
     */
    override fun hasFocus(view: View): Boolean {
        return view.hasFocus()
    }

    /**
     * Handles the answer to a message sent on a Pigeon channel. The caseId only picks the channel
     * name used in the connection error, so every case behaves the same way apart from that text.
     */
    override fun reply(reply: Any?) {
        when (caseId) {
            0 -> {
                // A List reply is treated as a result envelope. Only a list with more than one
                // entry is read as an error, with entry 0 as the code, entry 1 as the message and
                // entry 2 as the details. An empty or one-entry list is treated as success and
                // nothing is reported.
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    // A reply that is not a List, null included, means the channel could not be
                    // reached, and it is reported as a channel-error naming the onPageStarted
                    // channel.
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageStarted'.",
                        ""
                    ))
                }
            }


            1 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest'.",
                        ""
                    ))
                }
            }

            2 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading'.",
                        ""
                    ))
                }
            }
            3 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageCommitVisible'.",
                        ""
                    ))
                }
            }

            4 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError'.",
                        ""
                    ))
                }
            }

            5 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageFinished'.",
                        ""
                    ))
                }
            }
            6 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest'.",
                        ""
                    ))
                }
            }
            7 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission'.",
                        ""
                    ))
                }
            }
            8 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError'.",
                        ""
                    ))
                }
            }
            9 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged'.",
                        ""
                    ))
                }
            }

            10 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory'.",
                        ""
                    ))
                }
            }

            13 -> {
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
                        ""
                    ))
                }
            }


            else -> {
                // Every caseId not listed above, including 11 and 12, lands here and names the
                // X509Certificate channel in its connection error. For example, caseId 12 with a
                // null reply reports a channel-error for that channel.
                if (reply is List<*>) {
                    val error = reply
                    if (reply.size > 1) {
                        val errorCode = error[0] as String
                        val errorMessage = error[1] as String
                        val errorDetails = error[2]
                        val pigeonError =
                            PigeonError(errorCode, errorMessage, errorDetails as String?)
                        ErrorReporter.report(pigeonError)
                    }
                } else {
                    ErrorReporter.report(PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.",
                        ""
                    ))
                }
            }
        }
    }

    /**
     * Answers an incoming channel message. The message must be a List of arguments, and for a
     * well-formed message reply.reply is called once, with either a wrapped result or a wrapped
     * error.
     */
    override fun handle(message: Any?, reply: MessageReply) {
        when (caseId) {
            11 -> {
                val args: List<Any?> = message as List<Any?>
                // These casts run before the try block, so arguments of the wrong type throw out
                // of handle instead of being sent back as a wrapped error.
                val pigeon_instanceArg: WebViewClient = args[0] as WebViewClient
                val valueArg = args[1] as Boolean
                var wrapped: List<*>
                try {
                    // Only a FlutterWebViewClient holds this setting. Any other WebViewClient
                    // makes the try block throw, and the caller receives that message as a wrapped
                    // error instead of a crash.
                    if (pigeon_instanceArg !is FlutterWebViewClient) {
                        throw IllegalStateException("This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.")
                    }
                    pigeon_instanceArg.returnValueForShouldOverrideUrlLoading =
                        valueArg
                    // Setting the value has no result, so success is sent as a wrapped null.
                    wrapped = PigeonWrapper.wrap(null)
                } catch (exception: Throwable) {
                    // Any Throwable, including the IllegalStateException above, is turned into an
                    // error envelope, so the reply is still sent.
                    wrapped = ResultFactory.wrapError(exception)
                }
                reply.reply(wrapped)

            }

            else -> {
                // Every caseId other than 11 treats the first argument as a PEM string.
                val args = message as List<Any?>
                val pemArg = args[0] as String
                var wrapped: List<*>

                try {
                    // A decode failure is caught below and sent back as a wrapped error instead of
                    // ending the call.
                    wrapped = PigeonWrapper.wrap(ArgumentDecoder.decode(pemArg))
                } catch (exception: Throwable) {
                    wrapped = ResultFactory.wrapError(exception)
                }
                reply.reply(wrapped)

            }
        }

    }

    /**
     * caseId 21 builds a plain Options, and every other caseId builds a DefaultOptions. Both
     * receive the same context and the same second argument.
     */
    fun newHelper(activity: Context): Options {
        return if (caseId != 21) {
            DefaultOptions(activity, 6)
        } else {
            Options(activity, 6)
        }

    }

    /**
     * caseId 23 builds a plain ContextBuilder, and every other caseId builds a
     * DefaultContextBuilder from the same context and options. Exceptions from either constructor
     * pass to the caller, as the Throws declaration allows.
     */
    @Throws(Exception::class)
    fun newClient(context: Context, options: Options): ContextBuilder {
        return if (caseId != 23) {
            DefaultContextBuilder(context, options)
        } else {
            ContextBuilder(context, options)
        }
    }

    override fun onFailure(e: Exception) {
    }


    /**
     * Hands the container to one registrar factory chosen by caseId: 16, 17 and 18 go to three
     * different TransportRegistrar members, and any other value goes to FirestoreRegistrar.
     * Whatever that call returns is passed back unchanged.
     */
    override fun getComponents(container: ComponentContainer): Any? {
        return when (caseId) {
            16 -> TransportRegistrar.c(container)
            17 -> TransportRegistrar.b(container)
            18 -> TransportRegistrar.a(container)
            else -> FirestoreRegistrar.a(container)
        }

    }
}
