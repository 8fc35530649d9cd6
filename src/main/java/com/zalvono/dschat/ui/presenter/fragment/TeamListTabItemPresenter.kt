/*
 * Turns the team list that TeamListViewModel shares into what one tab shows. flowOnItemList picks
 * the source list by tab type. On each emission it splits hidden from visible items, finds the
 * latest unread channel, and groups channels under team headers on non-custom tabs. It then hands
 * the shown list, the hidden list and that channel to the view. flowOnSharedEvent forwards the
 * view model's events. Both collect in viewScope with collectInLifecycle against the view
 * lifecycle, and they deliver only while mMvpView is set.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.asFlow
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.data.model.item.team.TeamSectionItem
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.ITeamListTabItemMvpView
import com.zalvono.dschat.ui.state.channel.ChannelBadge
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.ui.viewmodel.TeamListViewModel
import com.zalvono.dschat.util.comparator.TeamLatestUnreadItemComparator
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * One tab of the team pane: the whole sorted list (All, Hidden) or the channels of one custom tab,
 * taken from the list the pane shares, and the latest unread channel of the tab.
 */
class TeamListTabItemPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _latestUnreadItemComparator: TeamLatestUnreadItemComparator
) : BaseFragmentPresenter<ITeamListTabItemMvpView>() {

    fun flowOnItemList(stateType: TeamListFragmentStateType, sharedViewModel: TeamListViewModel) {
        // A Custom tab reads customItemList and keeps only items whose tab context is Custom with
        // the same channelTabId; items with any other context drop out. Every other state type
        // reads itemList whole.
        val listFlow: Flow<List<IItemLabel.Team>> = when (stateType) {
            is TeamListFragmentStateType.Custom -> sharedViewModel.customItemList.asFlow().map { list ->
                list.filter { (it.channelTabContext as? ChannelTabContext.Custom)?.channelTabId == stateType.channelTabId }
            }
            else -> sharedViewModel.itemList.asFlow()
        }
        _lifecycle.viewScope.launch {
            listFlow.collectInLifecycle(_lifecycle.viewLifecycle) { list ->
                val (hidden, visible) = list.partition { it.isHiddenItem() }
                // The Hidden tab shows the hidden items and passes an empty hidden list; other
                // tabs show the visible items and pass the hidden ones apart. Example: [A hidden,
                // B, C] gives ([A], []) on Hidden and ([B, C], [A]) elsewhere.
                val (itemList, hiddenItemList) =
                    if (stateType == TeamListFragmentStateType.Hidden) hidden to emptyList<IItemLabel.Team>() else visible to hidden
                // Only channel rows count, not section headers, and only with a Mention or
                // NotMention badge, so Mute and Empty channels are skipped. The minimum under the
                // comparator wins, and the result is null when no channel qualifies.
                val latestUnread = itemList.filterIsInstance<TeamChannelItem>()
                    .filter { it.badge is ChannelBadge.Mention || it.badge is ChannelBadge.NotMention }
                    .minWithOrNull(_latestUnreadItemComparator)
                // underTeamHeaders keeps each key's first position and calls setSubItems on the
                // header objects in place. Example: [ch1 of team 5, starred s, ch2 of team 5]
                // becomes [header 5 holding ch1 and ch2, s].
                val shownList = if (stateType is TeamListFragmentStateType.Custom) itemList else itemList.underTeamHeaders()
                // The latest unread channel is taken from the tab's own list, before grouping.
                mMvpView?.onItemListRetrieved(shownList, hiddenItemList, latestUnread)
            }
        }
    }

    /** Channels under the header of their team (linked by MainListPresenter), in list order; starred ones stay headerless. */
    private fun List<IItemLabel.Team>.underTeamHeaders(): List<IItemLabel.Team> =
        groupBy { ((it as? TeamChannelItem)?.parent as? TeamSectionItem)?.info?.id ?: it }.flatMap { (teamId, list) ->
            if (teamId !is Long) list
            else listOf(((list[0] as TeamChannelItem).parent as TeamSectionItem).apply { setSubItems(list.map { it as TeamChannelItem }) })
        }

    fun flowOnSharedEvent(eventSharedFlow: SharedFlow<TeamListViewModel.Event>) {
        _lifecycle.viewScope.launch {
            // Each event is passed on unchanged; nothing is delivered while no view is attached.
            eventSharedFlow.collectInLifecycle(_lifecycle.viewLifecycle) { mMvpView?.onEventRetrieved(it) }
        }
    }
}
