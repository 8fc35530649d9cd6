package com.zalvono.dschat.ui.presenter.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository
import com.zalvono.dschat.data.account.repository.ChannelTabRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.data.model.item.team.TeamSectionItem
import com.zalvono.dschat.ext.collectLatestInLifecycle
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.activity.IMainListMvpView
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.conversation.ConversationInfo
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility
import com.zalvono.dschat.ui.state.list.BadgeIndicatorInfo
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.ui.state.list.ConversationGroupList
import com.zalvono.dschat.ui.state.list.TeamGroupList
import com.zalvono.dschat.ui.state.team.TeamInfo
import com.zalvono.dschat.ui.state.team.TeamVisibility
import com.zalvono.dschat.ui.state.team.TeamVisibleType
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Builds the main screen's two lists from the database: the conversations and the team channels,
 * each split into starred, regular and hidden sections, with the badge counts of the bottom tabs.
 * The list fragments sort them; this presenter only groups them.
 */
class MainListPresenter @Inject constructor(
    private val _owner: LifecycleOwner,
    private val _scope: LifecycleCoroutineScope,
    private val _accountManager: AccountManager,
    private val _channelPendingInputRepository: ChannelPendingInputRepository,
    private val _channelPendingFileRepository: ChannelPendingFileRepository,
    private val _preferencesHelper: PreferencesHelper,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _channelNameHelper: ChannelNameHelper,
    private val _channelTabRepository: ChannelTabRepository
) : BaseActivityPresenter<IMainListMvpView>() {

    private class Drafts(val inputMap: Map<Int, String>, val fileSet: Set<Long>, val tabMap: Map<Long, ChatChannelTabEntity>)

    private suspend fun draftsFlow() = _channelPendingInputRepository.getChannelIdPendingInputMapStateFlow()
        .combine(_channelPendingFileRepository.getChannelIdPendingFileSetFlow()) { input, file -> input to file }
        .combine(_channelTabRepository.getChannelTabMapStateFlow()) { (input, file), tabMap -> Drafts(input, file, tabMap) }

    fun flowOnConversationList() {
        cancelAndSet(JOB_CONVERSATION_LIST, _scope.launch {
            _accountManager.compoundEntry.flowOnConversationList()
                .combine(draftsFlow()) { list, drafts -> list to drafts }
                .combine(_licenseRepository.getUserLicenseMapStateFlow()) { (list, drafts), licenseMap ->
                    buildConversationGroupList(list, drafts, licenseMap)
                }
                .collectLatestInLifecycle(_owner.lifecycle, Lifecycle.State.CREATED) {
                    mMvpView?.onConversationListRetrieved(it)
                }
        })
    }

    fun flowOnTeamList() {
        cancelAndSet(JOB_TEAM_LIST, _scope.launch {
            _accountManager.compoundEntry.flowOnTeamAndChannel()
                .combine(draftsFlow()) { (teamList, channelList), drafts -> buildTeamGroupList(teamList, channelList, drafts) }
                .collectLatestInLifecycle(_owner.lifecycle, Lifecycle.State.CREATED) {
                    mMvpView?.onTeamListRetrieved(it)
                }
        })
    }

    private fun ChatChannelEntity.tabContext(tabMap: Map<Long, ChatChannelTabEntity>): ChannelTabContext =
        ChannelTabContext.newInstance(channelTabId, tabMap.keys.count { it > 0 }, channelTabId?.let { tabMap[it]?.name }.orEmpty())

    private fun buildConversationGroupList(
        channelList: List<ChatChannelEntity>,
        drafts: Drafts,
        licenseMap: Map<Long, com.zalvono.dschat.data.model.ILicenseType>
    ): ConversationGroupList {
        val selfId = _preferencesHelper.getMyUserId()
        val format = _preferencesHelper.getPreferUsernameFormat()
        // A conversation the user left (a group, a bot) stays in the database, not joined.
        val itemList = channelList.filter { it.isJoined }.mapNotNull { channel ->
            val info = ConversationInfo.newInstance(
                selfId, format, channel, drafts.inputMap, drafts.fileSet, _userStatusHelper, _channelNameHelper, licenseMap
            ) ?: return@mapNotNull null
            ConversationItem(info, ConversationVisibility.newInstance(channel), ConversationBadge.newInstance(channel), channel.tabContext(drafts.tabMap))
        }
        val badge = itemList.fold(BadgeIndicatorInfo()) { sum, item -> sum + BadgeIndicatorInfo.newInstance(item.visibility, item.badge) }
        return ConversationGroupList(
            starredList = itemList.filter { it.visibility == ConversationVisibility.Starred },
            conversationList = itemList.filter { it.visibility == ConversationVisibility.Visible },
            hiddenList = itemList.filter { it.visibility == ConversationVisibility.Hidden },
            badgeIndicatorInfo = badge
        )
    }

    /**
     * Joined public and private channels of joined teams. A starred channel is listed in the
     * starred section and again, as a copy, under its team. The regular and hidden channels are
     * linked to a header of their team (one for each list); the team pane groups them under it.
     */
    private fun buildTeamGroupList(teamList: List<ChatTeamEntity>, channelList: List<ChatChannelEntity>, drafts: Drafts): TeamGroupList {
        val teamMap = teamList.filter { it.isJoined }.associateBy { it.teamId }
        val starred = mutableListOf<TeamChannelItem>()
        val normal = mutableListOf<TeamChannelItem>()
        val hidden = mutableListOf<TeamChannelItem>()
        for (channel in channelList) {
            if (!channel.isJoined || !channel.isPublicOrPrivate) continue
            val team = teamMap[channel.teamId ?: continue] ?: continue
            val context = channel.tabContext(drafts.tabMap)
            fun item(isInStarred: Boolean, isCopy: Boolean) =
                TeamChannelItem.newInstance(team, channel, drafts.inputMap, drafts.fileSet, isInStarred, isCopy, context)
            val isTeamHidden = (team.lastHideAt ?: 0L) > 0L
            when {
                channel.isStar -> {
                    starred += item(isInStarred = true, isCopy = false)
                    (if (isTeamHidden) hidden else normal) += item(isInStarred = false, isCopy = true)
                }
                isTeamHidden || channel.isHidden -> hidden += item(isInStarred = false, isCopy = false)
                else -> normal += item(isInStarred = false, isCopy = false)
            }
        }
        for ((list, isHidden) in listOf(normal to false, hidden to true)) list.groupBy { it.teamInfo.id }.forEach { (teamId, items) ->
            val team = teamMap.getValue(teamId)
            TeamSectionItem(TeamInfo.fromEntity(team), TeamVisibleType.fromType(team), TeamVisibility.newInstance(team, isHidden)).setSubItems(items)
        }
        val badge = (starred + normal + hidden).filterNot { it.isCopiedFromStarred }
            .fold(BadgeIndicatorInfo()) { sum, item -> sum + BadgeIndicatorInfo.newInstance(item.visibility, item.badge) }
        return TeamGroupList(starred, normal, hidden, badge)
    }

    companion object {
        private const val JOB_CONVERSATION_LIST = "flow_on_conversation_list"
        private const val JOB_TEAM_LIST = "flow_on_team_list"
    }
}
