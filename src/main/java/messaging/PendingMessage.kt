package messaging

import com.google.android.gms.tasks.TaskCompletionSource

/** A message sent to the messaging service; [taskSource] completes when it is handled. */
class PendingMessage(val taskSource: TaskCompletionSource<Any?>)
