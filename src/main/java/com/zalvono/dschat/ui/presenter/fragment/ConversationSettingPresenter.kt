/*
 * Builds the data for a conversation settings screen. It combines live updates for one channel,
 * the list of human and chatbot users, and the user license map, turns each combination into a
 * settings model, and sends that model with the current user's entity to the attached view. The
 * model type depends on the channel: a human conversation becomes one-on-one or group, a synobot
 * channel becomes MySpace, and anything else becomes chatbot settings. When a needed user is
 * missing, that emission is dropped rather than sent half-built.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleCoroutineScope

import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isHumanConversation
import com.zalvono.dschat.data.model.isSynobot
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.fragment.IConversationSettingMvpView
import com.zalvono.dschat.ui.state.conversation.setting.ConversationSettingInfo

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull

class ConversationSettingPresenter @Inject constructor(
    private val _scope: LifecycleCoroutineScope,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper,
    private val _userStatusHelper: UserStatusHelper,
    private val _channelNameHelper: ChannelNameHelper,
    private val _licenseRepository: LicenseRepository,
) : BaseFragmentPresenter<IConversationSettingMvpView>() {

    /**
     * Both getters read preferences on every access, so each new emission uses the current user id
     * and name format.
     */
    private val _myUserId: Int get() = _preferencesHelper.myUserId
    private val _preferFormat get() = _preferencesHelper.preferUsernameFormat

    fun flowOnConversation(channelId: Int) {
        cancelAndSet(JOB_FLOW_CHANNEL_AND_SELF, _scope.launch {

            val channelFlow = _accountManager
                .channelEntry
                .flowOnChannel(channelId)

            val userFlow = _accountManager
                .userEntry
                .flowOnHumanAndChatbotList()

            val licenseFlow = _licenseRepository.getUserLicenseMapStateFlow()

            // combine emits only after all three flows have produced a value, then re-runs on any
            // change using the latest values of the other two. Mapping runs on Dispatchers.IO.
            // conflate lets a slow collector skip intermediate results and receive only the newest
            // one.
            var settingInfoFlow = combine(channelFlow, userFlow, licenseFlow) { channel, userList, licenseMap ->
                val userMap = userList.associateBy { it.userId }
                // Called with the freshly keyed user map before the settings model is built, so
                // the model sees the current user list.
                channel.loadMemberUserList(userMap)
                processToSettingInfo(channel, userMap, licenseMap)
            }
                .mapNotNull { it }
                .flowOn(Dispatchers.IO)
                .conflate()

            // mMvpView is read on each emission, so results that arrive while no view is attached
            // are discarded.
            settingInfoFlow.collect { (settingInfo, self) ->
                mMvpView?.onSettingInfoAndSelfRetrieved(settingInfo, self)
            }
        })
    }

    @VisibleForTesting
    internal fun processToSettingInfo(
        channel: ChatChannelEntity,
        userIdMap: Map<Int, ChatUserEntity>,
        licenseMap: Map<Long, ILicenseType>,
    ): Pair<ConversationSettingInfo, ChatUserEntity>? {
        // If the current user is not yet in the list, this returns null and mapNotNull filters the
        // emission out until the list contains them.
        val self = userIdMap[_myUserId] ?: return null
        // Branch order matters: a channel that is both a human conversation and a synobot takes
        // the human branch.
        val settingInfo = when {
            channel.isHumanConversation -> toHumanConversationSettingInfo(channel, self, userIdMap, licenseMap)
            channel.isSynobot -> ConversationSettingInfo.MySpace.fromEntity(channel)
            else -> toOthersSettingInfo(channel, self, userIdMap)
        } ?: return null
        return settingInfo to self
    }

    private fun toHumanConversationSettingInfo(
        channel: ChatChannelEntity,
        self: ChatUserEntity,
        userMap: Map<Int, ChatUserEntity>,
        licenseMap: Map<Long, ILicenseType>,
    ): ConversationSettingInfo? {
        return when {
            channel.isAnonymous -> {
                // An anonymous human channel is shown as one-on-one. It needs both the other
                // member's id and that member's entity, otherwise nothing is emitted.
                val otherId = channel.getFirstOtherMemberId(_myUserId) ?: return null
                val otherUser = userMap[otherId] ?: return null
                ConversationSettingInfo.OneOnOne.fromEntity(
                    channel = channel,
                    selfId = self.userId,
                    preferFormat = _preferFormat,
                    channelNameHelper = _channelNameHelper,
                    otherUser = otherUser,
                    userStatusHelper = _userStatusHelper,
                    licenseMap = licenseMap,
                )
            }
            else -> ConversationSettingInfo.Group.fromEntity(channel, self.userId, _preferFormat, _channelNameHelper)
        }
    }

    private fun toOthersSettingInfo(
        channel: ChatChannelEntity,
        self: ChatUserEntity,
        userMap: Map<Int, ChatUserEntity>,
    ): ConversationSettingInfo? {
        // self.userId equals _myUserId, because self was looked up by that key in a map keyed by
        // userId.
        val otherId = channel.getFirstOtherMemberId(self.userId) ?: return null
        val otherUser = userMap[otherId] ?: return null
        // Display name of the bot's creator, empty when unknown
        val partnerName = otherUser.botCreatorId?.let { userMap[it]?.displayName ?: "" } ?: ""
        return ConversationSettingInfo.Chatbot.fromEntity(channel, self.userId, _preferFormat, _channelNameHelper, partnerName, otherUser)
    }

    companion object {
        /**
         * The key under which the collecting job is passed to cancelAndSet.
         */
        private const val JOB_FLOW_CHANNEL_AND_SELF = "flow_channel_and_self"
    }
}
