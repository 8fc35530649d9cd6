/*
 * Finishes a first-pass SortPartPayload. It sorts the parts left unsorted, then flattens the
 * conversation and hidden nodes into the final ConversationGroupList. The starred list is taken
 * from the payload unchanged.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter.SortPartPayload
import com.zalvono.dschat.ui.state.list.ConversationGroupList
import com.zalvono.dschat.util.comparator.ConversationListItemComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class SortPartPayloadFinalList(
    private val payload: SortPartPayload,
    private val comparator: ConversationListItemComparator
) : suspend (CoroutineScope) -> ConversationGroupList {

  override suspend fun invoke(scope: CoroutineScope): ConversationGroupList {
    payload.sortRemainParts(comparator)
    // Checks for cancellation after the sort, so a cancelled sort throws here before it builds a
    // list.
    scope.ensureActive()
    return ConversationGroupList(
        payload.conversationGroupList.starredList,
        payload.conversationNode.flatten(),
        payload.hiddenNode.flatten()
    )
  }
}
