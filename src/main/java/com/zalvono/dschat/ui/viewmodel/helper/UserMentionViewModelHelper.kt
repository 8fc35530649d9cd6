/*
 * Turns a per-channel repository flow of mention candidates into LiveData for the UI.
 * launchCollectMentionUserList collects that flow in the caller's scope, swaps each pair into a
 * payload, debounces bursts and emits into a replayed shared flow that backs the LiveData.
 */
package com.zalvono.dschat.ui.viewmodel.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvono.dschat.data.account.repository.UserMentionRepository
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * User mention related logic
 */
@FragmentScope
class UserMentionViewModelHelper @Inject constructor(
    private val _userMentionRepository: UserMentionRepository,
) {

    companion object {
        /**
         * Debouncing keeps only the last value of any burst once 300 ms pass without a new one.
         */
        private val DEBOUNCE_DURATION = 300.milliseconds
    }

    /**
     * Replay of one lets a new LiveData observer get the latest payload, and DROP_OLDEST makes
     * tryEmit always succeed without suspending.
     */
    private val _mentionUserListPayloadSharedFlow = MutableSharedFlow<MentionUserListPayload>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val mentionUserListPayloadLiveData: LiveData<MentionUserListPayload> =
        _mentionUserListPayloadSharedFlow.asLiveData()

    @OptIn(FlowPreview::class)
    fun launchCollectMentionUserList(scope: CoroutineScope, channelId: Int): Job =
        scope.launch {
            // A null flow skips the whole chain, so the job completes without emitting anything.
            _userMentionRepository.getMemberUserMentionListNotInChannelUserIdListPairFlow(
                scope = this,
                channelId = channelId,
            )
                ?.map { (first, second) -> MentionUserListPayload(second, first) }
                ?.debounce(DEBOUNCE_DURATION)
                ?.collect {
                    _mentionUserListPayloadSharedFlow.tryEmit(it)
                }
        }
}
