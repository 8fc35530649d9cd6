package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.injection.module.FragmentModule
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListFragment
import com.zalvono.dschat.ui.fragment.pane.list.TeamListFragment
import com.zalvono.dschat.ui.mvpview.fragment.ITeamListMvpView
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.conversation.ConversationInfo
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.ui.state.list.ConversationGroupList
import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.ui.state.list.TeamGroupList
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conversation and team lists' order: starred first, hidden last, unread first, A-Z or newest first. */
@RunWith(RobolectricTestRunner::class)
class ListOrderTest {
    @get:Rule
    val server = ChatServerStandIn()

    private val now = System.currentTimeMillis()
    private val hour = 3_600_000L

    private fun conversation(id: Int, name: String, age: Long, visibility: ConversationVisibility = ConversationVisibility.Visible,
                             badge: ConversationBadge = ConversationBadge.Empty(false)) =
        ConversationItem(ConversationInfo.Group(name, id, now - age, false, 3), visibility, badge, ChannelTabContext.Default(0))

    @Test
    fun listsKeepTheirSectionsAndSortInsideThem() {
        TestSupport.signIn(server)
        val app = TestSupport.app
        val user = app.getOrCreateUserComponent(app)!!
        val conversations = ConversationListFragment().also { user.plus(FragmentModule(it)).inject(it) }._presenter
        val teams = TeamListFragment().also { user.plus(FragmentModule(it)).inject(it) }._presenter

        val list = ConversationGroupList(
            starredList = listOf(conversation(1, "zulu", 5 * hour, ConversationVisibility.Starred)),
            conversationList = listOf(
                conversation(2, "item10", 1 * hour), conversation(3, "item2", 400 * 24 * hour), conversation(4, "2go", 2 * hour),
                conversation(5, "echo", 30 * hour, badge = ConversationBadge.Exist(3)),
                conversation(6, "charlie", 3 * hour, badge = ConversationBadge.Mute(2))
            ),
            hiddenList = listOf(conversation(7, "delta", 0, ConversationVisibility.Hidden))
        )
        fun conversationOrder(sort: ListSortType.Conversation, isUnreadFirst: Boolean): List<String> {
            runBlocking { conversations.updateState(list, ConversationListPresenter.SortRequest(sort, isUnreadFirst)) }
            return conversations._itemList.map { (it as ConversationItem).info.name.toString() }
        }
        // Digits before letters, numbers by value ("item2" before "item10").
        assertEquals(listOf("zulu", "2go", "charlie", "echo", "item2", "item10", "delta"), conversationOrder(ListSortType.Alphanumeric, false))
        // Unread (muted too) first, then starred, then newest first; hidden stays last.
        assertEquals(listOf("charlie", "echo", "zulu", "item10", "2go", "item2", "delta"), conversationOrder(ListSortType.UpdatedTime, true))

        // Teams: a starred channel heads the list and keeps its copy under its team; hidden channels
        // come last.
        val dev = ChatTeamEntity(teamId = 1, isJoined = true, name = "Dev")
        val ops = ChatTeamEntity(teamId = 2, isJoined = true, name = "Ops")
        fun item(team: ChatTeamEntity, id: Int, name: String, age: Long, starred: Boolean = false, copy: Boolean = false, unread: Int = 0, hidden: Boolean = false) =
            TeamChannelItem.newInstance(team, ChatChannelEntity(channelId = id, name = name, type = "public", teamId = team.teamId, isJoined = true,
                isStar = starred || copy, lastPostAt = now - age, unread = unread, lastHideAt = if (hidden) now else null),
                emptyMap(), emptySet(), starred, copy, ChannelTabContext.Default(0))
        val teamList = TeamGroupList(
            starredList = listOf(item(ops, 10, "zeta", hour, starred = true)),
            teamList = listOf(item(ops, 11, "beta", 2 * hour, unread = 1), item(ops, 10, "zeta", hour, copy = true), item(dev, 12, "alpha", 3 * hour), item(dev, 14, "omega", hour / 2)),
            hiddenList = listOf(item(dev, 13, "gamma", 0, hidden = true))
        )
        @Suppress("UNCHECKED_CAST")
        val teamState = TeamListPresenter::class.java.getDeclaredField("_itemListStateFlow").apply { isAccessible = true }.get(teams)
            as StateFlow<ITeamListMvpView.ItemListState?>
        fun teamOrder(sort: ListSortType.Team, isUnreadFirst: Boolean): List<String> {
            runBlocking { teams.updateState(teamList, TeamListPresenter.SortRequest(sort, isUnreadFirst)) }
            return (teamState.value as ITeamListMvpView.ItemListState.Exist).teamLabelList.map { (it as TeamChannelItem).info.name }
        }
        assertEquals(listOf("zeta", "alpha", "omega", "beta", "zeta", "gamma"), teamOrder(ListSortType.Alphanumeric, false))
        // Grouped by team; inside a team unread first, then newest first.
        assertEquals(listOf("zeta", "omega", "alpha", "beta", "zeta", "gamma"), teamOrder(ListSortType.UpdatedTime, true))
    }
}
