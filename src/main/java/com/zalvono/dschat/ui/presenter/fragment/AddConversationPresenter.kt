/*
 * Builds the lists shown on the add-conversation screen and turns the adapter's current selection
 * into a chat menu state. The item pipeline combines four live sources: joined or anonymous
 * channels, human users, the view's filter event and the user license map. It filters channels
 * first, then users against those channels, and then builds conversation items together with an
 * input-user list. The self user is split out, the rest are sorted by display name, and the
 * results are pushed to the view. Each pipeline is launched in the view scope under its own fixed
 * key through cancelAndSet.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.data.model.item.add.conversation.AbstractAddConversationItem
import com.zalvono.dschat.data.model.item.add.conversation.AddGroupConversationItem
import com.zalvono.dschat.data.model.item.add.conversation.AddOneToOneConversationItem
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.adapter.flexiable.AddConversationAdapter
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.fragment.IAddConversationMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.state.conversation.add.InputUser
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import com.zalvono.dschat.util.comparator.BaseNonNullComparator
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class AddConversationPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper,
    private val _alphanumericComparator: AlphanumericComparator,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _channelNameHelper: ChannelNameHelper,
) : BaseFragmentPresenter<IAddConversationMvpView>(), IRxDisposable by RxDisposableProvider() {

    /**
     * Result handed to the view in one step: the current user split out of the list, the other
     * users already sorted, and the conversation items unchanged.
     */
    private data class FlowItemPayload(
        val selfUser: InputUser?,
        val userList: List<InputUser>,
        val itemList: List<AbstractAddConversationItem>,
    )

    /**
     * Orders users by the text of showName through the injected alphanumeric comparator, so list
     * order follows the displayed name rather than user id.
     */
    private val _inputUserComparator = object : BaseNonNullComparator<InputUser>() {
        override fun compareNonNull(left: InputUser, right: InputUser) =
            _alphanumericComparator.compare(left.showName.toString(), right.showName.toString())
    }

    /**
     * Every selection state emitted by the adapter becomes exactly one menu event on the view: an
     * existing item is resolved by toMenuChatEvent, and anything else disables the chat action.
     */
    fun flowOnAdapterSelectedItem(selectedItemFlow: StateFlow<AddConversationAdapter.SelectedItem>) {
        cancelAndSet(JOB_ADAPTER_SELECTED_ITEM, _lifecycle.viewScope.launch {
            selectedItemFlow.collectInLifecycle(_lifecycle.lifecycle) {
                mMvpView?.onChatMenuItemEventRetrieved(
                    when (it) {
                        is AddConversationAdapter.SelectedItem.Exist -> {
                            toMenuChatEvent(it.item)
                        }

                        // Empty: nothing selected.
                        else -> {
                            IAddConversationMvpView.MenuChatEvent.Disabled
                        }
                    }
                )
            }
        })
    }

    /**
     * A group item means either the "create new group" entry or a real channel. A one-to-one item
     * with a null channelId is a user with no existing conversation, so choosing it starts a new
     * one-on-one chat.
     */
    private fun toMenuChatEvent(item: AbstractAddConversationItem): IAddConversationMvpView.MenuChatEvent {
        return when (item) {
            is AddGroupConversationItem -> {
                if (item.isCreateNewGroupConversation) {
                    IAddConversationMvpView.MenuChatEvent.CreateNewGroup
                } else {
                    IAddConversationMvpView.MenuChatEvent.ChatExist(item.channelId)
                }
            }

            is AddOneToOneConversationItem -> {
                val channelId = item.channelId
                if (channelId != null) {
                    IAddConversationMvpView.MenuChatEvent.ChatExist(channelId)
                } else {
                    IAddConversationMvpView.MenuChatEvent.CreateNewOneOnOne
                }
            }
        }
    }

    fun flowOnItemList(filterEventFlow: Flow<IAddConversationMvpView.FilterEvent>) {
        cancelAndSet(JOB_FLOW_ITEM_LIST, _lifecycle.viewScope.launch {
            val channelFlow = getChannelFlow()

            val userFlow = _accountManager.userEntry.flowOnHumanList()

            // If the filter flow cannot be turned into a StateFlow, the job returns here and the
            // view receives no list at all.
            val filterEventStateFlow = filterEventFlow.tryStateIn(scope = this).getOrNull() ?: return@launch

            val licenseFlow = _licenseRepository.getUserLicenseMapStateFlow()

            // Recomputes whenever any of the four sources emits. Channels are filtered before
            // users because the MustIncluded user filter reads the already filtered channel list.
            val combineFlow = combine(
                channelFlow, userFlow, filterEventStateFlow, licenseFlow
            ) { channels, users, event, licenseMap ->
                val filtered = filterChannelByEvent(channels, event)
                val filteredUser = filterUserByEvent(users, event, filtered, licenseMap)
                processToInputUserAndItemList(filtered, users, filteredUser, licenseMap)
            }.flowOn(Dispatchers.IO)

            // A second StateFlow decouples the heavy combine work from the per-emission split and
            // sort. conflate lets a slow view skip stale payloads and receive only the latest one.
            combineFlow.tryStateIn(scope = this).onSuccess { sFlow ->
                sFlow
                    .map { (filteredUsers, items) ->
                        val myId = _preferencesHelper.getMyUserId()
                        // Example: filtered users with ids 1, 2 and 3 and my id 2 give selfUser 2,
                        // while users 1 and 3 are sorted by name into userList.
                        val (selfList, inputUsers) = filteredUsers.partition { it.userId == myId }
                        FlowItemPayload(
                            selfUser = selfList.firstOrNull(),
                            userList = inputUsers.sortedWith(_inputUserComparator),
                            itemList = items
                        )
                    }
                    .flowOn(Dispatchers.IO)
                    .conflate()
                    .collectInLifecycle(_lifecycle.lifecycle) { payload ->
                        payload.selfUser?.also { mMvpView?.onSelfUserRetrieved(it) }
                        // Items are pushed before the user list. The self user is only reported
                        // when it is present, so an earlier self user is not cleared.
                        mMvpView?.updateItemList(payload.itemList)
                        mMvpView?.updateUserList(payload.userList)
                    }
            }
        })
    }

    /**
     * Keeps channels that are anonymous or joined. distinctUntilChangedBy compares only the lists
     * of member ids, so an update that leaves every channel's members and the channel order
     * unchanged does not trigger a recompute.
     */
    private suspend fun getChannelFlow(): Flow<List<ChatChannelEntity>> {
        val channels = _accountManager.channelEntry.flowOnConversationList()

        return channels.map {
            it.filter { (it.isAnonymous() || it.isJoined) }
        }.distinctUntilChangedBy {
            it.map { it.memberIdList }
        }
    }

    /**
     * Builds an InputUser for every user, then restricts to the filtered ones. Group channels
     * become group items. Anonymous channels become one-to-one items bound to their other member.
     * Filtered users left without such a channel become one-to-one items with no channel. Returns
     * the filtered users together with the items.
     */
    private fun processToInputUserAndItemList(
        channelList: List<ChatChannelEntity>,
        userList: List<ChatUserEntity>,
        filteredUserList: List<ChatUserEntity>,
        licenseMap: Map<Long, ILicenseType>
    ): Pair<List<InputUser>, List<AbstractAddConversationItem>> {
        val usernameFormat = _preferencesHelper.getPreferUsernameFormat()
        val myUserId = _preferencesHelper.getMyUserId()
        val userMap = userList.associate {
            it.userId to InputUser.newInstance(
                user = it,
                preferFormat = usernameFormat,
                userStatusHelper = _userStatusHelper,
                licenseMap = licenseMap
            )
        }
        // Pairs each filtered user with its InputUser, dropping any user that has no entry in
        // userMap.
        val filteredUserMap = filteredUserList.mapNotNull { filteredUser ->
            val user = userMap[filteredUser.userId] ?: return@mapNotNull null
            filteredUser.userId to user
        }.toMap()
        // Filtered users not yet bound to an existing one-to-one channel. Entries are removed as
        // anonymous channels claim them, and whatever remains gets a new-chat item below.
        val mapValues = filteredUserMap.values.toMutableSet()

        // Ids of filtered users that are not activated. Any id found among a group's members or as
        // an anonymous channel's partner is removed. Ids still here at the end are left out of the
        // returned user list.
        val inActivatedUserIds = mapValues.asSequence()
            .filterNot { it.isActivated }
            .map { it.userId }
            .toMutableSet()

        val items = mutableListOf<AbstractAddConversationItem>().apply {
            channelList.forEach { group ->
                val item: AbstractAddConversationItem? = when {
                    group.isGroup() -> {
                        val displayName = _channelNameHelper.displayNameInGroup(
                            group, myUserId, usernameFormat
                        )
                        // Members are resolved against the full userMap, not the filtered map, so
                        // a group shows members who failed the filter. Ids with no user are
                        // dropped.
                        val groupUsers = group.memberIdList.mapNotNull { memberId ->
                            inActivatedUserIds.remove(memberId)
                            userMap[memberId]
                        }
                        AddGroupConversationItem(
                            channelId = group.channelId,
                            name = displayName,
                            userInputList = groupUsers,
                            channelOrderTime = group.channelOrderTime
                        )
                    }

                    group.isAnonymous() -> {
                        // The partner is the member returned by getFirstOtherMemberId. If there is
                        // no such member, or it has no InputUser, the channel yields no item.
                        val firstOtherMemberId = group.getFirstOtherMemberId(myUserId)
                        firstOtherMemberId?.let { memberId ->
                            val user = userMap[memberId]
                            if (user != null) {
                                inActivatedUserIds.remove(user.userId)
                                // remove the oneOnOne user
                                mapValues.remove(user)
                                // populate oneOnOne with user channel
                                AddOneToOneConversationItem(
                                    channelId = group.channelId,
                                    inputUser = user
                                )
                            } else {
                                null
                            }
                        }
                    }

                    else -> null
                }
                // Channels that are neither group nor anonymous, and anonymous channels whose
                // partner could not be resolved, produce null and are skipped.
                if (item != null) {
                    add(item)
                }
            }
            // populate oneOnOne with normal user
            val items = mapValues.map {
                AddOneToOneConversationItem(
                    channelId = null,
                    inputUser = it
                )
            }
            addAll(items)
        }

        // Example: inactive user 5 is in a group and inactive user 6 is in no channel. User 5
        // stays in the returned list and user 6 is removed.
        return filteredUserMap.filterNot { kv -> kv.key in inActivatedUserIds }.values.toList() to items
    }

    private fun filterUserByEvent(
        users: List<ChatUserEntity>,
        filterEvent: IAddConversationMvpView.FilterEvent,
        filteredChannelList: List<ChatChannelEntity>,
        licenseMap: Map<Long, ILicenseType>
    ): List<ChatUserEntity> {
        // OnlyActivated keeps users the status helper treats as activated humans under the license
        // map. MustIncluded keeps members of the surviving channels. Any other event returns the
        // list unchanged.
        return when (filterEvent) {
            is IAddConversationMvpView.FilterEvent.OnlyActivated -> {
                users.filter { _userStatusHelper.isUserActivatedHuman(user = it, licenseMap) }
            }

            is IAddConversationMvpView.FilterEvent.MustIncluded -> {
                // Gathers member ids from channels already narrowed by filterChannelByEvent, so
                // only users sharing a matching channel remain.
                val memberIds = mutableSetOf<Int>().apply {
                    filteredChannelList.forEach { addAll(it.memberIdList) }
                }
                users.filter { it.userId in memberIds }
            }

            else -> {
                users
            }
        }
    }


    private fun filterChannelByEvent(
        channels: List<ChatChannelEntity>,
        filterEvent: IAddConversationMvpView.FilterEvent
    ): List<ChatChannelEntity> {
        return when (filterEvent) {
            is IAddConversationMvpView.FilterEvent.MustIncluded -> {
                // A channel is kept only if it contains every id in userIdSet. An empty set keeps
                // every channel.
                channels.filter { it.memberIdList.containsAll(filterEvent.userIdSet) }
            }

            else -> channels
        }
    }

    companion object {
        /**
         * Fixed keys for cancelAndSet, one for each launched collector.
         */
        private const val JOB_FLOW_ITEM_LIST = "flow_conversation_list"

        private const val JOB_ADAPTER_SELECTED_ITEM = "flow_adapter_selected_item"
    }
}
