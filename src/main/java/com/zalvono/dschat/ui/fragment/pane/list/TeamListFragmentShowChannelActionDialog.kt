/*
 * Resolves the channel's self-explicit flag first, then waits until the owner is at least STARTED
 * before it shows the channel action dialog.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted

import com.zalvono.dschat.data.model.item.team.TeamChannelItem

private suspend fun TeamListFragment.showChannelActionDialogWhenStarted(item: TeamChannelItem, lifecycleOwner: LifecycleOwner) {
    val isSelfExplicit = _sharedViewModel.resolveSelfExplicitChannel(item.info.channelId.toLong())
    lifecycleOwner.lifecycle.withStarted {
        showChannelActionDialog(item, isSelfExplicit)
    }
}
