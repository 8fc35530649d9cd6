/*
 * Shows the meeting rooms held by the parent fragment's ChannelViewModel and lets the user join
 * one or create a new room. The toolbar and the Compose list both read that shared view model, and
 * the create item's visibility follows a permission flow. Every choice goes through
 * actionAndDismiss, which reports an Action to the optional Callback and then closes the dialog.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentMeetingRoomListBinding
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel
import com.zalvono.dschat.util.insets.InsetsOrientation
import com.zalvono.dschat.util.insets.InsetsTarget

class MeetingRoomListDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = MeetingRoomListDialogFragment()
    }

    /**
     * JoinRoom carries the tapped room's meetingId, while CreateNewRoom comes only from the
     * toolbar menu item.
     */
    interface Action {
        data class JoinRoom(val meetingId: String) : Action
        data object CreateNewRoom : Action
    }

    interface Callback : LiveCallback {
        fun onMeetingRoomListAction(action: Action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Setup runs on the fresh binding inside also, before the root is returned, so listeners
        // are attached before the view is shown.
        _binding = FragmentMeetingRoomListBinding.inflate(inflater, container, false).also {
            setToolbar(it)
            setComposeView(it)
        }
        return _binding.root
    }

    private var _binding: FragmentMeetingRoomListBinding by viewBinding()
    /**
     * Scoped to the parent fragment, so this dialog shares the parent's room list;
     * requireParentFragment throws if there is no parent fragment.
     */
    private val _channelViewModel: ChannelViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * May be null; actions are then dropped, but the dialog still dismisses.
     */
    private val _callback: Callback? by liveCallback()

    private fun setToolbar(binding: FragmentMeetingRoomListBinding) {
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.create_meeting_room -> {
                    actionAndDismiss(Action.CreateNewRoom)
                    true
                }
                else -> false
            }
        }
        // Collection is tied to the view lifecycle, and the null-safe findItem skips a missing
        // menu item.
        _channelViewModel.isAllowCreateMeetingRoomStateFlow.launchCollectInLifecycle(viewLifecycleOwner) {
            binding.toolbar.menu.findItem(R.id.create_meeting_room)?.isVisible = it
        }
    }

    private fun setComposeView(binding: FragmentMeetingRoomListBinding) {
        binding.composeView.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, along with the
            // fragment view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val meetingRoomList = _channelViewModel.meetingRoomListStateFlow.collectAsState().value
                MeetingRoomListContent(
                    roomList = meetingRoomList,
                    modifier = Modifier.fillMaxSize(),
                    onRoomClick = {
                        actionAndDismiss(Action.JoinRoom(it.meetingId))
                    },
                )
            }
        }
    }

    override fun getCustomInsets(): Map<View, Pair<InsetsTarget, InsetsOrientation>> {
        return buildMap {
            put(_binding.toolbar, InsetsTarget.MARGIN to InsetsOrientation.TOP)
            put(_binding.root, InsetsTarget.PADDING to (InsetsOrientation.BOTTOM + InsetsOrientation.HORIZONTAL))
        }
    }

    private fun actionAndDismiss(action: Action) {
        _callback?.onMeetingRoomListAction(action)
        // Notifies before dismissing; dismissAllowingStateLoss also works after the state has been
        // saved.
        dismissAllowingStateLoss()
    }
}
