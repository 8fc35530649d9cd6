package com.zalvono.dschat.util.job

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.onFailure

/**
 * Jobs who enter the channel will be executed sequentially, except coroutine scheduling effects.
 *
 * @param jobCapacity The channel capacity.
 * When the buffer of the channel is full, "the oldest one will be dropped".
 */
class JobSequencer(private val _consumerScope: CoroutineScope, jobCapacity: Int = 15) {

    private val _jobChannel: Channel<Job> = run {
        // Good to dump queued channel contents if data overflow with another `BufferOverflow` option.
        Channel(jobCapacity, BufferOverflow.DROP_OLDEST)
    }

    /**
     * Runs after _jobChannel is initialized, because properties and init blocks run in declaration
     * order.
     */
    init {
        attachListener(_consumerScope)
    }

    private fun attachListener(scope: CoroutineScope) {
        val databaseJob =
            scope.launch(Dispatchers.IO) { _jobChannel.consumeEach { it.join() } }
        databaseJob.invokeOnCompletion {
            Log.e(TAG, "databaseJob invokeOnCompletion called", it)
            // Closing makes later trySend calls fail and get logged instead of queuing jobs no
            // consumer will join.
            _jobChannel.close()
        }
    }

    /**
     * Add a job to the channel to be executed sequentially.
     *
     * @param scope This block will be executed within the given scope.
     * @param block The coroutine block.
     */
    fun addJob(scope: CoroutineScope = _consumerScope, block: suspend () -> Unit) {
        internalAddJob(scope, _jobChannel, block)
    }

    /**
     * The function commonly used to add jobs to the channels.
     *
     * @param scope This block will be executed within the given scope.
     * @param channel The channel for holding jobs.
     * @param block The coroutine block.
     */
    private fun internalAddJob(
        scope: CoroutineScope,
        channel: Channel<Job>,
        block: suspend () -> Unit,
    ) {
        // LAZY keeps the job from running until the consumer's join starts it, so a job dropped as
        // oldest never starts.
        val job = scope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) { block() }

        channel.trySend(job).onFailure {
            Log.e(TAG, "internalAddJob failed: ", it)
        }
    }

    companion object {
        private val TAG = JobSequencer::class.simpleName ?: ""
    }
}
