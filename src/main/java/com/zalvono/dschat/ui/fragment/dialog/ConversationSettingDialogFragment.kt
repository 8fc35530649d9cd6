/*
 * Shows the settings of one conversation, whose channel id comes from the arguments, and turns
 * switch and button clicks into requests on ChatApiPresenter. ConversationSettingPresenter is
 * asked for the settings once the view exists. onSettingInfoAndSelfRetrieved then renders each
 * section from the info and hides rows that do not apply to its kind. Each request opens a
 * progress dialog under its own id, and success callbacks close it. onError closes it, restores
 * the clicked switch and shows the error, while leave, unsubscribe and member entry are reported
 * to the Callback before this dialog dismisses itself.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.databinding.FragmentConversationSettingBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setChatbotAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.setGroupAvatar
import com.zalvono.dschat.ext.setSynobotAvatar
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.IConversationSettingMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.ConversationSettingPresenter
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.conversation.setting.ConversationSettingInfo
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import javax.inject.Inject

class ConversationSettingDialogFragment :
    BaseDialogFragment(),
    AlertDialogFragment.ClickCallbacks,
    PersonalNotificationDialogFragment.Callback,
    MemberDialogFragment.Callback,
    IConversationSettingMvpView,
    IChatApiView {

    /**
     * Stays -5 when no arguments were given, and every request converts it with toInt, which keeps
     * only the low 32 bits of the Long.
     */
    private var _channelId = -5L

    private var _binding: FragmentConversationSettingBinding by viewBinding()
    private val _callback: Callback? by liveCallback<Callback>()

    /**
     * Puts the last clicked switch back to its previous state. Cleared when another request starts.
     */
    private var _revertToggle: (() -> Unit)? = null

    @Inject lateinit var _preferenceHelper: PreferencesHelper
    @Inject lateinit var _userEntry: UserEntry

    @set:Inject var _apiPresenter: ChatApiPresenter by presenterBinding()
    @set:Inject var _presenter: ConversationSettingPresenter by presenterBinding()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            _channelId = it.getLong(ARG_CHANNEL_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentConversationSettingBinding.inflate(inflater, container, false)
        setToolbar(binding)
        _binding = binding
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests the settings for this channel after super.onViewCreated has run, and
        // onSettingInfoAndSelfRetrieved renders them when called.
        _presenter.flowOnConversation(_channelId.toInt())
    }

    private fun setToolbar(binding: FragmentConversationSettingBinding) {
        // dismissAllowingStateLoss does not throw when the fragment's state was already saved,
        // unlike dismiss.
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Each setter below installs listeners with setOnClickListener, which replaces any earlier
     * one, so a repeated call re-renders without stacking listeners and each listener captures the
     * latest info.
     */
    override fun onSettingInfoAndSelfRetrieved(info: ConversationSettingInfo, self: ChatUserEntity) {
        setAvatarAndName(_binding, info)
        setEditName(_binding, info)
        setDescriptionAndCreator(_binding, info)
        setMembers(_binding, info)
        setStar(_binding, info.isStar)
        setShowHide(_binding, info)
        setMute(_binding, info.isMute)
        setLeave(_binding, info)
        setUnsubscribe(_binding, info)
    }

    private fun setAvatarAndName(
        binding: FragmentConversationSettingBinding,
        info: ConversationSettingInfo
    ) {
        binding.name.setText(info.displayName)
        when (info) {
            is ConversationSettingInfo.OneOnOne -> setOneOnOneAvatar(binding, info)
            is ConversationSettingInfo.Group ->
                binding.layoutAvatar.setGroupAvatar(info.memberCount, _channelId.toInt())
            is ConversationSettingInfo.MySpace ->
                binding.layoutAvatar.setSynobotAvatar()
            is ConversationSettingInfo.Chatbot -> if (info.avatarVersion > 0) {
                val model = AvatarLoader.Model.UserAvatar(
                    info.chatbotId,
                    info.avatarVersion,
                    "S",
                    _userEntry
                )
                binding.layoutAvatar.setChatbotAvatar(model, this)
            } else {
                binding.layoutAvatar.setChatbotAvatar()
            }
        }
    }

    private fun setOneOnOneAvatar(
        binding: FragmentConversationSettingBinding,
        info: ConversationSettingInfo.OneOnOne
    ) {
        // There are three cases: an activated user with avatarVersion above 0 gets the loaded
        // avatar, one with 0 or less gets an avatar built from display name and dsmUid, and a
        // deactivated user always gets the disabled avatar.
        if (info.isActivated) {
            if (info.avatarVersion > 0) {
                val model = AvatarLoader.Model.UserAvatar(
                    info.userId,
                    info.avatarVersion,
                    "S",
                    _userEntry
                )
                binding.layoutAvatar.setActivatedUserAvatar(model, this)
            } else {
                binding.layoutAvatar.setActivatedUserAvatar(info.displayName, info.dsmUid)
            }
        } else {
            binding.layoutAvatar.setDisabledUserAvatar(info.displayName)
        }
    }

    private fun setEditName(
        binding: FragmentConversationSettingBinding,
        info: ConversationSettingInfo
    ) {
        // Only a Group can be renamed, and the editor receives the name and default name captured
        // from this info, while other kinds hide the edit button.
        if (info is ConversationSettingInfo.Group) {
            binding.editName.setOnClickListener {
                // If the fragment is no longer attached to an activity, the click does nothing.
                // The same guard is used by every click handler below.
                activity
                    ?.let {
                        EditConversationDialogFragment.newInstance(
                            channelId = _channelId.toInt(),
                            name = info.name,
                            defaultName = info.defaultName
                        ).tryShow(it, childFragmentManager)
                    }
            }
        } else {
            binding.editName.visibility = View.GONE
        }
    }

    private fun setDescriptionAndCreator(
        binding: FragmentConversationSettingBinding,
        info: ConversationSettingInfo
    ) {
        if (info is ConversationSettingInfo.Chatbot) {
            // An empty description hides the description row, and the creator line is filled from
            // created_by with the creator name.
            binding.chatbotDescription.visibility = if (info.description.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.chatbotDescription.setText(info.description)
            binding.chatbotCreatedBy.text =
                getString(R.string.created_by, info.creatorName)
        } else {
            binding.chatbotDescription.visibility = View.GONE
            binding.chatbotCreatedBy.visibility = View.GONE
        }
    }

    private fun setMembers(
        binding: FragmentConversationSettingBinding,
        info: ConversationSettingInfo
    ) {
        // Groups may edit and add members, and a one-on-one chat never edits and may add only
        // while the other user is activated. MySpace and Chatbot hide the members row.
        when (info) {
            is ConversationSettingInfo.Group -> internalSetMembers(
                binding = binding,
                isAllowEdit = true,
                isAllowAdd = true,
                memberCount = info.memberCount
            )
            is ConversationSettingInfo.OneOnOne -> internalSetMembers(
                binding = binding,
                isAllowEdit = false,
                isAllowAdd = info.isActivated,
                memberCount = info.memberCount
            )
            else -> binding.members.visibility = View.GONE
        }
    }

    private fun internalSetMembers(
        binding: FragmentConversationSettingBinding,
        isAllowEdit: Boolean,
        isAllowAdd: Boolean,
        memberCount: Int
    ) {
        // The subtitle is the plain count, so 3 members shows "3".
        binding.members.subTitle = memberCount.toString()
        binding.members.setOnClickListener {
            activity
                ?.let {
                    MemberDialogFragment.newInstance(
                        memberGroup = MemberGroup.Channel(
                            channelId = _channelId.toInt(),
                            isAllowEdit = isAllowEdit,
                            isAllowAdd = isAllowAdd
                        )
                    ).tryShow(it, childFragmentManager)
                }
        }
    }

    private fun setStar(
        binding: FragmentConversationSettingBinding,
        isStar: Boolean
    ) {
        binding.star.isChecked = isStar
        binding.star.setOnClickListener {
            // The progress id lets onProgressCancelRequest cancel the set_channel_is_star work if
            // the user cancels.
            showProgressDialog(PROGRESS_REQUEST_IS_STAR)
            // The value read here decides the request, so true sends starChannel and false sends
            // unstarChannel. The revert closure is stored before the request, so even an error
            // reported at once finds it. For example, if the read gives true, an error puts the
            // switch back to false.
            val checked = binding.star.isChecked
            _revertToggle = { binding.star.isChecked = !checked }
            if (binding.star.isChecked) {
                _apiPresenter.starChannel(
                    channelId = _channelId.toInt()
                )
            } else {
                _apiPresenter.unstarChannel(
                    channelId = _channelId.toInt()
                )
            }
        }
    }

    private fun setShowHide(
        binding: FragmentConversationSettingBinding,
        info: ConversationSettingInfo
    ) {
        // Chatbot, Group and OneOnOne get the show/hide switch, and MySpace hides it.
        when (info) {
            is ConversationSettingInfo.Chatbot -> internalSetShowHide(
                binding = binding,
                isShow = info.isShow
            )
            is ConversationSettingInfo.Group -> internalSetShowHide(
                binding = binding,
                isShow = info.isShow
            )
            is ConversationSettingInfo.OneOnOne -> internalSetShowHide(
                binding = binding,
                isShow = info.isShow
            )
            else -> binding.showHide.visibility = View.GONE
        }
    }

    private fun internalSetShowHide(
        binding: FragmentConversationSettingBinding,
        isShow: Boolean
    ) {
        binding.showHide.isChecked = isShow
        // This follows the same pattern as the star switch: true sends showChannel, false sends
        // hideChannel, and onError restores the opposite value.
        binding.showHide.setOnClickListener {
            showProgressDialog(PROGRESS_REQUEST_IS_SHOW)
            val checked = binding.showHide.isChecked
            _revertToggle = { binding.showHide.isChecked = !checked }
            if (binding.showHide.isChecked) {
                _apiPresenter.showChannel(
                    channelId = _channelId.toInt()
                )
            } else {
                _apiPresenter.hideChannel(
                    channelId = _channelId.toInt()
                )
            }
        }
    }

    private fun setMute(
        binding: FragmentConversationSettingBinding,
        isMute: Boolean
    ) {
        binding.mute.isChecked = isMute
        // True sends muteChannel and false sends unMuteChannel without a notification type, while
        // the personal notification actions send one.
        binding.mute.setOnClickListener {
            showProgressDialog(PROGRESS_REQUEST_IS_MUTE)
            val checked = binding.mute.isChecked
            _revertToggle = { binding.mute.isChecked = !checked }
            if (binding.mute.isChecked) {
                _apiPresenter.muteChannel(
                    channelId = _channelId.toInt()
                )
            } else {
                _apiPresenter.unMuteChannel(
                    channelId = _channelId.toInt()
                )
            }
        }
    }

    private fun setLeave(
        binding: FragmentConversationSettingBinding,
        info: ConversationSettingInfo
    ) {
        when (info) {
            is ConversationSettingInfo.Group -> {
                binding.leave.visibility = View.VISIBLE
                // With more than one member the plain leave texts are used. With one or fewer, for
                // example a memberCount of 1, the texts for the last member leaving are used. The
                // pair is chosen at render time and captured by the listener.
                val (title, confirmText) = if (info.memberCount > 1) {
                    R.string.leave to R.string.leave_conversation_confirm
                } else {
                    R.string.leave_archive_group_title to
                        R.string.leave_group_conversation_last_one_confirm
                }
                binding.leave.setOnClickListener {
                    activity
                        ?.let {
                            // The leave request is sent later, from onDialogButtonClicked, when
                            // the positive button of this alert is clicked.
                            AlertDialogFragment.Builder(it, AlertRequestCode.CONVERSATION_SETTING_LEAVE)
                                .setTitle(title)
                                .setMessage(confirmText)
                                .setPositiveButton(R.string.leave)
                                .setNegativeButton(R.string.str_cancel)
                                .build()
                                .tryShow(it, childFragmentManager)
                        }
                }
            }
            else -> binding.leave.visibility = View.GONE
        }
    }

    private fun setUnsubscribe(
        binding: FragmentConversationSettingBinding,
        info: ConversationSettingInfo
    ) {
        when (info) {
            is ConversationSettingInfo.Chatbot -> {
                // The confirmation names the chatbot by its display name, and
                // onDialogButtonClicked sends the request.
                binding.unsubscribe.setOnClickListener {
                    activity
                        ?.let {
                            AlertDialogFragment.Builder(it, AlertRequestCode.CONVERSATION_SETTING_BOT_UNSUBSCRIBE)
                                .setTitle(R.string.unsubscribe)
                                .setMessage(getString(R.string.unsubscribe_bot_confirm, info.displayName))
                                .setPositiveButton(R.string.str_yes)
                                .setNegativeButton(R.string.str_cancel)
                                .build()
                                .tryShow(it, childFragmentManager)
                        }
                }
            }
            else -> binding.unsubscribe.visibility = View.GONE
        }
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        // Maps each progress id to the name passed to cancelDisposable. An unknown or null id
        // cancels nothing, and the mute id also covers requests from onPersonalNotificationAction.
        when (requestId) {
            PROGRESS_REQUEST_LEAVE -> _apiPresenter.cancelDisposable("leave_conversation")
            PROGRESS_REQUEST_UNSUBSCRIBE -> _apiPresenter.cancelDisposable("unsubscribe_chatbot")
            PROGRESS_REQUEST_IS_STAR -> _apiPresenter.cancelDisposable("set_channel_is_star")
            PROGRESS_REQUEST_IS_MUTE -> _apiPresenter.cancelDisposable("set_channel_is_mute")
            PROGRESS_REQUEST_IS_SHOW -> _apiPresenter.cancelDisposable("set_channel_is_show")
        }
    }

    /**
     * Show, hide, star and mute results only close the progress dialog, because the switch already
     * holds the new value.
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

    /**
     * After the progress dialog closes, the Callback is told the channel was left and this dialog
     * dismisses. With no Callback, the dialog stays open.
     */
    override fun onChannelChatbotUnsubscribeSent(channelId: Int) {
        dismissProgressDialog(
            nextAction = { _callback?.actionAndDismiss(Action.LeftChannel) }
        )
    }

    override fun onConversationLeaveSent(channelId: Int) {
        dismissProgressDialog(
            nextAction = { _callback?.actionAndDismiss(Action.LeftChannel) }
        )
    }

    /**
     * The error is shown only after the progress dialog has closed. A clicked switch goes back to
     * the state it had before the request.
     */
    override fun onError(ex: Throwable) {
        // Clearing it after use stops a later error from reverting the same switch again.
        _revertToggle?.invoke()
        _revertToggle = null
        dismissProgressDialog(
            nextAction = { showExceptionError(ex) }
        )
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // Only the positive button acts, and any other button does nothing here.
        if (buttonType == AlertDialogFragment.TYPE_POSITIVE) {
            when (requestCode) {
                AlertRequestCode.CONVERSATION_SETTING_LEAVE -> activity?.let {
                    showProgressDialog(PROGRESS_REQUEST_LEAVE)
                    // Leave has no switch to restore, so any revert left from an earlier switch
                    // click is dropped.
                    _revertToggle = null
                    _apiPresenter.leaveConversation(_channelId.toInt())
                }
                AlertRequestCode.CONVERSATION_SETTING_BOT_UNSUBSCRIBE -> activity?.let {
                    showProgressDialog(PROGRESS_REQUEST_UNSUBSCRIBE)
                    _revertToggle = null
                    _apiPresenter.unsubscribeChatbotChannel(_channelId.toInt())
                }
                else -> Unit
            }
        }
    }

    /**
     * The member's channel id is widened to Long and forwarded, then this dialog dismisses.
     * Without a Callback, nothing happens.
     */
    override fun onMemberAction(action: MemberDialogFragment.Action) {
        when (action) {
            is MemberDialogFragment.Action.Enter ->
                _callback?.actionAndDismiss(Action.Enter(action.channelId.toLong()))
        }
    }

    override fun onPersonalNotificationAction(action: PersonalNotificationDialogFragment.Action) {
        when (action) {
            is PersonalNotificationDialogFragment.Action.Mute -> {
                // Reuses the mute progress id so a cancel stops set_channel_is_mute work. It drops
                // _revertToggle because no switch was clicked, and sends the notification type
                // chosen in the other dialog.
                showProgressDialog(PROGRESS_REQUEST_IS_MUTE)
                _revertToggle = null
                _apiPresenter.muteChannel(
                    channelId = _channelId.toInt(),
                    notificationType = action.notificationType
                )
            }
            is PersonalNotificationDialogFragment.Action.UnMute -> {
                showProgressDialog(PROGRESS_REQUEST_IS_MUTE)
                _revertToggle = null
                _apiPresenter.unMuteChannel(
                    channelId = _channelId.toInt(),
                    notificationType = action.notificationType
                )
            }
        }
    }

    /**
     * Notifies the Callback before dismissing, so the receiver handles the action while this
     * dialog is still attached.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        onConversationSettingAction(action)
        dismissAllowingStateLoss()
    }

    interface Callback : LiveCallback {
        fun onConversationSettingAction(action: Action)
    }

    /**
     * Enter carries the channel to open, and LeftChannel follows a leave or a chatbot unsubscribe.
     */
    sealed interface Action {
        data class Enter(val channelId: Long) : Action
        data object LeftChannel : Action
    }

    companion object {
        private val TAG = ConversationSettingDialogFragment::class.simpleName.orEmpty()

        /**
         * These are distinct progress ids, matched in onProgressCancelRequest to choose what to
         * cancel.
         */
        private const val PROGRESS_REQUEST_LEAVE = 1
        private const val PROGRESS_REQUEST_UNSUBSCRIBE = 2
        private const val PROGRESS_REQUEST_IS_STAR = 3
        private const val PROGRESS_REQUEST_IS_MUTE = 4
        private const val PROGRESS_REQUEST_IS_SHOW = 5

        private const val ARG_CHANNEL_ID = "channel_id"

        /**
         * Stores the channel id in the arguments, which onCreate reads back into _channelId.
         */
        @JvmStatic
        fun newInstance(channelId: Long): ConversationSettingDialogFragment {
            val fragment = ConversationSettingDialogFragment()
            fragment.arguments = Bundle().apply {
                putLong(ARG_CHANNEL_ID, channelId)
            }
            return fragment
        }
    }
}
