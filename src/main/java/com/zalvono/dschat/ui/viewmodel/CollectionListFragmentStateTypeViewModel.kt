/*
 * Fragment-scoped state type view model for the collection list. It passes the base
 * ListFragmentStateTypeViewModel a fixed default list of Bookmark, Reminder and ScheduleMessage,
 * and its Factory creates fresh instances through provideModel.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.CollectionListFragmentStateType

@FragmentScope
class CollectionListFragmentStateTypeViewModel :
    ListFragmentStateTypeViewModel<CollectionListFragmentStateType>(
        DEFAULT_STATE_TYPE_LIST
    ) {

    class Factory :
        ListFragmentStateTypeViewModel.Factory<CollectionListFragmentStateType>() {

        override fun provideModel(): CollectionListFragmentStateTypeViewModel {
            return CollectionListFragmentStateTypeViewModel()
        }
    }

    companion object {
        /**
         * Handed to the base constructor as the initial state type list, in this order.
         */
        private val DEFAULT_STATE_TYPE_LIST: List<CollectionListFragmentStateType> = listOf(
            CollectionListFragmentStateType.Bookmark,
            CollectionListFragmentStateType.Reminder,
            CollectionListFragmentStateType.ScheduleMessage,
        )
    }
}
