// Stand-in for Google Play services' Task (not served by any reachable registry): the result of an
// asynchronous operation, completed once through its TaskCompletionSource.
package com.google.android.gms.tasks

import java.util.concurrent.CountDownLatch

class Task<TResult> {
    internal val done = CountDownLatch(1)
    private var value: TResult? = null
    var exception: Exception? = null
        private set

    val isComplete: Boolean
        get() = done.count == 0L

    val isSuccessful: Boolean
        get() = isComplete && exception == null

    /**
     * Throws a RuntimeException failure bare; Play services wraps every failure in
     * RuntimeExecutionException.
     */
    val result: TResult?
        get() = getResult(RuntimeException::class.java)

    /** Returns the result, throwing the failure itself when it is a [type], else wrapped. */
    fun <X : Throwable> getResult(type: Class<X>): TResult? {
        if (!isComplete) throw IllegalStateException("Task is not yet complete")
        val error = exception ?: return value
        if (type.isInstance(error)) throw type.cast(error)!!
        throw RuntimeException(error)
    }

    @Synchronized
    internal fun complete(result: TResult?, error: Exception?): Boolean {
        if (isComplete) return false
        value = result
        exception = error
        done.countDown()
        return true
    }
}
