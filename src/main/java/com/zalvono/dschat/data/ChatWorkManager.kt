/*
 * Wraps WorkManager so callers enqueue unique one-time or periodic work and cancel work by tag or
 * all at once. Both enqueue methods build a request for the given worker class and pass it through
 * applyCommonConfig with the same tag, data, delay, constraints and backoff. They then enqueue it
 * as unique work named by that tag, so a second enqueue with the same tag is settled by the
 * caller's existing-work policy. The WorkManager instance is taken from the application context on
 * first use.
 */
package com.zalvono.dschat.data

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zalvono.dschat.ext.applyCommonConfig
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.util.workmanager.ChatBackOffStrategy
import com.zalvono.dschat.util.workmanager.ChatConstraints
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.toJavaDuration

@Singleton
class ChatWorkManager @Inject constructor(@ApplicationContext private val _appContext: Context) {

    /**
     * Resolved on first use rather than at construction, from the application context held by this
     * singleton.
     */
    private val _workManager: WorkManager by casLazy { WorkManager.getInstance(_appContext) }

    fun <T: ListenableWorker> enqueueOneTimeWork(
        name: KClass<T>,
        tag: String,
        existingPolicy: ExistingWorkPolicy,
        data: Data? = null,
        initialDelay: Duration? = null,
        constraints: ChatConstraints = ChatConstraints(),
        backOffStrategy: ChatBackOffStrategy = ChatBackOffStrategy.Exponential(),
        isExpedited: Boolean = false
    ) {
        // The optional delay converts to java.time.Duration only when present; null is passed
        // through to applyCommonConfig unchanged.
        val builder = OneTimeWorkRequest.Builder(name)
            .applyCommonConfig(
                tag = tag,
                data = data,
                initialDelay = initialDelay?.toJavaDuration(),
                constraints = constraints,
                backOffStrategy = backOffStrategy
            )

        // With this policy, an expedited request that exceeds the app's expedited quota runs as
        // ordinary work instead of being rejected.
        if (isExpedited) {
            builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        }

        val request = builder.build()

        // The tag is also the unique work name, so existingPolicy decides whether pending work
        // with that name is kept, replaced or appended to.
        _workManager.enqueueUniqueWork(
            tag,
            existingPolicy,
            request
        )
    }

    fun <T: ListenableWorker> enqueuePeriodicWork(
        name: KClass<T>,
        tag: String,
        period: Duration,
        existingPolicy: ExistingPeriodicWorkPolicy,
        data: Data? = null,
        initialDelay: Duration? = null,
        constraints: ChatConstraints = ChatConstraints(),
        backOffStrategy: ChatBackOffStrategy = ChatBackOffStrategy.Exponential()
    ) {
        // flex interval of five minutes
        val periodicWork = PeriodicWorkRequest.Builder(
            name,
            period.toJavaDuration(),
            java.time.Duration.ofMillis(300_000L)
        ).applyCommonConfig(
            tag = tag,
            data = data,
            initialDelay = initialDelay?.toJavaDuration(),
            constraints = constraints,
            backOffStrategy = backOffStrategy
        ).build()

        // As with one-time work, the tag is the unique name, and ExistingPeriodicWorkPolicy
        // settles a clash with an already scheduled periodic request.
        _workManager.enqueueUniquePeriodicWork(
            tag,
            existingPolicy,
            periodicWork
        )
    }

    /**
     * Each tag is cancelled with its own call; calling with no tags cancels nothing.
     */
    fun cancelAllWorksByTags(vararg tags: String) {
        tags.forEach { _workManager.cancelAllWorkByTag(it) }
    }

    /**
     * Cancels every request from this app's WorkManager, not only the ones enqueued through this
     * class.
     */
    fun cancelAllWorks() {
        _workManager.cancelAllWork()
    }
}
