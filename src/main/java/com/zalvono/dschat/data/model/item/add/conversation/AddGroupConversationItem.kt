/*
 * Group conversation row whose description lists the members' preferred names joined with commas;
 * it can also stand for the entry that creates a new group. Equality and hashing use only
 * channelId, the set of member user IDs and the create-new flag. Name, channelOrderTime and member
 * order do not count.
 */
package com.zalvono.dschat.data.model.item.add.conversation

import com.zalvono.dschat.ui.state.conversation.add.InputUser
import org.apache.commons.lang3.builder.HashCodeBuilder

data class AddGroupConversationItem(
    override val channelId: Int,
    override val name: CharSequence,
    val userInputList: List<InputUser>,
    val isCreateNewGroupConversation: Boolean = false,
    val channelOrderTime: Long = 0L
) : AbstractAddConversationItem(channelId, name) {

    override val description: String
        get() = userInputList.joinToString { it.preferredName }

    override fun filter(inputUserList: List<InputUser>): Boolean {
        val userIdList = inputUserList.map { it.userId }.toSet()
        // With no users entered, every group matches. For example, members {1, 2, 3} match input
        // {1, 3} but not {4}, while the create-new-group entry matches any input.
        if (userIdList.isEmpty()) return true

        val groupUserIdList = userInputList.map { it.userId }.toSet()

        return groupUserIdList.containsAll(userIdList) || isCreateNewGroupConversation
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AddGroupConversationItem) return false
        if (this === other) return true
        return this.userInputList.map { it.userId }
            .toSet() == other.userInputList.map { it.userId }.toSet() &&
                this.channelId == other.channelId &&
                this.isCreateNewGroupConversation == other.isCreateNewGroupConversation
    }

    override fun hashCode() = HashCodeBuilder(17, 31).apply {
        arrayOf(
            channelId,
            userInputList.map { it.userId }.toSet(),
            isCreateNewGroupConversation
        ).forEach {
            when (it) {
                is CharSequence -> append(it.toString())
                else -> append(it)
            }
        }
    }.build()
}
