/*
 * Applies a shared tag, constraints and backoff to any WorkManager request builder and returns
 * that same builder for chaining.
 */
package com.zalvono.dschat.ext

import androidx.work.Data
import androidx.work.WorkRequest
import com.zalvono.dschat.util.workmanager.ChatBackOffStrategy
import com.zalvono.dschat.util.workmanager.ChatConstraints
import java.time.Duration

fun <T : WorkRequest.Builder<*, *>> T.applyCommonConfig(
    tag: String,
    data: Data?,
    initialDelay: Duration?,
    constraints: ChatConstraints,
    backOffStrategy: ChatBackOffStrategy
) = this.apply {
    addTag(tag)
    // A null data or delay leaves the builder's own default unchanged.
    data?.let {
        setInputData(it)
    }
    initialDelay?.let {
        setInitialDelay(it)
    }
    setConstraints(constraints.toWorkConstraints())
    setBackoffCriteria(
        backOffStrategy.backoffPolicy,
        backOffStrategy.duration
    )
}
