/*
 * Builds combined channel and team views by joining database flows from the team, channel, user
 * and post entries, plus a chatbot lookup. Each public flow starts from a team or channel list
 * flow. Its combine steps then write extra fields into the channel entities in place: a team name,
 * member users, or the time of a failed post. The upstream work runs on Dispatchers.IO. A combined
 * flow emits only after every source has emitted once, and then again whenever any source emits.
 * The chatbot lookup turns the member of a chatbot channel who is not the current user into a user
 * entity.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isConversation
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Holds no state of its own besides the injected entries, so each flow call builds a new pipeline
 * over them.
 */
@UserScope
class CompoundEntry @Inject constructor(
        private val _preferencesHelper : PreferencesHelper,
        private val _userEntry: UserEntry,
        private val _channelEntry: ChannelEntry,
        private val _postEntry: PostEntry,
        private val _stickerEntry: StickerEntry,
        private val _searchEntry: SearchEntry,
        private val _socketEntry: SocketEntry,
        private val _pairEntry: PairEntry,
        private val _teamEntry: TeamEntry,
        ) {

    // ===== database flow by filter ===================================================

    suspend fun flowOnTeamAndChannel(): Flow<Pair<List<ChatTeamEntity>, List<ChatChannelEntity>>> =
        _teamEntry
            .flowOnTeamList()
            .combine(_channelEntry.flowOnChannelList()) { teamList, channelList ->
                teamList to appendTeamName(channelList, teamList)
            }
            .combine(_postEntry.flowOnFailedPostList()) { (teamList, channelList), failedPostList ->
                teamList to appendFailedPostList(channelList, failedPostList)
            }
            .flowOn(Dispatchers.IO)


    /**
     * Channels are narrowed to conversations before users are joined, so only those entities get
     * members loaded; teamName is not set on this path.
     */
    suspend fun flowOnConversationList(): Flow<List<ChatChannelEntity>> {
        val userFlow = _userEntry.flowOnHumanAndChatbotList()
        return _channelEntry
            .flowOnChannelList()
            .map { list ->
                list.filter { it.isConversation() }
            }
            .combine(userFlow) { conversationList, userList ->
                appendUserList(conversationList, userList)
            }
            .combine(_postEntry.flowOnFailedPostList()) { channelList, failedPostList ->
                appendFailedPostList(channelList, failedPostList)
            }
            .flowOn(Dispatchers.IO)
    }


    /**
     * Every channel gets a team name, member users and a failed post time; each combine step sets
     * a different field.
     */
    suspend fun flowOnAllChannelList(): Flow<List<ChatChannelEntity>> {
        val userFlow = _userEntry.flowOnHumanAndChatbotList()
        val teamFlow = _teamEntry.flowOnTeamList()
        val channelFlow = _channelEntry.flowOnChannelList()
        val failedPostFlow = _postEntry.flowOnFailedPostList()
        return channelFlow
            .combine(teamFlow) { channelList, teamList ->
                appendTeamName(channelList, teamList)
            }
            .combine(userFlow) { channelList, userList ->
                appendUserList(channelList, userList)
            }
            .combine(failedPostFlow) { channelList, failedPostList ->
                appendFailedPostList(channelList, failedPostList)
            }
            .flowOn(Dispatchers.IO)
    }


    // ===== appending value ===================================================

    private fun appendTeamName(
            channelList: List<ChatChannelEntity>,
            teamList: List<ChatTeamEntity>
    ): List<ChatChannelEntity> {
        // With duplicate teamIds the last team in the list wins; a channel whose teamId has no
        // match gets an empty name.
        val teamMap = teamList.associateBy { it.teamId }
        // The entities of the incoming list are changed in place and the same list is returned, so
        // a list that combine reuses after another source emits is written over again.
        channelList.forEach { it.teamName = teamMap[it.teamId]?.name.orEmpty() }
        return channelList
    }

    private fun appendUserList(
            channelList: List<ChatChannelEntity>,
            userList: List<ChatUserEntity>
    ): List<ChatChannelEntity> {
        // Members are resolved by userId from this map instead of scanning userList once per
        // channel.
        val userMap = userList.associateBy { it.userId }
        channelList.forEach { it.loadMemberUserList(userMap) }
        return channelList
    }

    private fun appendFailedPostList(
            channelList: List<ChatChannelEntity>,
            failedPostList: List<ChatPostEntity>
    ): List<ChatChannelEntity> {
        // With several failed posts in one channel, the last one in list order wins: posts (7,
        // 100) then (7, 250) give 250, but the reverse order gives 100.
        val timestampMap = failedPostList.associate { it.channelId to it.createAt }
        // A channel with no failed post gets 0 through orZero.
        channelList.forEach { it.lastFailedPostAt = timestampMap[it.channelId].orZero() }
        return channelList
    }

    // ===== chatbot ===================================================

    suspend fun queryChatbotByChannel(channelId: Int): ChatUserEntity? =
        _channelEntry
            .queryChannel(channelId)
            .takeIf { it?.isChatbot() == true }
            ?.let { channel ->
                // the chatbot is the member that is not the current user
                val chatbotUserId = channel.memberIdList.firstOrNull { it != _preferencesHelper.myUserId }
                    ?: return@let null
                // Reached only for a chatbot channel that has a member other than myUserId; a
                // missing or non-chatbot channel, or one with no such member, yields null.
                _userEntry.queryUser(chatbotUserId)
            }

    /**
     * Blocks the calling thread until the suspending lookup finishes, for callers that are not in
     * a coroutine.
     */
    fun queryChatbotByChannelBlocking(channelId: Int): ChatUserEntity? = runBlocking {
        queryChatbotByChannel(channelId)
    }

    // ===== miscellaneous ===================================================

    companion object {
        /**
         * Falls back to an empty string when the class has no simple name.
         */
        private val TAG = CompoundEntry::class.simpleName ?: ""
    }
}
