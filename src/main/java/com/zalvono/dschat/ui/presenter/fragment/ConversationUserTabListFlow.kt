/*
 * Narrows a stream of tab entities keyed by name to the visible tab order of the entry under the
 * "chat" key.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationUserTabListFlow(
    private val upstream: Flow<Map<String, ChatUserTabEntity>>
) : Flow<List<Long>> {
  override suspend fun collect(collector: FlowCollector<List<Long>>) {
    upstream.collect { map ->
      val conversationTab = map["chat"] ?: return@collect
      val visibleTabOrderList = conversationTab.visibleTabOrderList ?: return@collect
      collector.emit(visibleTabOrderList)
    }
  }
}
