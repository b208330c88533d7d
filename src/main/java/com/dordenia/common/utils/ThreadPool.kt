/*
 * Wraps one ExecutorService, reached through a shared instance that is created lazily as a fixed
 * pool of twice the available processor count. Every submit and invoke method returns null for a
 * null task or collection instead of throwing, and otherwise forwards straight to the executor.
 * execute and executeAll silently drop work once the pool is shut down. The submit and invoke
 * methods make no such check and leave rejection to the executor.
 */
package com.dordenia.common.utils

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

/**
 * Only the companion's lazy holder calls this constructor, so every caller shares a single
 * executor.
 */
class ThreadPool private constructor(type: Type, corePoolSize: Int) {

    private val exec: ExecutorService

    private enum class Type {
        FixedThread, CachedThread, SingleThread
    }

    init {
        // corePoolSize matters only for FixedThread; the other two types ignore it.
        exec = when (type) {
            Type.FixedThread -> Executors.newFixedThreadPool(corePoolSize)
            Type.CachedThread -> Executors.newCachedThreadPool()
            Type.SingleThread -> Executors.newSingleThreadExecutor()
        }
    }

    /**
     * Blocks until one task completes without throwing and returns its result; the remaining tasks
     * are cancelled.
     */
    fun <T> invokeAny(tasks: Collection<Callable<T>>?): T? {
        return if (tasks == null) {
            null
        } else exec.invokeAny(tasks)
    }

    fun isShutdown(): Boolean {
        return exec.isShutdown()
    }

    fun <T> invokeAll(tasks: Collection<Callable<T>>?): List<Future<T>>? {
        return if (tasks == null) {
            null
        } else exec.invokeAll(tasks)
    }

    fun <T> submitCallable(task: Callable<T>?): Future<T>? {
        return if (task == null) {
            null
        } else exec.submit<T>(task)
    }

    /**
     * Tasks still unfinished when the timeout elapses are cancelled, and their futures report
     * cancellation.
     */
    fun <T> invokeAll(tasks: Collection<Callable<T>>?, timeout: Long, unit: TimeUnit): List<Future<T>>? {
        return if (tasks == null) {
            null
        } else exec.invokeAll(tasks, timeout, unit)
    }

    fun <T> submitRunnableWithResult(task: Runnable?, result: T): Future<T>? {
        return if (task == null) {
            null
        } else exec.submit<T>(task, result)
    }

    fun shutdown() {
        exec.shutdown()
    }

    fun execute(command: Runnable?) {
        if (command != null && !exec.isShutdown) {
            exec.execute(command)
        }
    }

    fun submitRunnable(task: Runnable?): Future<*>? {
        return if (task == null) {
            null
        } else exec.submit(task)
    }

    fun executeAll(list: ArrayList<Runnable?>?) {
        if (list != null && !exec.isShutdown) {
            // Null entries are skipped, so one null does not stop the remaining runnables from
            // being queued.
            for (run in list) {
                if (run == null) {
                    continue
                }
                exec.execute(run)
            }
        }
    }

    fun <T> invokeAny(tasks: Collection<Callable<T>>?, timeout: Long, unit: TimeUnit): T? {
        return if (tasks == null) {
            null
        } else exec.invokeAny(tasks, timeout, unit)
    }

    fun isTerminated(): Boolean {
        return exec.isTerminated()
    }

    /**
     * Returns the queued tasks that never started.
     */
    fun shutdownNow(): List<Runnable> {
        return exec.shutdownNow()
    }

    @Throws(InterruptedException::class)
    fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        return exec.awaitTermination(timeout, unit)
    }

    companion object {
        val instance: ThreadPool
            get() = instanceHolder.value
        /**
         * With eight available processors the pool gets 16 threads; SYNCHRONIZED ensures that
         * concurrent first accesses build only one pool.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ThreadPool(
                    Type.FixedThread,
                    Runtime.getRuntime().availableProcessors() * 2
            )
        }
    }
}
