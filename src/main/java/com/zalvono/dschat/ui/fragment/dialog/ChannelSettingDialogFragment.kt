/*
 * Shows one channel's settings in a dialog and sends the user's changes through a chat API
 * presenter. Once the view exists, the channel id from the arguments goes to the settings
 * presenter. That presenter answers through onChannelSettingInfoRetrieved, which redraws every row
 * and rebinds its click listeners. Each switch tap opens a progress dialog tagged with a request
 * id, stores a closure that undoes the tap, and calls the API presenter. A success callback only
 * closes the progress dialog, while onError undoes the tap and shows the error. A confirmed leave
 * reports LeftChannel to the host callback and closes this dialog.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.databinding.FragmentChannelSettingBinding
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.setPrivateAvatar
import com.zalvono.dschat.ext.setPublicAvatar
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper
import com.zalvono.dschat.ui.mvpview.fragment.IChannelSettingMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.ChannelSettingPresenter
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.channel.ChannelInfo
import com.zalvono.dschat.ui.state.channel.ChannelVisibleType
import com.zalvono.dschat.ui.state.channel.setting.ChannelSettingInfo
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.SpanUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.sylibx.webapi.extension.require
import javax.inject.Inject

class ChannelSettingDialogFragment : BaseDialogFragment(),
    AlertDialogFragment.ClickCallbacks,
    PersonalNotificationDialogFragment.Callback,
    IChannelSettingMvpView,
    IChatApiView {

    companion object {
        @JvmStatic
        fun newInstance(channelId: Int): ChannelSettingDialogFragment {
            // Each call records a page-view entry, even if the returned dialog is never shown.
            return ChannelSettingDialogFragment().apply {
                UdcHelper.recordPageViewEntry(UdcValue.PageView.Entry.ChannelSetting)
                arguments = Bundle().apply {
                    // The key must match the one _channelId reads back.
                    putInt("channel_id", channelId)
                }
            }
        }

        /**
         * Ids given to showProgressDialog, so that onProgressCancelRequest can map a cancelled
         * progress dialog back to the request it was shown for.
         */
        private const val PROGRESS_REQUEST_LEAVE = 0
        private const val PROGRESS_REQUEST_IS_STAR = 1
        private const val PROGRESS_REQUEST_IS_MUTE = 2
        private const val PROGRESS_REQUEST_IS_SHOW = 3
        private val TAG = ChannelSettingDialogFragment::class.simpleName.orEmpty()
    }

    @Inject
    lateinit var _memberCountStringHelper: MemberCountStringHelper

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _presenter: ChannelSettingPresenter by presenterBinding()

    private var _binding: FragmentChannelSettingBinding by viewBinding()

    /**
     * Read from the arguments on first use only; newInstance is the path that stores the id.
     */
    private val _channelId: Int by unsafeLazy {
        arguments?.getIntOrNull("channel_id").require()
    }

    /**
     * May be null, so every use goes through a safe call.
     */
    private val _callback: Callback? by liveCallback<Callback>()

    /**
     * Puts the last clicked switch back to its previous state. Cleared when another request starts.
     */
    private var _revertToggle: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the toolbar and the description's span handling are set up at inflation; all
        // channel data arrives later from the presenter.
        _binding = FragmentChannelSettingBinding.inflate(inflater, container, false).apply {
            setToolbar(this)
            setDescription(this)
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started after onCreateView, so _binding is already assigned when
        // onChannelSettingInfoRetrieved reads it.
        _presenter.flowOnChannel(_channelId)
    }

    private fun setToolbar(binding: FragmentChannelSettingBinding) {
        // dismissAllowingStateLoss lets the close go through even after the host state has been
        // saved.
        binding.toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
    }

    private fun setDescription(binding: FragmentChannelSettingBinding) {
        SpanUtil.setClickSpanListener(binding.description)
    }

    /**
     * Every retrieval replaces every click listener, so the listeners capture the latest teamId,
     * preference, member count and leave texts rather than those of an earlier emission.
     */
    override fun onChannelSettingInfoRetrieved(channel: ChannelSettingInfo) {
        val binding = _binding
        val info = channel.info
        val visibleType = channel.visibleType

        updateAvatar(binding, visibleType)
        updateName(binding, info.name)
        updateTeamName(binding, channel.teamName)
        updateDescription(binding, channel.description)
        updateCreateTime(binding, channel.createTime)
        updateMembers(binding, channel.memberCount, channel.groupCount)
        updatePersonalNotification(binding, channel.preference)
        updateStar(binding, channel.isStar, info.teamId)
        updateShowHide(binding, channel.isHidden)
        updateMute(binding, channel.preference.isNotificationMute)
        updateLeave(binding, info, visibleType, channel.memberCount, channel.isAllowLeave)
    }

    /**
     * Visible types other than Public and Private leave whatever avatar is already shown.
     */
    private fun updateAvatar(binding: FragmentChannelSettingBinding, visibleType: ChannelVisibleType) {
        if (visibleType == ChannelVisibleType.Public) {
            binding.layoutAvatar.setPublicAvatar()
        } else if (visibleType == ChannelVisibleType.Private) {
            binding.layoutAvatar.setPrivateAvatar()
        }
    }

    private fun updateName(binding: FragmentChannelSettingBinding, name: String) {
        binding.name.text = name
    }

    private fun updateTeamName(binding: FragmentChannelSettingBinding, teamName: String) {
        binding.belongTeamName.text = teamName
    }

    private fun updateDescription(binding: FragmentChannelSettingBinding, description: Spannable) {
        // An empty description hides the row instead of leaving a blank line.
        binding.description.visibility = if (description.isEmpty()) View.GONE else View.VISIBLE
        binding.description.text = description
    }

    private fun updateCreateTime(binding: FragmentChannelSettingBinding, createAt: Long) {
        // The timestamp is formatted by DateTimeUtil.getDate and put into the created_on string.
        binding.createTime.text = getString(R.string.created_on, DateTimeUtil.getDate(createAt))
    }

    private fun updateMembers(binding: FragmentChannelSettingBinding, memberCount: Int, groupCount: Int) {
        binding.members.subTitle = _memberCountStringHelper.getGroupMemberCountString(memberCount, groupCount)
        binding.members.setOnClickListener {
            // A tap that arrives while no activity is attached is ignored, because requireActivity
            // would throw.
            activity ?: return@setOnClickListener
            val memberDialogFragment = MemberDialogFragment.newInstance(MemberGroup.Channel(_channelId, false, false))
            memberDialogFragment.tryShow(requireActivity(), childFragmentManager)
        }
    }

    private fun updatePersonalNotification(binding: FragmentChannelSettingBinding, preference: ChannelPreference) {
        // The dialog opens with the preference captured at the last retrieval, not with the
        // current state of the mute switch.
        binding.personalNotification.setOnClickListener {
            activity ?: return@setOnClickListener
            PersonalNotificationDialogFragment.newInstance(preference)
                .tryShow(requireActivity(), childFragmentManager)
        }
    }

    private fun updateStar(binding: FragmentChannelSettingBinding, isStar: Boolean, teamId: Long) {
        binding.star.isChecked = isStar
        binding.star.setOnClickListener {
            showProgressDialog(PROGRESS_REQUEST_IS_STAR)
            // The switch has already flipped when the listener runs, so checked is the new state.
            // For example, a tap on an unstarred channel gives checked = true, sends
            // starChannelWithTeam, and on error the revert sets the switch back to false.
            val checked = binding.star.isChecked
            _revertToggle = { binding.star.isChecked = !checked }
            if (binding.star.isChecked) {
                _apiPresenter.starChannelWithTeam(_channelId, teamId)
            } else {
                _apiPresenter.unstarChannel(_channelId)
            }
        }
    }

    private fun updateShowHide(binding: FragmentChannelSettingBinding, isHidden: Boolean) {
        // The switch shows visibility, so it is inverted from isHidden, and a checked switch means
        // showChannel.
        binding.showHide.isChecked = !isHidden
        binding.showHide.setOnClickListener {
            showProgressDialog(PROGRESS_REQUEST_IS_SHOW)
            val checked = binding.showHide.isChecked
            _revertToggle = { binding.showHide.isChecked = !checked }
            if (binding.showHide.isChecked) {
                _apiPresenter.showChannel(_channelId)
            } else {
                _apiPresenter.hideChannel(_channelId)
            }
        }
    }

    private fun updateMute(binding: FragmentChannelSettingBinding, isMute: Boolean) {
        binding.mute.isChecked = isMute
        binding.mute.setOnClickListener {
            showProgressDialog(PROGRESS_REQUEST_IS_MUTE)
            val checked = binding.mute.isChecked
            // Same pattern as the star switch: the revert restores the state from before the tap,
            // and only the last tapped switch can be reverted.
            _revertToggle = { binding.mute.isChecked = !checked }
            if (binding.mute.isChecked) {
                _apiPresenter.muteChannel(_channelId)
            } else {
                _apiPresenter.unMuteChannel(_channelId)
            }
        }
    }

    private fun updateLeave(binding: FragmentChannelSettingBinding, info: ChannelInfo, visibleType: ChannelVisibleType, memberCount: Int, isAllowLeave: Boolean) {
        // General channels never show the leave row, and neither does any channel that does not
        // allow leaving.
        if (info is ChannelInfo.General || !isAllowLeave) {
            binding.leave.visibility = View.GONE
            return
        }

        binding.leave.visibility = View.VISIBLE

        var (title, message) = when (visibleType) {
            ChannelVisibleType.Public -> {
                R.string.leave to
                        getString(R.string.leave_channel_confirm, info.name)
            }
            ChannelVisibleType.Private -> {
                // For a private channel with a single member, the member count is 1, which fails
                // memberCount > 1, so the archive title and the last-one message are chosen. With
                // 2 or more members, the normal leave confirmation names the channel.
                if (memberCount > 1)
                    R.string.leave to
                            getString(R.string.leave_channel_confirm, info.name)
                else
                    R.string.leave_archive_channel_title to
                            getString(R.string.leave_channel_last_one_confirm)
            }
            else -> return
        }

        binding.leave.setOnClickListener {
            activity ?: return@setOnClickListener
            // The request code routes the positive click back to onDialogButtonClicked, where the
            // leave request actually starts.
            AlertDialogFragment.Builder(requireActivity(), AlertRequestCode.CHANNEL_SETTING_LEAVE)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.leave)
                .setNegativeButton(R.string.str_cancel)
                .build()
                .tryShow(requireActivity(), childFragmentManager)
        }
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        // A null or unknown id does nothing beyond the base handling. Each key must stay paired
        // with the request that was started under that id.
        when (requestId) {
            PROGRESS_REQUEST_LEAVE -> {
                _apiPresenter.cancelDisposable("set_channel_is_join")
            }
            PROGRESS_REQUEST_IS_STAR -> {
                _apiPresenter.cancelDisposable("set_channel_is_star")
            }
            PROGRESS_REQUEST_IS_MUTE -> {
                _apiPresenter.cancelDisposable("set_channel_is_mute")
            }
            PROGRESS_REQUEST_IS_SHOW -> {
                _apiPresenter.cancelDisposable("set_channel_is_show")
            }
        }
    }

    /**
     * The switch already shows the new state after the tap, so the success callbacks for show,
     * hide, star, unstar, mute and unmute only close the progress dialog.
     */
    override fun onChannelShowSent() {
        dismissProgressDialog()
    }

    override fun onChannelHideSent() {
        dismissProgressDialog()
    }

    override fun onChannelStarSent(channelId: Int) {
        dismissProgressDialog()
    }

    override fun onChannelUnStarSent(channelId: Int) {
        dismissProgressDialog()
    }

    override fun onChannelMuteSent(channelId: Int) {
        dismissProgressDialog()
    }

    override fun onChannelUnMuteSent(channelId: Int) {
        dismissProgressDialog()
    }

    override fun onChannelLeaveSent(channelId: Int) {
        // The parent is told and this dialog is closed inside the block given to
        // dismissProgressDialog.
        dismissProgressDialog {
            _callback?.actionAndDismiss(Action.LeftChannel)
        }
    }

    /**
     * Every request ends here on failure, so the progress dialog is closed before the error is
     * shown. A clicked switch goes back to the state it had before the request.
     */
    override fun onError(ex: Throwable) {
        _revertToggle?.invoke()
        // Cleared so that a later error from a different request does not flip this switch a
        // second time.
        _revertToggle = null
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // Only the positive button acts; a negative or any other button type returns at once.
        if (buttonType != AlertDialogFragment.TYPE_POSITIVE) return

        when (requestCode) {
            AlertRequestCode.CHANNEL_SETTING_LEAVE -> {
                activity ?: return
                showProgressDialog(PROGRESS_REQUEST_LEAVE)
                // Leaving involves no switch, so an older revert is dropped; otherwise a failed
                // leave would flip a switch from an earlier request.
                _revertToggle = null
                _apiPresenter.leaveChannel(_channelId)
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onPersonalNotificationAction(action: PersonalNotificationDialogFragment.Action) {
        when (action) {
            is PersonalNotificationDialogFragment.Action.Mute -> {
                // The same progress id as the mute switch is used, so cancelling this dialog also
                // cancels the set_channel_is_mute request. There is no switch to revert, so the
                // revert is cleared.
                showProgressDialog(PROGRESS_REQUEST_IS_MUTE)
                _revertToggle = null
                _apiPresenter.muteChannel(_channelId, action.notificationType)
            }
            is PersonalNotificationDialogFragment.Action.UnMute -> {
                showProgressDialog(PROGRESS_REQUEST_IS_MUTE)
                _revertToggle = null
                _apiPresenter.unMuteChannel(_channelId, action.notificationType)
            }
        }
    }

    /**
     * The parent is notified before the dismiss, so it gets the action while this dialog is still
     * attached.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        onChannelSettingAction(action)
        dismissAllowingStateLoss()
    }

    /**
     * LeftChannel is the only action so far.
     */
    sealed interface Action {
        data object LeftChannel : Action
    }

    /**
     * Implemented by whatever hosts this dialog, so it can react to actions that end the dialog.
     */
    interface Callback : LiveCallback {
        fun onChannelSettingAction(action: Action)
    }
}
