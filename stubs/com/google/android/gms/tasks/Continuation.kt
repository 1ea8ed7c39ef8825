// Stand-in for Google Play services' Continuation: work run on a completed task.
package com.google.android.gms.tasks

interface Continuation<TResult, TContinuationResult> {
    fun then(task: Task<TResult>): TContinuationResult
}
