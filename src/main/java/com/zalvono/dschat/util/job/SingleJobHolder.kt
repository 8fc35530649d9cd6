package com.zalvono.dschat.util.job

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A special job holder that only holds one job.
 * In other words, it ensures that only the given job can be launched.
 * Once a request coroutine block invokes, the previous one will be canceled.
 */
class SingleJobHolder {

    private var _job: Job? = null

    fun relaunch(
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Cancels the previous job so only the latest launch stays active, though cancellation is
        // cooperative.
        _job?.cancel()
        return scope.launch(block = block).also { _job = it }
    }

    fun cancel() {
        _job?.cancel()
        _job = null
    }
}
