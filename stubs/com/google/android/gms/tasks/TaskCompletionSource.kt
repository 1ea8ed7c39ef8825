// Stand-in for Google Play services' TaskCompletionSource: the producer side of a Task.
package com.google.android.gms.tasks

class TaskCompletionSource<TResult> {
    val task = Task<TResult>()

    fun setResult(result: TResult?) {
        if (!task.complete(result, null)) throw IllegalStateException("Task is already complete")
    }

    fun trySetResult(result: TResult?): Boolean = task.complete(result, null)

    fun setException(e: Exception) {
        if (!task.complete(null, e)) throw IllegalStateException("Task is already complete")
    }
}
