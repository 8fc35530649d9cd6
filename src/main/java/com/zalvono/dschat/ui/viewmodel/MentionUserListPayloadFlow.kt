/*
 * Turns a flow of lists into a flow of MentionUserListPayload values, one per list, by collecting
 * the source through MentionUserListPayloadCollector.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@JvmInline
value class MentionUserListPayloadFlow(
    private val source: Flow<List<Any?>>
) : Flow<MentionUserListPayload> {
    override suspend fun collect(collector: FlowCollector<MentionUserListPayload>) {
        source.collect(
            MentionUserListPayloadCollector(collector)
        )
    }
}
