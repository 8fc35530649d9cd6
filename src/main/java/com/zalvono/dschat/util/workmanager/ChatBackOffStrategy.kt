package com.zalvono.dschat.util.workmanager

import androidx.work.BackoffPolicy
import androidx.work.WorkRequest
import java.time.Duration

/** How long WorkManager waits before it retries a work that asked for a retry. */
sealed class ChatBackOffStrategy(val backoffPolicy: BackoffPolicy, val duration: Duration) {

    /** The wait doubles on each retry, starting from [initialDelay]. */
    class Exponential(initialDelay: Duration = Duration.ofMillis(WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS)) :
        ChatBackOffStrategy(BackoffPolicy.EXPONENTIAL, initialDelay)
}
