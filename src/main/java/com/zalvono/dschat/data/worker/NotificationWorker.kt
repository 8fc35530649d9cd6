/*
 * Background job that posts a notification for a received push message. Callers enqueue it through
 * receiveMessage, which puts an action and the message into the work input. doWork checks the
 * action, gets a dependency component on the main thread and injects the helpers. It then goes to
 * doReceiveMessage, which hands the message to the notification helper on the IO dispatcher.
 */
package com.zalvono.dschat.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.local.PushNotificationHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.injection.component.IWorkerComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.WorkerComponentProvider
import com.zalvono.dschat.util.workmanager.ChatConstraints
import com.zalvono.sylibx.webapi.extension.require
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationWorker(
	context: Context,
	workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters),
	IComponentProvider.Direct<ListenableWorker, IWorkerComponent> by WorkerComponentProvider() {
	@Inject lateinit var _preferencesHelper: PreferencesHelper
	@Inject lateinit var _pushNotificationHelper: PushNotificationHelper
	/**
	 * Evaluated on first use, so the message is read only on the receive path, after injection.
	 */
	private val _message by casLazy { inputData.getString(KEY_MESSAGE).require() }

	override suspend fun doWork(): Result {
		val action = inputData.getString(KEY_ACTION)
		if (action.isNullOrEmpty()) return Result.failure()

		// The component is fetched on the main thread, and a null one fails the work. Injection
		// has to finish before either @Inject field is read.
		val component = withContext(Dispatchers.Main) { getComponent(this@NotificationWorker) } ?: return Result.failure()
		component.inject(this)

		// Any action other than receive_message fails the work.
		return when (action) {
			VALUE_ACTION_RECEIVE_MESSAGE -> doReceiveMessage()
			else -> Result.failure()
		}
	}

	private suspend fun doReceiveMessage(): Result {
		return withContext(Dispatchers.IO) {
			_pushNotificationHelper.notifyReceivedMessage(_message)
			return@withContext Result.success()
		}
	}

	companion object {
		private const val TAG = "NotificationWorker"
		private const val KEY_MESSAGE = "message"
		private const val KEY_ACTION = "action"
		private const val TAG_MESSAGE = "${TAG}Message"
		private const val VALUE_ACTION_RECEIVE_MESSAGE = "receive_message"

		fun receiveMessage(workManager: ChatWorkManager, message: String) {
			val inputData = Data.Builder()
				.putString(KEY_ACTION, VALUE_ACTION_RECEIVE_MESSAGE)
				.putString(KEY_MESSAGE, message)
				.build()

			workManager.enqueueOneTimeWork(
				NotificationWorker::class,
				tag = TAG_MESSAGE,
				existingPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
				data = inputData,
				constraints = ChatConstraints(networkConnected = false))
		}
	}
}
