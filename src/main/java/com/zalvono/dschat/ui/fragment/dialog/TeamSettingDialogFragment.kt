/*
 * Shows a team's settings in a dialog and lets the user show or hide the team, or leave it.
 * newInstance puts the team id in the arguments. Once the view exists, the team-setting presenter
 * follows that team, and each result in onTeamSettingRetrieved redraws every row. The switch and
 * the leave button go through the API presenter. Each request opens a progress dialog under a
 * request id. Success callbacks close that dialog, onError closes it and undoes the switch, and
 * cancelling the progress dialog cancels the matching request by key.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.databinding.FragmentTeamSettingBinding
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.setTeamAvatar
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.ITeamSettingMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.TeamSettingPresenter
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.team.TeamInfo
import com.zalvono.dschat.ui.state.team.TeamVisibleType
import com.zalvono.dschat.ui.state.team.setting.TeamSettingInfo
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.SpanUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.sylibx.webapi.extension.require
import javax.inject.Inject

class TeamSettingDialogFragment :
    BaseDialogFragment(),
    AlertDialogFragment.ClickCallbacks,
    ITeamSettingMvpView,
    IChatApiView {
    @Inject
    lateinit var _memberCountStringHelper: MemberCountStringHelper
    @Inject
    lateinit var _teamEntry: TeamEntry

    /**
     * Injected through the setter, so the injected value goes through the presenterBinding
     * delegate's setValue and later reads go through its getValue.
     */
    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _presenter: TeamSettingPresenter by presenterBinding()

    private var _binding by viewBinding<FragmentTeamSettingBinding>()

    /**
     * Puts the last clicked switch back to its previous state. Cleared when another request starts.
     */
    private var _revertToggle: (() -> Unit)? = null
    /**
     * Read from the arguments on first use, so the arguments must be set first, as newInstance
     * does.
     */
    private val _teamId by unsafeLazy {
        arguments?.getLongOrNull(ARG_TEAM_ID).require()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Only listeners that do not depend on team data are set here; the data-driven ones are
        // set in onTeamSettingRetrieved.
        _binding = FragmentTeamSettingBinding.inflate(inflater, container, false).also { binding ->
            binding.setToolbar()
            binding.setDescription()
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Following starts only after the view exists, because each result is written straight
        // into the binding.
        _presenter.flowOnTeam(_teamId)
    }

    /**
     * Each call rewrites every row and replaces the click listeners, so the leave prompt always
     * carries the latest name.
     */
    override fun onTeamSettingRetrieved(team: TeamSettingInfo) {
        val binding = _binding
        binding.updateAvatar(team.info)
        binding.updateName(team.info.name)
        binding.updateVisibleType(team.visibleType)
        binding.updateDescription(team.description)
        binding.updateCreateTime(team.createTime)
        binding.updateMembers(team.memberCount, team.groupCount)
        binding.updateShowHide(team.isHidden)
        binding.updateLeave(team.info.name, team.hasPrivateChannelAlone, team.isAllowLeave)
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        // Maps the progress request id back to the key of the running request; show and hide share
        // one key, so one id covers both directions.
        when (requestId) {
            PROGRESS_REQUEST_LEAVE -> _apiPresenter.cancelDisposable("set_team_is_joined")
            PROGRESS_REQUEST_IS_SHOW -> _apiPresenter.cancelDisposable("set_team_is_show")
        }
    }

    private fun FragmentTeamSettingBinding.setToolbar() {
        toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun FragmentTeamSettingBinding.setDescription() {
        SpanUtil.setClickSpanListener(description)
    }

    private fun FragmentTeamSettingBinding.updateAvatar(info: TeamInfo) {
        // A positive avatar version selects the versioned team avatar loaded with the team entry;
        // zero or less falls back to an avatar built from the name and team id.
        if (info.avatarVersion > 0L) {
            val model = AvatarLoader.Model.TeamAvatar(
                info.id,
                info.avatarVersion,
                "S",
                _teamEntry,
            )
            layoutAvatar.setTeamAvatar(model, this@TeamSettingDialogFragment)
        } else {
            layoutAvatar.setTeamAvatar(info.name, _teamId)
        }
    }

    private fun FragmentTeamSettingBinding.updateName(name: String) {
        this.name.text = name
    }

    private fun FragmentTeamSettingBinding.updateVisibleType(type: TeamVisibleType) {
        // Only Public and Private set a label; any other type leaves the text as it was.
        if (type == TeamVisibleType.Public) {
            this.type.setText(R.string.public_team)
        } else if (type == TeamVisibleType.Private) {
            this.type.setText(R.string.private_team)
        }
    }

    private fun FragmentTeamSettingBinding.updateDescription(description: Spannable) {
        // An empty description hides the row instead of leaving a blank line.
        this.description.isVisible = description.isNotEmpty()
        this.description.text = description
    }

    private fun FragmentTeamSettingBinding.updateCreateTime(createTime: Long) {
        this.createTime.text = getString(R.string.created_on, DateTimeUtil.getDate(createTime))
    }

    private fun FragmentTeamSettingBinding.updateMembers(memberCount: Int, groupCount: Int) {
        membersCount.text = _memberCountStringHelper.getGroupMemberCountString(memberCount, groupCount)
        members.setOnClickListener {
            // A click after the fragment has left its activity is ignored.
            val activity = activity ?: return@setOnClickListener
            MemberDialogFragment
                .newInstance(MemberGroup.Team(_teamId))
                .tryShow(activity, childFragmentManager)
        }
    }

    private fun FragmentTeamSettingBinding.updateShowHide(state: Boolean) {
        // The argument is the hidden flag, so the switch is checked when the team is visible.
        showHide.isChecked = !state
        showHide.setOnClickListener {
            showProgressDialog(PROGRESS_REQUEST_IS_SHOW)
            // A switch toggles itself before its click listener runs, so checked is the new state
            // and the revert restores the old one. For example, a visible team shows checked; a
            // tap makes it false and sends hideTeam, and on error the switch goes back to true.
            val checked = showHide.isChecked
            _revertToggle = { showHide.isChecked = !checked }
            if (showHide.isChecked) {
                _apiPresenter.showTeam(_teamId)
            } else {
                _apiPresenter.hideTeam(_teamId)
            }
        }
    }

    private fun FragmentTeamSettingBinding.updateLeave(
        name: String,
        hasPrivateChannelAlone: Boolean,
        isAllowLeave: Boolean,
    ) {
        if (isAllowLeave) {
            leave.isVisible = true
            // With hasPrivateChannelAlone the prompt uses the archive-channel title and message
            // without the team name; otherwise it asks to leave the named team.
            val (titleRes, message) = if (hasPrivateChannelAlone) {
                R.string.leave_archive_channel_title to getString(R.string.leave_team_archive_channel_confirm)
            } else {
                R.string.leave_team to getString(R.string.leave_team_confirm, name)
            }
            leave.setOnClickListener {
                val activity = activity ?: return@setOnClickListener
                // The request code routes the positive click back to onDialogButtonClicked.
                AlertDialogFragment
                    .Builder(activity, AlertRequestCode.TEAM_SETTING_LEAVE)
                    .setTitle(titleRes)
                    .setMessage(message)
                    .setPositiveButton(R.string.leave)
                    .setNegativeButton(R.string.str_cancel)
                    .build()
                    .tryShow(activity, childFragmentManager)
            }
        } else {
            // Hidden when leaving is not allowed, so the prompt cannot be opened.
            leave.isVisible = false
        }
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // Only a positive click on the leave prompt acts; other buttons and request codes do
        // nothing.
        when (buttonType) {
            AlertDialogFragment.TYPE_POSITIVE -> when (requestCode) {
                AlertRequestCode.TEAM_SETTING_LEAVE -> {
                    showProgressDialog(PROGRESS_REQUEST_LEAVE)
                    // Cleared so that a failed leave does not flip back a switch left over from an
                    // earlier show or hide request.
                    _revertToggle = null
                    // onTeamLeaveSent is passed as the callback that closes the progress dialog
                    // and then this dialog.
                    _apiPresenter.leaveTeam(
                        this,
                        _teamId,
                        ::onTeamLeaveSent,
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Closes the progress dialog opened by the switch; _revertToggle stays set until the next
     * leave request or error clears it.
     */
    override fun onTeamShowSent() {
        dismissProgressDialog()
    }

    override fun onTeamHideSent() {
        dismissProgressDialog()
    }

    private fun onTeamLeaveSent() {
        // Closing the settings dialog is handed to dismissProgressDialog as its block rather than
        // run beside it.
        dismissProgressDialog {
            dismissAllowingStateLoss()
        }
    }

    override fun onError(ex: Throwable) {
        // Used for every request here, so the progress dialog is cleared before the error shows.
        // A clicked switch goes back to the state it had before the request.
        _revertToggle?.invoke()
        _revertToggle = null
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    companion object {
        private val TAG = TeamSettingDialogFragment::class.simpleName ?: ""

        private const val ARG_TEAM_ID = "team_id"

        /**
         * Ids passed to showProgressDialog and handed back in onProgressCancelRequest to pick the
         * request to cancel.
         */
        private const val PROGRESS_REQUEST_LEAVE = 0
        private const val PROGRESS_REQUEST_IS_SHOW = 1

        fun newInstance(teamId: Long): TeamSettingDialogFragment {
            // Records a page view each time an instance is built.
            UdcHelper.recordPageViewEntry(UdcValue.PageView.Entry.TeamSetting)
            return TeamSettingDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_TEAM_ID, teamId)
                }
            }
        }
    }
}
