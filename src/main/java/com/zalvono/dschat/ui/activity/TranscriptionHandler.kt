/*
 * Runs a caller-supplied action on each entry of a shared Long-keyed transcription map every 500
 * ms, on the IO dispatcher inside the given lifecycle scope. The map lives in a state flow that
 * callers replace through updateTranscriptionMap. Each pass reads one snapshot of it, so changes
 * made during a pass show up on the next one. join cancels the loop and clears the job so polling
 * can start again.
 */
package com.zalvono.dschat.ui.activity

import androidx.lifecycle.LifecycleCoroutineScope
import com.zalvono.dschat.data.transcription.Transcription
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TranscriptionHandler(private val _scope: LifecycleCoroutineScope) {
    companion object {
        val POLLING_INTERVAL_DURATION = 500.milliseconds
    }

    private var _pollingJob: Job? = null
    private val _transcriptionMapStateFlow = MutableStateFlow<Map<Long, Transcription>>(emptyMap())

    fun startPolling(pollingAction: (Long, Transcription) -> Unit) {
        // A call while a polling job exists is ignored, and the first action keeps running.
        if (_pollingJob != null) {
            return
        }

        _pollingJob = _scope.launch(Dispatchers.IO) {
            while (isActive) {
                val transcriptionMap = _transcriptionMapStateFlow.value
                transcriptionMap.forEach { pollingAction(it.key, it.value) }
                delay(POLLING_INTERVAL_DURATION)
            }
        }
    }

    fun join() {
        _pollingJob?.cancel()
        _pollingJob = null
    }

    fun updateTranscriptionMap(action: (Map<Long, Transcription>) -> Map<Long, Transcription>) {
        // The state flow's update may call action more than once under contention, so action
        // should only compute and return the new map.
        _transcriptionMapStateFlow.update { action(it) }
    }
}
