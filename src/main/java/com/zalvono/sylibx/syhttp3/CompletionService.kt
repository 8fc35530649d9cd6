/*
 * Runs submitted Callables on an async executor and hands back results in completion order,
 * preferring the first non-null one. submit counts tasks, and every take loop runs at most that
 * many times so it never waits for a task that was not submitted. takeFirstAndOtherResult blocks
 * the caller until the first non-null result, then drains the rest on the executor and reports
 * each later non-null result and the end through OtherResultCallback. takeFirstResult blocks the
 * same way but leaves later results untaken.
 */
package com.zalvono.sylibx.syhttp3

import android.util.Log
import com.zalvono.sylibx.syhttp3.relay.utils.RelayExecutors
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.ExecutorService

/**
 * 類似 java.util.concurrent.ExecutorCompletionService
 * 但是 ExecutorCompletionService 這個類別是會阻塞第一個 task 成功才會離開，
 * 而且就算取得 第一個 task 成功，該阻塞也無法離開
 * 而此 CompletionService 可以取得第一個 task 且，藉由呼叫 takeFirstAndOtherResult 這個方法可取得其他剩餘 task 的結果
 */
class CompletionService<T> {

    private val executor: ExecutorService = RelayExecutors.newAsyncTaskExecutor(TAG)
    private val mService = ExecutorCompletionService<T>(executor)
    /**
     * Count of submitted tasks; it is never lowered, so the take loops measure their own progress
     * against it.
     */
    private var mCount: Int = 0

    fun hasTask(): Boolean {
        return mCount > 0
    }

    fun submit(callable: Callable<T>) {
        mService.submit(callable)
        mCount++
    }

    fun shutdownNow() {
        if (!executor.isShutdown && !executor.isTerminated) {
            executor.shutdownNow()
        }
    }

    /**
     * 取第一個 task 並且 把剩餘的 task 取完
     */
    fun takeFirstAndOtherResult(otherResultCallback: OtherResultCallback<T>): T? {
        var result: T? = null
        // The index here counts takes, not successes: with 3 tasks and the first non-null at take
        // 1, draining restarts at 2, while with 2 tasks it starts at 2 and just calls onFinished.
        val onResultSuccess: (index: Int, value: T?) -> Unit = { index, value ->
            result = value
            if (index < mCount) {
                asyncTakeOtherResult(otherResultCallback, index + 1)
            }
        }

        fun onFinish() {
            otherResultCallback.onFinished()
        }
        // If no task yields a non-null value, onFinished runs on this thread and null is returned.
        internalTakeResult(start = 0, onResultSuccess = onResultSuccess, onFinish = ::onFinish)
        return result
    }

    /**
     * 直接回傳第一個 task
     */
    fun takeFirstResult(): T? {
        var result: T? = null
        result = internalTakeResult()
        return result
    }

    /**
     *
     * @param callBack 這個需要自行釋放資源
     */
    private fun asyncTakeOtherResult(callBack: OtherResultCallback<T>, start: Int) {
        // Each step runs on the executor and takes results from start until the next non-null one,
        // then schedules itself again or ends; once the executor is shut down no step is
        // scheduled.
        runOnOtherThread {
            fun onResultSuccess(index: Int, result: T?) {
                callBack.onOtherResultSuccess(result)

                if (index + 1 < mCount) {
                    asyncTakeOtherResult(callBack, index + 1)
                } else {
                    callBack.onFinished()
                }
            }
            fun onFinish() {
                callBack.onFinished()
            }
            internalTakeResult(start = start, onResultSuccess = ::onResultSuccess, onFinish = ::onFinish)
        }
    }

    private fun runOnOtherThread(runnable: Runnable) {
        if (!executor.isShutdown && !executor.isTerminated) {
            executor.execute(runnable)
        }
    }

    // Returns the first non-null result; onFinish runs only when no task produced one.
    private fun internalTakeResult(start: Int = 0
                                   , onResultSuccess: ((index: Int, result: T?) -> Unit)? = null
                                   , onFinish: (() -> Unit)? = null): T? {
        for (index in start until mCount) {
            try {
                // Blocks until any task completes; null results and failed tasks use up a slot
                // without ending the loop.
                val result = mService.take().get()
                if (result != null) {
                    onResultSuccess?.invoke(index, result)
                    return result
                }

            } catch (e: InterruptedException) {
                Log.e(TAG, "InterruptedException: " + (e.message ?: ""))
                // Restores the interrupt flag and stops taking, so onFinish still runs.
                Thread.currentThread().interrupt()
                break
            } catch (e: ExecutionException) {
                Log.e(TAG, "ExecutionException: " + (e.message ?: ""))
            }
        }

        onFinish?.invoke()
        return null
    }

    interface OtherResultCallback<T> {
        fun onOtherResultSuccess(result: T?)
        fun onFinished()
    }

    companion object {
        private const val TAG = "CompletionService"
    }
}
