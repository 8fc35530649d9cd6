/*
 * Groups list entries into team items, team sections and conversation items, each of which can
 * report whether it is hidden.
 */
package com.zalvono.dschat.data.model.item.label

interface IItemLabel {
    interface Team {
        fun isHiddenItem(): Boolean

        interface Item: Team
        interface Section: Team
    }
    interface Conversation {
        fun isHiddenItem(): Boolean
        interface Item: Conversation
    }
}
