/*
 * Builds a first-pass payload for grapheme-parted grouping of a conversation group list. The
 * presenter's helpers split the main and hidden lists into nodes. The result carries those nodes
 * and a ConversationGroupList built from them as they are now, and SortPartPayloadFinalList later
 * sorts the remaining parts and flattens again. The unread-first flag chooses between a grapheme
 * payload and an unread payload.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter.GraphemePartPayload
import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter.SortPartPayload
import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter.UnreadPartPayload
import com.zalvono.dschat.ui.state.list.ConversationGroupList
import com.zalvono.dschat.util.comparator.ConversationListItemComparator
import kotlinx.coroutines.CoroutineScope

internal class RoughSortedIntoGraphemePartPayload(
    private val isUnreadFirst: Boolean,
    private val presenter: ConversationListPresenter,
    private val list: ConversationGroupList,
    private val comparator: ConversationListItemComparator
) : suspend (CoroutineScope) -> SortPartPayload {

  override suspend fun invoke(scope: CoroutineScope): SortPartPayload {
    // Without unread-first, starred items stay a separate list that is fully sorted with the
    // comparator here. The main and hidden lists are parted by the presenter without the
    // comparator.
    return if (!isUnreadFirst) {
      val conversationNode = presenter.getGraphemePartedNode(list.conversationList)
      val hiddenNode = presenter.getGraphemePartedNode(list.hiddenList)
      // The group list holds the nodes flattened at this stage; the nodes themselves are passed
      // along so the later pass can finish sorting them.
      GraphemePartPayload(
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
          presenter.getUnreadStarGraphemePartedNode(list.starredList + list.conversationList,
              comparator)
      // Hidden items are parted on their own and are not merged with starred ones.
      val hiddenNode = presenter.getUnreadStarGraphemePartedNode(list.hiddenList, comparator)
      // The starred list is empty because its items already sit inside the main conversation node.
      // A starred item therefore appears only once, within the unread-star grouping.
      UnreadPartPayload(
          ConversationGroupList(
              emptyList(), conversationNode.flatten(), hiddenNode.flatten()
          ), conversationNode, hiddenNode
      )
    }
  }
}
