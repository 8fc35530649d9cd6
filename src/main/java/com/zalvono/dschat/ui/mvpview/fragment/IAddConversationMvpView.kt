/*
 * Declares the callbacks a fragment view receives while starting a conversation: the own user, the
 * chosen users, the item list, the state of the chat menu item, and errors. Two sealed interfaces
 * give closed sets of menu and filter states.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.model.item.add.conversation.AbstractAddConversationItem
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.conversation.add.InputUser

interface IAddConversationMvpView : IBaseFragmentMvpView, IMvpViewError {

    fun onSelfUserRetrieved(self: InputUser)

    fun onChatMenuItemEventRetrieved(event: MenuChatEvent)

    fun updateUserList(userList: List<InputUser>)

    fun updateItemList(itemList: List<AbstractAddConversationItem>)

    /**
     * Sealed, so a when over these states covers every case without an else branch.
     */
    sealed interface MenuChatEvent {

        data object Disabled : MenuChatEvent

        data object CreateNewOneOnOne : MenuChatEvent

        data object CreateNewGroup : MenuChatEvent

        // The only menu state that carries data: the Int id of a channel that already exists.
        data class ChatExist(val channelId: Int) : MenuChatEvent
    }

    sealed interface FilterEvent {

        data object OnlyActivated : FilterEvent

        /**
         * Holds user ids in a Set, so a repeated id counts once.
         */
        data class MustIncluded(val userIdSet: Set<Int>) : FilterEvent

        data object AsUsual : FilterEvent
    }
}
