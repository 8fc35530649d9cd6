/*
 * Builds the list of addable chatbots and sends it to the view each time the joined chatbot
 * channels or the user list change. Joined channels become a bot-id-to-channel-id map and users
 * become an id-to-name map. Each chatbot user then becomes an item marked subscribed or not
 * subscribed. Collection only starts when flowOnChatbotItemList is called.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.LifecycleCoroutineScope
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.item.add.AddChatbotItem
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.mvpview.fragment.IAddChatbotMvpView
import com.zalvono.dschat.ui.state.conversation.AddChatbotInfo
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AddChatbotPresenter @Inject constructor(
    private val _scope: LifecycleCoroutineScope,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper
): BaseFragmentPresenter<IAddChatbotMvpView>() {
    companion object {
        private val TAG = AddChatbotPresenter::class.simpleName
        private const val JOB_FLOW_CHATBOT_LIST = "flow_chatbot_list"
    }

    fun flowOnChatbotItemList() {
        // The job is stored under JOB_FLOW_CHATBOT_LIST through cancelAndSet, and collection runs
        // on Main.immediate so view updates arrive on the main thread.
        cancelAndSet(JOB_FLOW_CHATBOT_LIST, _scope.launch(Dispatchers.Main.immediate) {
            _accountManager.channelEntry.flowOnChatbotList().map { chatbotList ->
                chatbotList.filter { it.isJoined }
            }.distinctUntilChangedBy {
                // Re-emits only when some joined channel's member list changes, so a change to
                // other channel fields alone does not rebuild the list; a change to the user list
                // still triggers a rebuild through combine.
                it.map { channel ->
                    channel.memberIdList
                }
            }.combine(_accountManager.userEntry.flowOnHumanAndChatbotList()) { chatbotList, chatbotUserList ->
                val myUserId = _preferencesHelper.myUserId
                val chatbotPair = chatbotList.associate { channel ->
                    val botUserId = channel.memberIdList.minus(myUserId).first()
                    botUserId to channel.channelId
                }
                val chatbotNamePair = chatbotUserList.associate { userRead ->
                    userRead.userId to userRead.displayName
                }
                chatbotUserList.mapNotNull { userRead ->
                    if (!userRead.isChatbot) {
                        return@mapNotNull null
                    }

                    val botId = userRead.userId
                    val botAvatarVersion = userRead.avatarVersion.orZero()
                    val botCreatorId = userRead.botCreatorId

                    val botName = chatbotNamePair[botId].orEmpty()
                    // Creator name comes from the same map, so it is empty when the creator is
                    // missing from the human-and-chatbot user list.
                    val botCreatorName = chatbotNamePair[botCreatorId].orEmpty()
                    val channelId = chatbotPair[botId]

                    // Chatbots hidden from users are only listed when already subscribed
                    val addChatbotInfo = (if (userRead.chatbot?.isHideFromUser == true) {
                        channelId?.let { channel_id ->
                            AddChatbotInfo.Subscribed(channel_id, botId, botName, botCreatorName, botAvatarVersion)
                        }
                    } else if (channelId != null) {
                        AddChatbotInfo.Subscribed(channelId, botId, botName, botCreatorName, botAvatarVersion)
                    } else {
                        AddChatbotInfo.NotSubscribe(botId, botName, botCreatorName, botAvatarVersion)
                    }) ?: return@mapNotNull null

                    AddChatbotItem(addChatbotInfo, userRead.chatbot?.purpose.orEmpty())
                }
            }.flowOn(Dispatchers.IO).conflate().collect { addChatbotList ->
                mMvpView?.updateAddChatbotItemList(addChatbotList)
            }
        })
    }
}
