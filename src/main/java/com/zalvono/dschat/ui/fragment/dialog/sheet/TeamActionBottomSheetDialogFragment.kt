/*
 * Shows a bottom sheet of actions for one team. newInstance packs a TeamInfo, its visible type,
 * its visibility and a leave flag into the fragment arguments, and the private properties read
 * them back. onCreateView inflates the binding, draws the avatar, fills in the name, type label
 * and buttons, and hides the rows that the current state rules out. Each button wraps the TeamInfo
 * in an Action subclass, hands it to a Callback found on the parent fragment or host context, and
 * then dismisses the sheet.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.databinding.FragmentTeamActionBottomSheetBinding
import com.zalvono.dschat.ext.getBooleanOrNull
import com.zalvono.dschat.ext.setTeamAvatar
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.state.team.TeamInfo
import com.zalvono.dschat.ui.state.team.TeamVisibility
import com.zalvono.dschat.ui.state.team.TeamVisibleType
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.sylibx.webapi.extension.require
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty

class TeamActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
    companion object {
        private val TAG = "TeamActionBottomSheetDialogFragment"

        /**
         * These keys must match between newInstance, which writes them, and the property readers
         * below, which read them.
         */
        private const val ARG_TEAM_INFO = "team_info"
        private const val ARG_TEAM_VISIBLE_TYPE = "team_visible_type"
        private const val ARG_TEAM_VISIBILITY = "team_visibility"
        private const val ARG_IS_ALLOW_LEAVE_TEAM = "is_allow_leave_team"

        fun newInstance(
            teamInfo: TeamInfo,
            teamVisibleType: TeamVisibleType,
            teamVisibility: TeamVisibility,
            isAllowLeaveTeam: Boolean
        ) = TeamActionBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_TEAM_INFO, teamInfo)
                putParcelable(ARG_TEAM_VISIBLE_TYPE, teamVisibleType)
                putParcelable(ARG_TEAM_VISIBILITY, teamVisibility)
                putBoolean(ARG_IS_ALLOW_LEAVE_TEAM, isAllowLeaveTeam)
            }
        }
    }

    /**
     * Every action carries the same TeamInfo the sheet was opened with, so the receiver needs no
     * other state to act on it.
     */
    sealed class Action(open val info: TeamInfo) {
        data class Show(override val info: TeamInfo) : Action(info)
        data class Hide(override val info: TeamInfo) : Action(info)
        data class AddChannel(override val info: TeamInfo) : Action(info)
        data class Member(override val info: TeamInfo) : Action(info)
        data class Settings(override val info: TeamInfo) : Action(info)
        data class Leave(override val info: TeamInfo) : Action(info)
    }

    interface Callback : LiveCallback {
        fun onTeamBottomSheetAction(action: Action)
    }

    /**
     * Used only to build the avatar loader model when the team has a stored avatar.
     */
    @Inject
    lateinit var _teamEntry: TeamEntry

    private var _binding: FragmentTeamActionBottomSheetBinding by viewBinding()

    /**
     * A missing key yields null before require() is applied, so an absent entry is never read as a
     * Parcelable.
     */
    private val _info: TeamInfo by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_TEAM_INFO)) BundleCompat.getParcelable(it, ARG_TEAM_INFO, TeamInfo::class.java) else null
        }.require()
    }
    private val _visibleType: TeamVisibleType by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_TEAM_VISIBLE_TYPE)) BundleCompat.getParcelable(it, ARG_TEAM_VISIBLE_TYPE, TeamVisibleType::class.java) else null
        }.require()
    }
    private val _visibility: TeamVisibility by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_TEAM_VISIBILITY)) BundleCompat.getParcelable(it, ARG_TEAM_VISIBILITY, TeamVisibility::class.java) else null
        }.require()
    }
    private val _isAllowLeaveTeam: Boolean by unsafeLazy { arguments?.getBooleanOrNull(ARG_IS_ALLOW_LEAVE_TEAM).require() }

    // Resolved on every access: the parent fragment first, then the host context
    private val _callback: Callback? by ReadOnlyProperty<Fragment, Callback?> { _, _ ->
        (parentFragment?.validate() as? Callback) ?: (context as? Callback)
    }

    /**
     * Setup runs only when arguments is non-null; otherwise the layout is returned unfilled.
     * Buttons are configured before the leave row is hidden, so the leave flag has the final say
     * over that row.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTeamActionBottomSheetBinding.inflate(inflater, container, false).apply {
            arguments?.run {
                setAvatar()
                setAllButtons()

                // Consider allowLeave switch
                if (_isAllowLeaveTeam.not()) {
                    hideContentTertiary()
                }
            }
        }
        return _binding.root
    }

    private fun FragmentTeamActionBottomSheetBinding.setAvatar() {
        // A version above zero selects the loaded image; zero or less falls back to an avatar
        // drawn from the team name and id.
        if (_info.avatarVersion > 0L) {
            AvatarLoader.Model.TeamAvatar(
                _info.id,
                _info.avatarVersion,
                "S",
                _teamEntry,
            ).let { layoutAvatar.setTeamAvatar(it, this@TeamActionBottomSheetDialogFragment) }
        } else {
            layoutAvatar.setTeamAvatar(_info.name, _info.id)
        }
    }

    private fun FragmentTeamActionBottomSheetBinding.setAllButtons() {
        // Each call only hides views or sets text, and they touch separate views except that
        // applyVisibility can hide both show and hide.
        applyInfo(_info)
        applyVisibility(_visibility)
        applyVisibleType(_visibleType)
    }

    private fun FragmentTeamActionBottomSheetBinding.applyInfo(info: TeamInfo) {
        name.text = info.name
        // Owners see a manage label on the same button; the click handler makes the matching owner
        // check when it records the click.
        when (info.isOwner) {
            true -> settings.setText(R.string.manage_team)
            else -> settings.setText(R.string.team_settings)
        }

        setAllActionListeners(info)
    }

    private fun FragmentTeamActionBottomSheetBinding.applyVisibility(visibility: TeamVisibility) {
        // Only the opposite toggle is offered: a visible team loses Show and keeps Hide, and a
        // hidden team loses Hide and keeps Show.
        when (visibility) {
            TeamVisibility.Visible -> {
                show.isGone = true
            }

            is TeamVisibility.Hidden -> {
                // A team hidden by its channel loses both toggles and the divider above them, so
                // neither Show nor Hide is offered.
                when (visibility.isHiddenByChannel) {
                    true -> hideContentPrimary()
                    else -> hide.isGone = true
                }
            }
        }
    }

    private fun FragmentTeamActionBottomSheetBinding.applyVisibleType(visibleType: TeamVisibleType) {
        // Any type other than Public or Private clears the label instead of keeping the layout's
        // text.
        when (visibleType) {
            TeamVisibleType.Public -> type.setText(R.string.public_team)
            TeamVisibleType.Private -> type.setText(R.string.private_team)
            else -> type.text = null
        }
    }

    private fun FragmentTeamActionBottomSheetBinding.setAllActionListeners(info: TeamInfo) {
        // The click is recorded even when no callback resolves; in that case actionAndDismiss is
        // skipped and the sheet stays open.
        hide.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.TeamActionHide)
            _callback?.actionAndDismiss(Action.Hide(info))
        }
        show.setOnClickListener { _callback?.actionAndDismiss(Action.Show(info)) }
        addChannel.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.TeamActionAddChannel)
            _callback?.actionAndDismiss(Action.AddChannel(info))
        }
        member.setOnClickListener { _callback?.actionAndDismiss(Action.Member(info)) }
        settings.setOnClickListener {
            // The recorded click follows the same isOwner split as the button label set in
            // applyInfo.
            if (info.isOwner){
                UdcHelper.recordUserClick(UdcValue.UserClick.TeamActionManage)
            }else{
                UdcHelper.recordUserClick(UdcValue.UserClick.TeamActionSetting)
            }
            _callback?.actionAndDismiss(Action.Settings(info))
        }
        leave.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.TeamActionLeave)
            _callback?.actionAndDismiss(Action.Leave(info))
        }
    }

    /**
     * Removes the whole visibility section: the divider and both toggle buttons.
     */
    private fun FragmentTeamActionBottomSheetBinding.hideContentPrimary() {
        dividerInfo.isGone = true
        show.isGone = true
        hide.isGone = true
    }

    /**
     * Removes the leave button together with its divider so no stray separator remains.
     */
    private fun FragmentTeamActionBottomSheetBinding.hideContentTertiary() {
        dividerSettings.isGone = true
        leave.isGone = true
    }

    /**
     * The callback is notified before dismissal, so the receiver gets the action while this sheet
     * is still attached.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        onTeamBottomSheetAction(action)
        // This dismiss call allows state loss, so closing the sheet still goes ahead after the
        // host's state has been saved.
        dismissAllowingStateLoss()
    }
}
