package app.exec

import java.util.concurrent.Executor

/** Executor that runs its tasks one at a time, in order. */
fun interface SerialExecutor : Executor
