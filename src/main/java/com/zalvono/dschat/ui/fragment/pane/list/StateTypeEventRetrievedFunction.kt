/*
 * Bound function reference that forwards each ListFragmentStateTypeEvent to
 * ConversationListFragment.onStateTypeEventRetrieved on its receiver.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.state.list.ListFragmentStateTypeEvent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class StateTypeEventRetrievedFunction(
    receiver: Any?,
) : FunctionReferenceImpl(
    1, receiver, ConversationListFragment::class.java,
    "onStateTypeEventRetrieved", "onStateTypeEventRetrieved(Lcom/zalvono/dschat/ui/state/list/ListFragmentStateTypeEvent;)V", 0
), (ListFragmentStateTypeEvent) -> Unit {

    /**
     * The receiver must be a ConversationListFragment, or the cast throws ClassCastException on
     * every call.
     */
    override operator fun invoke(stateTypeEvent: ListFragmentStateTypeEvent) = (receiver as ConversationListFragment).onStateTypeEventRetrieved(
            stateTypeEvent
        )

}
