/*
 * Executors that run tasks inline on the caller or post them to the main looper.
 */
package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object ExecutorUtils {
    fun directExecutor() = Executor { it.run() }

    fun mainExecutor() = Executor { Handler(Looper.getMainLooper()).post(it) }
}
