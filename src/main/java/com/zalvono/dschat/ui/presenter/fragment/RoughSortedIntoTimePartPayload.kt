/*
 * Builds a first-pass payload for time-parted grouping of a conversation group list. The
 * presenter's helpers split the main and hidden lists into nodes using the comparator. The result
 * carries those nodes and a ConversationGroupList flattened from them as they are now, and
 * SortPartPayloadFinalList later sorts what remains and flattens again. The unread-first flag
 * chooses between a time payload and an unread payload.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter.SortPartPayload
import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter.TimePartPayload
import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter.UnreadPartPayload
import com.zalvono.dschat.ui.state.list.ConversationGroupList
import com.zalvono.dschat.util.comparator.ConversationListItemComparator
import kotlinx.coroutines.CoroutineScope

internal class RoughSortedIntoTimePartPayload(
    private val isUnreadFirst: Boolean,
    private val presenter: ConversationListPresenter,
    private val list: ConversationGroupList,
    private val comparator: ConversationListItemComparator
) : suspend (CoroutineScope) -> SortPartPayload {

  override suspend fun invoke(scope: CoroutineScope): SortPartPayload {
    // Without unread-first, starred items stay a separate list that is fully sorted here. The main
    // and hidden lists become time-grapheme nodes, and each receives the comparator.
    return if (!isUnreadFirst) {
      val conversationNode =
          presenter.getTimeGraphemePartedNode(list.conversationList, comparator)
      val hiddenNode = presenter.getTimeGraphemePartedNode(list.hiddenList, comparator)
      // Both the flattened lists and the nodes are kept, because the final pass flattens the nodes
      // again after sorting their remaining parts.
      TimePartPayload(
          ConversationGroupList(
              list.starredList.sortedWith(comparator),
              conversationNode.flatten(),
              hiddenNode.flatten()
          ),
          conversationNode,
          hiddenNode
      )
    } else {
      // Starred items are merged into the main list when unread items come first.
      val conversationNode =
          presenter.getUnreadStarTimePartedNode(list.starredList + list.conversationList, comparator)
      // Hidden items form their own node and are never combined with starred or main items.
      val hiddenNode = presenter.getUnreadStarTimePartedNode(list.hiddenList, comparator)
      // The starred list is left empty because starred items were prepended to the main list
      // before parting. Each one then appears only inside the unread-star time grouping.
      UnreadPartPayload(
          ConversationGroupList(
              emptyList(), conversationNode.flatten(), hiddenNode.flatten()
          ), conversationNode, hiddenNode
      )
    }
  }
}
