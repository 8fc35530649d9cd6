package com.zalvono.dschat.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.injection.component.IWorkerComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.WorkerComponentProvider
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Background task for ChatSocket control.
 *
 * Note:
 * Deactivation disconnects only after a delay,
 * in case another worker task re-creates the web socket again.
 */
class SocketWorker(
        context: Context,
        workerParams: WorkerParameters
) :
        CoroutineWorker(context, workerParams),
        IComponentProvider.Direct<ListenableWorker, IWorkerComponent> by WorkerComponentProvider() {


    companion object {
        private const val KEY_ACTION = "action"

        /**
         * Disconnect current socket, and stop to re-connect automatically,
         * until ChatSocket.connect() call by another foreground component.
         */
        private const val VALUE_ACTION_DISCONNECT = "action_disconnect"

        /**
         * Use when app into foreground as user available.
         */
        private const val VALUE_ACTION_ACTIVATE = "action_activate"

        /**
         * Use when app into background as disconnect again for saving data transfer,
         * until ChatSocket.connect() call by another component.
         */
        private const val VALUE_ACTION_DEACTIVATE = "action_deactivate"

        /**
         * simpleName can be null, so the tag falls back to an empty string.
         */
        private val TAG: String = SocketWorker::class.simpleName ?: ""
        private val TAG_STATE = "${TAG}State"

        /**
         * All three actions enqueue under the same TAG_STATE with ExistingWorkPolicy.REPLACE, so
         * the newest state request replaces an earlier one rather than running after it.
         */
        fun activate(workManager: ChatWorkManager) {
            workManager.enqueueOneTimeWork(
                    SocketWorker::class,
                    tag = TAG_STATE,
                    existingPolicy = ExistingWorkPolicy.REPLACE,
                    data = Data.Builder().putString(
                            KEY_ACTION,
                            VALUE_ACTION_ACTIVATE
                    ).build()
            )
        }

        fun deactivate(workManager: ChatWorkManager) {
            workManager.enqueueOneTimeWork(
                    SocketWorker::class,
                    tag = TAG_STATE,
                    existingPolicy = ExistingWorkPolicy.REPLACE,
                    data = Data.Builder().putString(
                            KEY_ACTION,
                            VALUE_ACTION_DEACTIVATE
                    ).build()
            )
        }

        fun disconnect(workManager: ChatWorkManager) {
            workManager.enqueueOneTimeWork(
                    SocketWorker::class,
                    tag = TAG_STATE,
                    existingPolicy = ExistingWorkPolicy.REPLACE,
                    data = Data.Builder().putString(
                            KEY_ACTION,
                            VALUE_ACTION_DISCONNECT
                    ).build()
            )
        }

        /**
         * Delay before disconnecting after deactivation.
         */
        private val DELAY_DISCONNECT = 30.toDuration(DurationUnit.SECONDS)
    }

    // region Injection
    @Inject
    lateinit var _accountManager: AccountManager
    // endregion

    override suspend fun doWork(): Result {
        val actionResult = inputData.getString(KEY_ACTION)

        // Work enqueued without an action has nothing to do and fails.
        if (actionResult == null) {
            return Result.failure()
        }

        // The component is looked up on the main thread. The _accountManager field stays unset
        // until inject() runs, so no action may run before this step.
        val componentResult = withContext(Dispatchers.Main) {
            getComponent(this@SocketWorker)
        }

        // Without a component, no action can reach the socket, so the work fails instead of
        // running uninjected.
        if (componentResult == null) {
            return Result.failure()
        } else {
            // Injection
            componentResult.inject(this)
        }

        // An unrecognised action string fails rather than being treated as a default.
        return when (actionResult) {
            VALUE_ACTION_DISCONNECT -> doDisconnect()
            VALUE_ACTION_ACTIVATE -> doActivate()
            VALUE_ACTION_DEACTIVATE -> doDeactivate()
            else -> Result.failure()
        }
    }

    /**
     * Success means only that the activate event was emitted, not that the socket is connected.
     */
    private suspend fun doActivate(): Result = withContext(Dispatchers.IO) {
        _accountManager.socketEntry.emitUserActivate()

        // Note: Emitter have work done.
        return@withContext Result.success()
    }

    /**
     * Deactivation sends the deactivate event at once but disconnects only after DELAY_DISCONNECT
     * (30 s). delay() is cancellable, so if a newer request replaces this work during the wait,
     * the coroutine is cancelled and the socket is never disconnected here.
     */
    private suspend fun doDeactivate(): Result = withContext(Dispatchers.IO) {
        _accountManager.socketEntry.emitUserDeactivate()

        /*
          In case of...
          1. Worker task next to re-create web socket again.
          2. Cancel work request operation.
          So, if still need disconnect after delay.
         */
        delay(DELAY_DISCONNECT)
        // Reached only when the full delay ran without this work being cancelled.
        emitDisconnect()

        // Note: Emitter have work done.
        return@withContext Result.success()
    }

    private suspend fun doDisconnect(): Result = withContext(Dispatchers.IO) {
        emitDisconnect()

        // Note: Disconnect() is just an command, not result.
        return@withContext Result.success()
    }

    private fun emitDisconnect() {
        _accountManager.socketEntry.disconnect()
    }
}
