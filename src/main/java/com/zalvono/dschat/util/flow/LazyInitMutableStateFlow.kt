package com.zalvono.dschat.util.flow

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull

/**
 * Lazy init StateFlow.
 *
 * The implement invokes init method when the first value is requested, and updated wrapped
 * StateFlow value. The init method value is returned to client.
 *
 * This is thread safe implementation, the synchronization is implemented with compare-and-set
 * on an init status StateFlow.
 */
class LazyInitMutableStateFlow<T, F : MutableStateFlow<T>>(
    private val _wrappedFlow: F,
    private val _initMethod: suspend () -> T,
) {
    /**
     * The variable indicates if the init method has been invoked and initialized the state holder.
     */
    private val _initStateFlow = MutableStateFlow(InitStatus.NOT_INITIALIZED)

    suspend fun get(): T {
        // If the init method throws anything but cancellation, this still returns, with the
        // wrapped flow's current value.
        awaitInitStatus()
        return _wrappedFlow.value
    }

    /**
     * Returns wrapped flow.
     */
    suspend fun getFlow(): F {
        awaitInitStatus()
        return _wrappedFlow
    }

    private suspend fun awaitInitStatus() {
        withContext(Dispatchers.IO) {
            when (_initStateFlow.value) {
                InitStatus.INITIALIZED -> Unit
                InitStatus.INITIALIZING -> initializingAwait()
                InitStatus.NOT_INITIALIZED -> {
                    // Assign INITIALIZING succeed means this thread would invoke the init method
                    if (_initStateFlow.compareAndSet(
                            InitStatus.NOT_INITIALIZED,
                            InitStatus.INITIALIZING
                        )
                    ) {
                        // Init method with error handling
                        try {
                            // The wrapped value is written before the status turns INITIALIZED, so
                            // a waiter released by INITIALIZED already reads the initialized
                            // value.
                            _wrappedFlow.value = _initMethod.invoke()
                            _initStateFlow.value = InitStatus.INITIALIZED
                        } catch (e: CancellationException) {
                            // If the current job is cancelled, the work should be tried next time
                            // by next try.
                            _initStateFlow.value = InitStatus.NOT_INITIALIZED
                            throw e
                        } catch (e: Throwable) {
                            // Other errors are not passed to the caller; allow a later retry.
                            _initStateFlow.value = InitStatus.NOT_INITIALIZED
                        }
                    } else {
                        // Failed to assign INITIALIZING means another thread is being
                        // initializing, so here would wait for the status finished.
                        initializingAwait()
                    }
                }
            }
        }
    }

    private suspend fun initializingAwait() {
        // StateFlow never completes, so this suspends until the initializer leaves INITIALIZING.
        val status = _initStateFlow
            .firstOrNull { it == InitStatus.INITIALIZED || it == InitStatus.NOT_INITIALIZED }
        if (status == InitStatus.NOT_INITIALIZED) {
            // The initializer failed or was cancelled; go through the race again, so this caller
            // may become the initializer itself.
            awaitInitStatus()
        }
    }

    /**
     * NOT_INITIALIZED moves to INITIALIZING only through compareAndSet, so one caller initializes
     * at a time. INITIALIZING then moves to INITIALIZED or back to NOT_INITIALIZED. Nothing leaves
     * INITIALIZED.
     */
    private enum class InitStatus {
        NOT_INITIALIZED,
        INITIALIZING,
        INITIALIZED,
    }
}
