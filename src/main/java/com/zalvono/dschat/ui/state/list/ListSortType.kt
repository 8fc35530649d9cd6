/*
 * Sort options for team and conversation lists; each object implements both sub-interfaces, so
 * shared tables resolve a stored name string to its object.
 */
package com.zalvono.dschat.ui.state.list

import com.zalvono.dschat.ext.casLazy

sealed interface ListSortType {
    val name: String

    companion object {
        /**
         * Keyed by name: "UpdatedTime" yields UpdatedTime, while an unknown string yields null.
         */
        val TEAM_TABLE: Map<String, Team> by casLazy { listOf(Alphanumeric, UpdatedTime).associateBy { it.name } }

        val CONVERSATION_TABLE: Map<String, Conversation> by casLazy { listOf(Alphanumeric, UpdatedTime).associateBy { it.name } }
    }

    sealed interface Team : ListSortType

    sealed interface Conversation : ListSortType

    data object Alphanumeric : Team, Conversation {
        override val name = "Alphanumeric"
    }

    data object UpdatedTime : Team, Conversation {
        override val name = "UpdatedTime"
    }
}
