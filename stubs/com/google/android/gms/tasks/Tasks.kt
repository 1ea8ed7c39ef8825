// Stand-in for Google Play services' Tasks: completed tasks and a blocking wait.
package com.google.android.gms.tasks

import java.util.concurrent.ExecutionException

object Tasks {
    fun <T> forResult(result: T): Task<T> = TaskCompletionSource<T>().also { it.setResult(result) }.task

    fun forException(e: Exception?): Task<Any?> = Task<Any?>().also { it.complete(null, e) }

    /** Blocks until [task] completes; a failed task throws ExecutionException. */
    fun <T> await(task: Task<T>): T? {
        // No main-thread check here, unlike Play services.
        task.done.await()
        val error = task.exception
        if (error != null) throw ExecutionException(error)
        return task.result
    }
}
