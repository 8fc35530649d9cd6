/*
 * Runnable that shows a channel in the detail pane: it fills the pane from the bundle, then tries
 * to open the sliding pane, after waiting until the activity is started.
 */
package com.zalvono.dschat.ui.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.tryOpen
import kotlinx.coroutines.launch

class ShowChannelFragmentRunnable(
    private val owner: LifecycleOwner,
    private val activity: MainActivity,
    private val bundle: Bundle
) : Runnable {
    override fun run() {
        // Owners still INITIALIZED or already DESTROYED skip the work entirely.
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            // The state check above reads owner, but the launch and the wait use the activity's
            // own lifecycle.
            activity.lifecycleScope.launch {

                // wait until the activity is at least started
                activity.lifecycle.withStarted {

                    activity.setDetailPane(R.id.detail_channel, bundle)
                    with(activity._binding.layoutSlidingPane) { tryOpen() }
                }
            }
        }
    }
}
