/*
 * Background worker that gets its component on the main thread, injects itself, then reads the
 * saved login base URL. When RelayUtil.isQuickConnectId accepts that URL's host, it queues a
 * relay-update intent for ConnectivityService and holds the worker for one minute before
 * succeeding. Other hosts succeed at once. Scheduling goes through checkRelayRecord, which
 * enqueues one-time work under a fixed tag.
 */
package com.zalvono.dschat.data.worker

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.service.ConnectivityService
import com.zalvono.dschat.injection.component.IWorkerComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.WorkerComponentProvider
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RelayWorker(appContext: Context, params: WorkerParameters) :
	CoroutineWorker(appContext, params),
	IComponentProvider.Direct<ListenableWorker, IWorkerComponent> by WorkerComponentProvider() {

	@Inject
	lateinit var _preferencesHelper: PreferencesHelper

	override suspend fun doWork(): Result {
		// A null component ends the work as failed before anything is injected.
		val component = withContext(Dispatchers.Main) {
			getComponent(this@RelayWorker)
		} ?: return Result.failure()

		// Must run before doCheckRelayRecord, because reading the lateinit _preferencesHelper
		// first would throw.
		component.inject(this)

		return doCheckRelayRecord()
	}

	private suspend fun doCheckRelayRecord(): Result {
		return withContext(Dispatchers.IO) {
			// With no stored login data or base URL, the result is failure, not success.
			val baseUrl = _preferencesHelper.getLoginData()?.baseUrl ?: return@withContext Result.failure()

			if (RelayUtil.isQuickConnectId(baseUrl.host)) {
				Log.e(TAG, "Start check relay record")

				enqueueConnectivityService()

				// Suspends for one minute without blocking a thread, so the work stays running
				// after the service is queued.
				delay(DELAY_CHECK_RELAY_RECORD)
			}

			return@withContext Result.success()
		}
	}

	private fun enqueueConnectivityService() {
		applicationContext.run {
			val intent = Intent(this, ConnectivityService::class.java)
				.apply {
					action = "com.zalvono.sylib.syhttp3.UPDATE_RELAY"
				}

			JobIntentService.enqueueWork(
				this,
				ConnectivityService::class.java,
				10115,
				intent
			)
		}
	}

	companion object {
		private val TAG = RelayWorker::class.simpleName.orEmpty()
		private val TAG_CHECK_RELAY = TAG + "CheckRelay"
		private val DELAY_CHECK_RELAY_RECORD = 1.toDuration(DurationUnit.MINUTES)

		fun checkRelayRecord(workManager: ChatWorkManager, isForceCheckNow: Boolean = false) {
			workManager.enqueueOneTimeWork(
				RelayWorker::class,
				TAG_CHECK_RELAY,
				if (isForceCheckNow) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP
			)
		}
	}
}
