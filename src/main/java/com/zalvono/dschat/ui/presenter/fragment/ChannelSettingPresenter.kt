/*
 * Builds channel-setting info for a fragment's view by combining three flows: the channel entity,
 * a state flow of teams keyed by team id, and a pair of member and group role maps for the
 * channel. flowOnChannel launches one coroutine in the view scope, registered through cancelAndSet
 * under a fixed job key. Each combined emission is turned into ChannelSettingInfo on the IO
 * dispatcher and passed to the attached view through a lifecycle-bound collection.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IChannelSettingMvpView
import com.zalvono.dschat.ui.state.channel.setting.ChannelSettingInfo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ChannelSettingPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _spannableParser: SpannableParser,
    private val _channelMemberRepository: ChannelMemberRepository,
    private val _preferencesRepository: PreferencesRepository,
) : BaseFragmentPresenter<IChannelSettingMvpView>() {

    companion object {
        /**
         * Every call of flowOnChannel hands this same key to cancelAndSet, whatever the channel
         * id.
         */
        private const val JOB_FLOW_CHANNEL_AND_SELF = "flow_channel_and_self"
    }

    // Combines the channel, its team and its members into setting info pushed to the view
    fun flowOnChannel(channelId: Int) {
        cancelAndSet(JOB_FLOW_CHANNEL_AND_SELF,
            _lifecycle.viewScope.launch {
                // If the team state flow cannot be built, the coroutine returns before combining;
                // if the combined state flow fails, getOrNull yields null and no info reaches the
                // view.
                combine(
                    _accountManager.channelEntry.flowOnChannel(channelId),
                    getTeamIdPayloadMapStateFlow(this) ?: return@launch,
                    _channelMemberRepository.getChannelMemberMapPairFlow(channelId.toLong())
                ) { channel, teamIdPayloadMap, (memberMap, groupMap) ->
                    processToSettingInfo(channel, teamIdPayloadMap, memberMap, groupMap)
                }.flowOn(Dispatchers.IO).tryStateIn(this).getOrNull()
                    ?.collectInLifecycle(_lifecycle.lifecycle) { info ->
                        mMvpView?.onChannelSettingInfoRetrieved(info)
                    }
            }
        )
    }

    /**
     * Team entities become a teamId to TeamPayload map, where a repeated team id keeps its last
     * entry, as associate does; a failed tryStateIn gives null.
     */
    private suspend fun getTeamIdPayloadMapStateFlow(
        scope: CoroutineScope,
    ): StateFlow<Map<Long, TeamPayload>>? =
        _accountManager.teamEntry.flowOnTeamList()
            .map { entities ->
                entities.associate { it.teamId to TeamPayload(it.name, it.permission) }
            }
            .flowOn(Dispatchers.IO)
            .tryStateIn(scope).getOrNull()

    private suspend fun processToSettingInfo(
        channel: ChatChannelEntity,
        teamIdPayloadMap: Map<Long, TeamPayload>,
        memberMap: Map<Long, ChannelMemberRoleInfo>,
        groupMap: Map<Long, ChannelMemberGroupRoleInfo>,
    ): ChannelSettingInfo {
        // A channel with no team id, or whose team is absent from the map, gets an empty team name
        // and null permission; for example, teamId 5 against a map holding only 3 gives a null
        // payload.
        val payload = channel.teamId?.let { teamIdPayloadMap[it] }

        return ChannelSettingInfo.newInstance(
            channel = channel,
            teamName = payload?.teamName ?: "",
            teamPermission = payload?.permission,
            spannableParser = _spannableParser,
            memberMap = memberMap,
            groupMap = groupMap,
            selfId = _preferencesRepository.getMyUserId(),
        )
    }

    /**
     * Keeps just the two team fields that the setting info needs.
     */
    private data class TeamPayload(
        val teamName: String,
        val permission: TeamPermission,
    )
}
