/*
 * Extensions for Kotlin Flows: throttling, collecting only while an Android Lifecycle is active,
 * and turning a Flow into a StateFlow. The lifecycle helpers cancel collection when the lifecycle
 * drops below the given state and start collecting again when it rises back.
 * `launchCollectInLifecycle` wraps `collectInLifecycle` in the owner's lifecycleScope.
 */
package com.zalvono.dschat.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

// Emits the latest value, then waits [duration] before the next one can be emitted.
fun <T> Flow<T>.throttleLatest(duration: Duration): Flow<T> {
    val flow = this
    return flow {
        // Because of conflate, values that arrive during the delay are dropped except the newest.
        // For example, after emitting 0, if 1, 2 and 3 arrive during the wait, 3 is emitted next.
        flow.conflate()
            .collect {
                emit(it)
                delay(duration)
            }
    }
}

fun <T> Flow<T>.launchCollectInLifecycle(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: FlowCollector<T>
): Job {
    // The returned Job lets the caller stop collection early, and lifecycleScope cancels it when
    // the owner is destroyed.
    return owner.lifecycleScope.launch {
        collectInLifecycle(owner.lifecycle, minActiveState, collector)
    }
}

suspend fun <T> Flow<T>.collectInLifecycle(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: FlowCollector<T>
) {
    // This suspends until the lifecycle is destroyed, and each re-entry into the state collects a
    // cold flow again from its start.
    lifecycle.repeatOnLifecycle(minActiveState) {
        collect(collector)
    }
}

suspend fun <T> Flow<T>.collectLatestInLifecycle(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: suspend (T) -> Unit
) {
    lifecycle.repeatOnLifecycle(minActiveState) {
        // collectLatest cancels a collector call that is still running when a newer value arrives.
        this@collectLatestInLifecycle.collectLatest(collector)
    }
}

suspend fun <T : Any> Flow<T>.tryStateIn(scope: CoroutineScope): Result<StateFlow<T>> {
    return try {
        // This stateIn suspends until the first value, so an upstream failure before it becomes a
        // failed Result.
        Result.success(stateIn(scope))
    } catch (ex: CancellationException) {
        // Cancellation is rethrown so it keeps propagating instead of becoming a failed Result.
        throw ex
    } catch (ex: Throwable) {
        Result.failure(ex)
    }
}

fun <T> Flow<T>.stateInEagerly(scope: CoroutineScope, initialValue: T): StateFlow<T> {
    // Eagerly starts collecting at once, and readers see initialValue until the first emission.
    return stateIn(scope, SharingStarted.Eagerly, initialValue)
}
