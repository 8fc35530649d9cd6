/*
 * Unpacks a check result and passes only its Boolean flag to onSent, ignoring the post list.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.model.PostSchedule

class CheckSchedulePostExistsSent(
    private val result: Pair<Boolean, List<PostSchedule>>,
    private val onSent: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        val (doSent, _) = result

        onSent(doSent)
    }
}
