/*
 * Bound function reference that passes a list of ConversationListFragmentStateType to the
 * receiver's onStateTypeListRetrieved.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import kotlin.jvm.internal.FunctionReferenceImpl

internal class StateTypeListRetrievedFunction(
    receiver: Any?,
) : FunctionReferenceImpl(
    1, receiver, ConversationListFragment::class.java,
    "onStateTypeListRetrieved", "onStateTypeListRetrieved(Ljava/util/List;)V", 0
), (List<ConversationListFragmentStateType>) -> Unit {

    /**
     * The receiver is cast only at call time, so a receiver of another type fails when invoked,
     * with ClassCastException.
     */
    override operator fun invoke(stateTypeList: List<ConversationListFragmentStateType>) = (receiver as ConversationListFragment).onStateTypeListRetrieved(
            stateTypeList
        )

}
