/*
 * Turns account, license, channel and team data into recipient lists for an advanced search screen
 * and hands them to the attached view. Each public entry point launches a coroutine in the
 * fragment's view scope and registers it with cancelAndSet under its own key. The user and channel
 * paths combine several repository flows, build recipients on Dispatchers.IO and collect the
 * result against the fragment lifecycle. The hashtag path builds its list once on IO, then waits
 * for the lifecycle to reach STARTED before delivering it.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.model.AdvancedSearchRecipient
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isHumanConversation
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.formatWithPlaceholders
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.IAdvancedSearchMvpView
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdvancedSearchPresenter @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _channelNameHelper: ChannelNameHelper
) : BaseFragmentPresenter<IAdvancedSearchMvpView>() {

    /**
     * Both getters read preferences on every access, so channel naming uses the current user id
     * and format rather than values captured at construction.
     */
    private val _selfId: Int get() = _preferencesHelper.myUserId

    private val _preferFormat get() = _preferencesHelper.preferUsernameFormat

    fun flowOnActivatedHumanList() {
        cancelAndSet(
            JOB_ACTIVATED_HUMAN,
            _lifecycle.viewScope.launch {
                // Re-emits whenever either the human list or the license map changes, so a license
                // change can move a user in or out of the lists.
                val userListStateFlow = _accountManager.userEntry.flowOnHumanList()
                val licenseMapStateFlow = _licenseRepository.getUserLicenseMapStateFlow()

                userListStateFlow.combine(licenseMapStateFlow) { humanList, licenseMap ->
                    val pair = getRecipientList(humanList, licenseMap)
                    // The search list and the mention list hold the same users; the mention list
                    // is a copy of each with isMention set to true.
                    pair to pair.map { it.copy(isMention = true) }
                }
                    .flowOn(Dispatchers.IO)
                    .conflate()
                    .collectInLifecycle(_lifecycle.lifecycle) { (searchList, mentionList) ->
                        mMvpView?.onUserListRetrieved(searchList)
                        mMvpView?.onMentionListRetrieved(mentionList)
                    }
            }
        )
    }

    /**
     * Only users for whom isUserActivated returns true for the given license map become
     * recipients; all others are dropped by mapNotNull.
     */
    @VisibleForTesting
    internal fun getRecipientList(
        humanList: List<ChatUserEntity>,
        licenseMap: Map<Long, ChatUserLicenseEntity>,
    ) = humanList.mapNotNull { entity ->
        if (_userStatusHelper.isUserActivated(entity, licenseMap)) {
            // A null dsmUid or avatarVersion becomes 0 through orZero; the two fixed booleans are
            // passed by position and do not depend on the entity.
            AdvancedSearchRecipient.User(
                entity.userId,
                entity.concatName,
                entity.displayName,
                entity.dsmUid.orZero(),
                entity.avatarVersion.orZero(),
                true,
                entity.isOnline,
                false
            )
        } else {
            null
        }
    }

    fun flowOnChannelList() {
        cancelAndSet(
            JOB_FLOW_ON_CHANNEL,
            _lifecycle.viewScope.launch {
                val channelListFlow = getJoinedChannelListFlow()
                val userMapFlow = getUserIdMapFlow()
                // If tryStateIn fails, getOrNull yields null and the launch returns without
                // collecting, so the view never receives a channel list from this call.
                val teamLookupListFlow = getTeamIdNameMapStateFlow(this) ?: return@launch

                combine(channelListFlow, userMapFlow, teamLookupListFlow) { channelList, userMap, teamIdNameMap ->
                    val publicChannelList = mutableListOf<AdvancedSearchRecipient.Channel>()
                    val privateChannelList = mutableListOf<AdvancedSearchRecipient.Channel>()
                    val directMessageList = mutableListOf<AdvancedSearchRecipient.Channel>()

                    // loadMemberUserList is given a map keyed by userId and is called on each
                    // channel before sortIntoList runs.
                    channelList.forEach { channel ->
                        channel.loadMemberUserList(userMap)
                        // By argument position, publicChannelList receives the "other" recipients,
                        // privateChannelList the "sorted" ones and directMessageList the "hidden"
                        // ones.
                        channel.sortIntoList(teamIdNameMap, publicChannelList, privateChannelList, directMessageList)
                    }

                    // The result is ordered as the sorted bucket, then the other bucket, then the
                    // hidden bucket, and each bucket keeps the order of the joined channel list.
                    privateChannelList + publicChannelList + directMessageList
                }
                    .flowOn(Dispatchers.IO)
                    .tryStateIn(this)
                    .getOrNull()
                    ?.collectInLifecycle(_lifecycle.lifecycle) { recipientList ->
                        mMvpView?.onChannelListRetrieved(recipientList)
                    }
            }
        )
    }

    /**
     * Only channels whose isJoined flag is true reach the combine step.
     */
    private suspend fun getJoinedChannelListFlow() = _accountManager.channelEntry.flowOnChannelList()
        .map { list -> list.filter { channel -> channel.isJoined } }
        .flowOn(Dispatchers.IO)

    /**
     * associateBy keeps the last entity when two entries share a userId.
     */
    private suspend fun getUserIdMapFlow() = _accountManager.userEntry.flowOnUserList()
        .map { list -> list.associateBy { entity -> entity.userId } }
        .flowOn(Dispatchers.IO)

    /**
     * This state flow is started in the caller's scope and yields null when tryStateIn does not
     * succeed.
     */
    private suspend fun getTeamIdNameMapStateFlow(scope: CoroutineScope) =
        _accountManager.teamEntry.flowOnTeamList()
            .map { list -> list.associate { it.teamId to it.name } }
            .flowOn(Dispatchers.IO)
            .tryStateIn(scope)
            .getOrNull()

    @VisibleForTesting
    internal fun ChatChannelEntity.sortIntoList(
        teamIdNameMap: Map<Long, String>,
        otherChannelList: MutableList<AdvancedSearchRecipient.Channel>,
        sortedChannelList: MutableList<AdvancedSearchRecipient.Channel>,
        hiddenChannelList: MutableList<AdvancedSearchRecipient.Channel>
    ) {
        val channelName = _channelNameHelper.displayNameInAllCases(this, _selfId, _preferFormat)
        // The branches are checked in order, so a channel that is a human conversation never
        // reaches the chatbot or team branch.
        when {
            isHumanConversation -> {
                // In a human conversation the name and the search name are the same string, and no
                // team is attached.
                val recipient = AdvancedSearchRecipient.Channel(channelId, channelName, channelName, null)
                when {
                    // A hidden conversation goes to the hidden list even if it is also anonymous,
                    // because this check comes first.
                    isHidden -> hiddenChannelList.add(recipient)
                    isAnonymous -> sortedChannelList.add(recipient)
                    else -> otherChannelList.add(recipient)
                }
            }

            isChatbot -> {
                // For example, a chatbot channel named "helper" is shown and searched as
                // "bot:helper".
                val chatbot = "bot:$channelName"
                otherChannelList.add(
                    AdvancedSearchRecipient.Channel(
                        channelId,
                        chatbot,
                        chatbot,
                        null
                    )
                )
            }

            else -> {
                // A teamId that is missing from the map gives an empty team name instead of null.
                val teamName = teamIdNameMap[teamId].orEmpty()
                otherChannelList.add(
                    AdvancedSearchRecipient.Channel(
                        channelId,
                        channelName,
                        getTeamCombinedName(channelName, teamName),
                        teamName = teamName
                    )
                )
            }
        }
    }

    private fun getTeamCombinedName(allCasesDisplayName: CharSequence, teamName: String) =
        _appContext.formatWithPlaceholders(R.string.formatted_with_parentheses) { index, _ ->
            // %1$s is the display name in all cases, any other placeholder is the team name
            when (index) {
                // For example, with display name "general" and team "Sales", placeholder 1 becomes
                // "general" and any other index becomes "Sales".
                1 -> allCasesDisplayName
                else -> teamName
            }
        }

    fun getHashtagList(hashtagList: List<String>) {
        cancelAndSet(
            JOB_PROCESS_HASHTAG_LIST,
            _lifecycle.viewScope.launch {
                // The mapping runs on IO, and the withContext call suspends until the list is
                // built.
                val recipients = withContext(Dispatchers.IO) {
                    hashtagList.map { AdvancedSearchRecipient.Hashtag(it) }
                }
                // withStateAtLeast suspends until the owner is at least STARTED, so a view that is
                // stopped receives the hashtags only after it starts again.
                _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                    mMvpView?.onHashtagListRetrieved(recipients)
                }
            }
        )
    }

    /**
     * Each job key is distinct, so each of the three loads is registered under its own entry in
     * cancelAndSet.
     */
    companion object {
        private const val JOB_ACTIVATED_HUMAN = "activated_human_and_chatbot"
        private const val JOB_FLOW_ON_CHANNEL = "flow_on_channel"
        private const val JOB_PROCESS_HASHTAG_LIST = "process_hashtag_list"
    }
}
