/*
 * A closed set of three parcelable singleton tab states for a collection list; being data objects,
 * each one equals only itself.
 */
package com.zalvono.dschat.ui.adapter.recycler.fragment.type

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface CollectionListFragmentStateType : ListFragmentStateType, Parcelable {

    @Parcelize
    data object Bookmark : CollectionListFragmentStateType

    @Parcelize
    data object Reminder : CollectionListFragmentStateType

    @Parcelize
    data object ScheduleMessage : CollectionListFragmentStateType

}
