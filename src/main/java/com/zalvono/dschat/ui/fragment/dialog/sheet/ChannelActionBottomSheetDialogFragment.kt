/*
 * Shows a bottom sheet of actions for one channel: star or unstar, add to, move or remove from a
 * tab, hide or show, mute or unmute, and leave. newInstance packs seven values into the arguments
 * bundle, and lazy properties read them back on first use, failing if any is missing. onCreateView
 * inflates the layout, then sets the avatar, button texts and visibility, and click listeners; it
 * sets dividers last, because they depend on the visibility the earlier steps chose. A click
 * builds an Action, passes it to the callback and dismisses the sheet, and a channel disjoin event
 * also dismisses it.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.data.event.ChannelDisjoinEvent
import com.zalvono.dschat.databinding.FragmentChannelActionBottomSheetBinding
import com.zalvono.dschat.ext.getBooleanOrNull
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.setPrivateAvatar
import com.zalvono.dschat.ext.setPublicAvatar
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.state.channel.ChannelBadge
import com.zalvono.dschat.ui.state.channel.ChannelInfo
import com.zalvono.dschat.ui.state.channel.ChannelVisibility
import com.zalvono.dschat.ui.state.channel.ChannelVisibleType
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.disjoin.ChatEventBus
import com.zalvono.dschat.util.disjoin.IChannelDisjoinPlugin
import com.zalvono.dschat.util.udc.UdcValue
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow

class ChannelActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment(), IChannelDisjoinPlugin {
    companion object {
        private const val ARG_CHANNEL_INFO = "channel_info"
        private const val ARG_CHANNEL_VISIBLE_TYPE = "channel_visible_type"
        private const val ARG_CHANNEL_VISIBILITY = "channel_visibility"
        private const val ARG_CHANNEL_BADGE = "channel_badge"
        private const val ARG_IS_ALLOW_LEAVE_CHANNEL = "is_allow_leave_channel"
        private const val ARG_CHANNEL_TAB_CONTEXT = "channel_tab_context"
        private const val ARG_STATE_TYPE = "state_type"

        /**
         * Every value packed here is required: each lazy property below throws when its key is
         * absent, so callers must go through this factory. The Boolean is stored with putBoolean
         * and read back with getBooleanOrNull, not getParcelableValue.
         */
        fun newInstance(
            channelInfo: ChannelInfo,
            channelVisibleType: ChannelVisibleType,
            channelVisibility: ChannelVisibility,
            channelBadge: ChannelBadge,
            isAllowLeaveChannel: Boolean,
            channelTabContext: ChannelTabContext,
            stateType: TeamListFragmentStateType
        ) = ChannelActionBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_CHANNEL_INFO, channelInfo)
                putParcelable(ARG_CHANNEL_VISIBLE_TYPE, channelVisibleType)
                putParcelable(ARG_CHANNEL_VISIBILITY, channelVisibility)
                putParcelable(ARG_CHANNEL_BADGE, channelBadge)
                putBoolean(ARG_IS_ALLOW_LEAVE_CHANNEL, isAllowLeaveChannel)
                putParcelable(ARG_CHANNEL_TAB_CONTEXT, channelTabContext)
                putParcelable(ARG_STATE_TYPE, stateType)
            }
        }
    }

    /**
     * Receives exactly one action per click. The call happens before the sheet dismisses itself.
     */
    interface Callback : LiveCallback {
        fun onChannelBottomSheetAction(action: Action)
    }

    /**
     * Every action carries the channel info from the arguments. The tab actions also carry the tab
     * context passed to newInstance, and Leave also carries the visible type.
     */
    sealed class Action(
        open val info: ChannelInfo
    ) {
        data class Unstar(override val info: ChannelInfo) : Action(info)

        data class Star(override val info: ChannelInfo) : Action(info)

        data class AddTab(
            override val info: ChannelInfo,
            val channelTabContext: ChannelTabContext
        ) : Action(info)

        data class MoveTab(
            override val info: ChannelInfo,
            val channelTabContext: ChannelTabContext
        ) : Action(info)

        data class RemoveFromTab(
            override val info: ChannelInfo,
            val channelTabContext: ChannelTabContext
        ) : Action(info)

        data class Hide(override val info: ChannelInfo) : Action(info)

        data class Show(override val info: ChannelInfo) : Action(info)

        data class Mute(override val info: ChannelInfo) : Action(info)

        data class UnMute(override val info: ChannelInfo) : Action(info)

        data class Leave(
            override val info: ChannelInfo,
            val visibleType: ChannelVisibleType
        ) : Action(info)
    }

    // Reads a parcelable argument only when the key is present.
    private inline fun <reified T : Parcelable> Bundle.getParcelableValue(key: String): T? =
        if (containsKey(key)) BundleCompat.getParcelable(this, key, T::class.java) else null

    /**
     * Computed once, on first read, which is during onCreateView. A missing or wrongly typed
     * argument makes requireNotNull throw IllegalArgumentException with an empty message.
     */
    private val _info: ChannelInfo by unsafeLazy { requireNotNull(arguments?.getParcelableValue<ChannelInfo>(ARG_CHANNEL_INFO)) { } }

    private val _visibleType: ChannelVisibleType by unsafeLazy { requireNotNull(arguments?.getParcelableValue<ChannelVisibleType>(ARG_CHANNEL_VISIBLE_TYPE)) { } }

    private val _visibility: ChannelVisibility by unsafeLazy { requireNotNull(arguments?.getParcelableValue<ChannelVisibility>(ARG_CHANNEL_VISIBILITY)) { } }

    private val _badge: ChannelBadge by unsafeLazy { requireNotNull(arguments?.getParcelableValue<ChannelBadge>(ARG_CHANNEL_BADGE)) { } }

    /**
     * When getBooleanOrNull yields null, requireNotNull throws rather than treating leaving as
     * disallowed.
     */
    private val _isAllowLeaveChannel: Boolean by unsafeLazy {
        requireNotNull(arguments?.getBooleanOrNull(ARG_IS_ALLOW_LEAVE_CHANNEL)) { }
    }

    private val _channelTabContext: ChannelTabContext by unsafeLazy {
        requireNotNull(arguments?.getParcelableValue<ChannelTabContext>(ARG_CHANNEL_TAB_CONTEXT)) { }
    }

    private val _stateType: TeamListFragmentStateType by unsafeLazy {
        requireNotNull(arguments?.getParcelableValue<TeamListFragmentStateType>(ARG_STATE_TYPE)) { }
    }

    private var _binding: FragmentChannelActionBottomSheetBinding by viewBinding()
    private val _callback: Callback? by liveCallback()

    @Inject
    lateinit var _chatEventBus: ChatEventBus

    /**
     * The tab buttons are also part of the primary list, so they count toward the primary section
     * when dividers are computed.
     */
    private fun FragmentChannelActionBottomSheetBinding.getContentTabList(): List<TextView> {
        return listOf(addTab,moveTab,removeFromTab)
    }

    private fun FragmentChannelActionBottomSheetBinding.getContentPrimaryList(): List<TextView> {
        return listOf(star, unstar) + getContentTabList()
    }

    private fun FragmentChannelActionBottomSheetBinding.getContentSecondaryList(): List<TextView> {
        return listOf(mute, unMute, hide, show)
    }

    private fun FragmentChannelActionBottomSheetBinding.getContentTertiaryList(): List<TextView> {
        return listOf(leave)
    }

    /**
     * Reports the id of the channel this sheet was opened for.
     */
    override val watchedChannelId: Int
        get() = _info.channelId

    override val channelDisjoinEventFlow: SharedFlow<ChannelDisjoinEvent>
        get() = _chatEventBus.channelDisjoinEventFlow

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters here. setAllButtons decides which buttons are visible, the leave check may
        // hide one more, and setDividerVisibility must come last because it reads the result.
        val binding = FragmentChannelActionBottomSheetBinding.inflate(inflater, container, false).apply {
            setAvatar()
            setAllButtons()
            setAllActionListeners()
            // The leave button can also be hidden earlier, in applyInfo, for a General channel.
            // Hiding it twice has no further effect.
            if (!_isAllowLeaveChannel) {
                hideContentTertiary()
            }
            setDividerVisibility()
        }
        _binding = binding
        return _binding.root
    }

    private fun FragmentChannelActionBottomSheetBinding.setAvatar() {
        when (_visibleType) {
            ChannelVisibleType.Public -> layoutAvatar.setPublicAvatar()
            ChannelVisibleType.Private -> layoutAvatar.setPrivateAvatar()
        }
    }

    private fun FragmentChannelActionBottomSheetBinding.setContentTab() {
        // All three tab buttons start gone, and only the ones chosen below are shown. With
        // customTabCount 0 none is shown, and in the Hidden state none is shown either.
        hideContentTab()
        _channelTabContext.customTabCount.takeIf { it != 0 }?.let { customTabCount ->
            when (_stateType) {
                TeamListFragmentStateType.All -> {
                    // A Default context always shows addTab. A Custom context shows it only when
                    // customTabCount is above 1: a count of 1 leaves it gone, and a count of 2
                    // shows it.
                    addTab.isVisible = when (_channelTabContext) {
                        is ChannelTabContext.Default -> true
                        is ChannelTabContext.Custom -> customTabCount > 1
                    }
                }
                TeamListFragmentStateType.Hidden -> { }
                is TeamListFragmentStateType.Custom -> {
                    (_channelTabContext as? ChannelTabContext.Custom)?.tabName?.let { tabName ->
                        removeFromTab.isVisible = true
                        // removeFromTab appears only when the context is Custom and has a non-null
                        // tabName, and its label includes that name. moveTab depends only on the
                        // count being above 1.
                        removeFromTab.text = getString(R.string.remove_from_tab, tabName)
                    }
                    moveTab.isVisible = customTabCount > 1
                }
            }
        }
    }

    private fun FragmentChannelActionBottomSheetBinding.hideContentTab() {
        getContentTabList().forEach {
            it.isGone = true
        }
    }

    /**
     * applyInfo also runs the tab setup, and applyVisibility may hide the whole star section, so
     * these calls set visibility as well as text.
     */
    private fun FragmentChannelActionBottomSheetBinding.setAllButtons() {
        applyInfo(_info)
        applyVisibleType(_visibleType)
        applyVisibility(_visibility)
        applyBadge(_badge)
    }

    private fun FragmentChannelActionBottomSheetBinding.applyInfo(info: ChannelInfo) {
        name.text = info.name
        // A General channel never shows leave, whatever _isAllowLeaveChannel says.
        if (info is ChannelInfo.General) {
            hideContentTertiary()
        }
        setContentTab()
    }

    private fun FragmentChannelActionBottomSheetBinding.applyVisibleType(visibleType: ChannelVisibleType) {
        when (visibleType) {
            ChannelVisibleType.Public -> type.setText(R.string.public_channel)
            ChannelVisibleType.Private -> type.setText(R.string.private_channel)
        }
    }

    private fun FragmentChannelActionBottomSheetBinding.applyVisibility(visibility: ChannelVisibility) {
        // The first block picks hide or show, and isTeamHidden takes precedence over isHidden. The
        // when below then removes one star button by subtype: Starred leaves only unstar, Visible
        // leaves only star, and Hidden leaves neither. For example, Starred with isTeamHidden true
        // hides both star buttons in the first block, and they stay gone.
        if (visibility.isTeamHidden) {
            hideStarSection()
            hide.isGone = true
            show.setText(R.string.show_team_and_channel)
        } else if (visibility.isHidden) {
            hide.isGone = true
            show.setText(R.string.show_channel)
        } else {
            show.isGone = true
        }

        when (visibility) {
            is ChannelVisibility.Starred -> star.isGone = true
            is ChannelVisibility.Hidden -> hideStarSection()
            is ChannelVisibility.Visible -> unstar.isGone = true
        }
    }

    /**
     * Both buttons are set explicitly, so exactly one of mute and unMute is visible.
     */
    private fun FragmentChannelActionBottomSheetBinding.applyBadge(badge: ChannelBadge) {
        if (badge is ChannelBadge.Mute) {
            mute.isGone = true
            unMute.isVisible = true
        } else {
            mute.isVisible = true
            unMute.isGone = true
        }
    }

    private fun FragmentChannelActionBottomSheetBinding.setAllActionListeners() {
        // Star, hide, mute and leave record a click through UdcHelper before acting, while the
        // other buttons do not. If _callback is null, the safe call skips actionAndDismiss
        // entirely, so no action is delivered and the sheet stays open.
        unstar.setOnClickListener {
            _callback?.actionAndDismiss(Action.Unstar(_info))
        }
        star.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelActionStar)
            _callback?.actionAndDismiss(Action.Star(_info))
        }
        addTab.setOnClickListener {
            _callback?.actionAndDismiss(Action.AddTab(_info, _channelTabContext))
        }
        moveTab.setOnClickListener {
            _callback?.actionAndDismiss(Action.MoveTab(_info, _channelTabContext))
        }
        removeFromTab.setOnClickListener {
            _callback?.actionAndDismiss(Action.RemoveFromTab(_info, _channelTabContext))
        }
        hide.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelActionHide)
            _callback?.actionAndDismiss(Action.Hide(_info))
        }
        show.setOnClickListener {
            _callback?.actionAndDismiss(Action.Show(_info))
        }
        mute.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelActionMute)
            _callback?.actionAndDismiss(Action.Mute(_info))
        }
        unMute.setOnClickListener {
            _callback?.actionAndDismiss(Action.UnMute(_info))
        }
        leave.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelActionLeave)
            _callback?.actionAndDismiss(Action.Leave(_info, _visibleType))
        }
    }

    private fun FragmentChannelActionBottomSheetBinding.hideStarSection() {
        star.isGone = true
        unstar.isGone = true
    }

    private fun FragmentChannelActionBottomSheetBinding.hideContentTertiary() {
        leave.isGone = true
    }

    // A divider is shown only when the sections it separates both have a non-gone item.
    private fun FragmentChannelActionBottomSheetBinding.setDividerVisibility() {
        // dividerMoveTab is gone if either neighbouring section is entirely gone. For example, a
        // team-hidden channel with no visible tab buttons has an empty primary list, so this
        // divider is hidden. dividerShow depends only on leave.
        dividerMoveTab.isGone = getContentPrimaryList().all { it.isGone } || getContentSecondaryList().all { it.isGone }
        dividerShow.isGone = getContentTertiaryList().all { it.isGone }
    }

    private fun Callback.actionAndDismiss(action: Action) {
        // The callback runs before dismissal, so the receiver gets the action while the sheet is
        // still attached. dismissAllowingStateLoss does not throw if the state has already been
        // saved.
        onChannelBottomSheetAction(action)
        dismissAllowingStateLoss()
    }

    /**
     * The event's contents are not checked here: any event delivered to this method closes the
     * sheet.
     */
    override fun onChannelDisjoinEvent(event: ChannelDisjoinEvent) {
        dismissAllowingStateLoss()
    }
}
