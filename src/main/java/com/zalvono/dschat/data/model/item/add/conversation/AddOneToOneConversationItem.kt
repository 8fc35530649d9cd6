/*
 * One-to-one conversation row built from a single InputUser, showing that user's preferred name
 * and email.
 */
package com.zalvono.dschat.data.model.item.add.conversation

import com.zalvono.dschat.ui.state.conversation.add.InputUser
import org.apache.commons.lang3.builder.HashCodeBuilder

data class AddOneToOneConversationItem(override val channelId: Int?, val inputUser: InputUser) :
    AbstractAddConversationItem(channelId, inputUser.preferredName) {

    override val description: String
        get() = inputUser.email

    override fun filter(inputUserList: List<InputUser>): Boolean {
        // Matches only when exactly one user is entered and it is this row's user. Empty input, or
        // two or more users, yields false.
        return if (inputUserList.size == 1) {
            inputUser.userId == inputUserList.first().userId
        } else false
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AddOneToOneConversationItem) return false
        if (this === other) return true
        // Only the user ID counts, so rows for the same user with different channelId values are
        // equal and hash alike.
        return this.inputUser.userId == other.inputUser.userId
    }

    override fun hashCode() = HashCodeBuilder(17, 31).apply {
        arrayOf(
            inputUser.userId
        ).forEach {
            when (it) {
                is CharSequence -> append(it.toString())
                else -> append(it)
            }
        }
    }.build()
}
