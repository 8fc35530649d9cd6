/*
 * Lets the user pick users as chips, then either start a group from an anonymous channel or invite
 * them into a group channel. The MemberGroup argument decides whether AddMemberPresenter loads the
 * channel and the users not yet in it. onChannelRetrieved stores the channel and sets the title,
 * and showNotInChannelActivatedHumanList fills the autocomplete adapter. Each chip change
 * refreshes the adapter exclusions and the add item, and the add item sends the request through
 * ChatApiPresenter behind a progress dialog. A success reports an Action to the Callback and
 * closes the dialog, an error shows the exception, and cancelling the progress cancels the pending
 * request.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.databinding.FragmentAddMemberBinding
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.AddMemberAutocompleteAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.helper.ChipGroupInputUserHelper
import com.zalvono.dschat.ui.mvpview.fragment.IAddMemberMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.AddMemberPresenter
import com.zalvono.dschat.ui.state.MemberGroup
import javax.inject.Inject

class AddMemberDialogFragment : BaseDialogFragment(),
                                IAddMemberMvpView,
                                IChatApiView {

    @Inject
    lateinit var _userEntry: UserEntry

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding(this)

    @set:Inject
    var _presenter: AddMemberPresenter by presenterBinding(this)

    private var _binding by viewBinding<FragmentAddMemberBinding>()

    /**
     * Stays null until onChannelRetrieved runs, and onMenuAddClicked does nothing while it is
     * null.
     */
    private var _channel: ChatChannelEntity? = null

    private val _callback: Callback? by liveCallback()

    private val _chipGroup get() = _binding.chipGroupInputView

    /**
     * Null when the text view holds another adapter type, so the adapter updates below are then
     * skipped. Like _chipGroup, it reads _binding and is only usable once onCreateView has
     * assigned it.
     */
    private val _adapter get() = _chipGroup.autoCompleteTextView.adapter as? AddMemberAutocompleteAdapter

    private val _chipGroupInputUserHelper = ChipGroupInputUserHelper()

    override val dialogThemeRes: Int by unsafeLazy {
        R.style.Theme_App_DialogWhenLarge_FilledBoxChip
    }

    /**
     * Read on first use and throws IllegalArgumentException when the arguments lack
     * ARG_MEMBER_GROUP, so the dialog must be built through newInstance.
     */
    private val _group by unsafeLazy {
        arguments?.takeIf { it.containsKey(ARG_MEMBER_GROUP) }
            ?.let { BundleCompat.getParcelable(it, ARG_MEMBER_GROUP, MemberGroup::class.java) }
            ?: throw IllegalArgumentException(Unit.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentAddMemberBinding.inflate(inflater, container, false).let {
        // These run before _binding is assigned, which is why each takes the fresh binding as a
        // parameter instead of reading _binding.
        setToolbar(it)
        setAutoCompleteTextView(it)
        setChipGroupListener(it)

        _binding = it
        _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupChipGroupInputUserHelper(view)
        _chipGroup.autoCompleteTextView.requestFocus()

        // Only a Channel group loads anything; for other MemberGroup kinds the list stays empty
        // and _channel stays null.
        _group.let { group ->
            if (group is MemberGroup.Channel) {
                _presenter.showChannel(group.channelId)
                _presenter.flowOnNotInGroupMemberList(group.channelId)
            }
        }
    }

    private fun setupChipGroupInputUserHelper(
        view: View,
    ) {
        // From API 35 the helper attaches to the fragment view; below it, it uses the dialog
        // window's decor view, and no listener is set if the dialog or window is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            _chipGroupInputUserHelper.setFirstInitAndKeyboardListener(view, _chipGroup)
        } else {
            dialog?.window?.decorView?.let {
                _chipGroupInputUserHelper.setFirstInitAndKeyboardListener(it, _chipGroup)
            }
        }
    }

    private fun setToolbar(binding: FragmentAddMemberBinding) {
        binding.toolbar.run {
            setNavigationOnClickListener { dismissAllowingStateLoss() }
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.add -> onMenuAddClicked()
                }
                // Returns true for every item, so any menu click counts as handled even when it is
                // not add.
                true
            }
        }
    }

    private fun setAutoCompleteTextView(binding: FragmentAddMemberBinding) {
        binding.chipGroupInputView.autoCompleteTextView.run {
            setAdapter(AddMemberAutocompleteAdapter(context, this@AddMemberDialogFragment, _userEntry))
            // Only ChatUserEntity items become chips, and the typed query is then cleared.
            setOnItemClickListener { parent, _, position, _ ->
                (parent.getItemAtPosition(position) as? ChatUserEntity)?.let {
                    binding.chipGroupInputView.addRemovableChip(it)
                    editableText.clear()
                }
            }
            doAfterTextChanged { }
        }
    }

    private fun setChipGroupListener(binding: FragmentAddMemberBinding) {
        with(binding.chipGroupInputView) {
            setOnChipAddedListener { onChipCountChanged() }
            setOnChipRemovedListener { onChipCountChanged() }
        }
    }

    private fun onMenuAddClicked() {
        _channel?.let { channel ->
            val additionalMemberList = _chipGroup.getChipList<ChatUserEntity, Int> { it.userId }

            // Example: channel members [1, 2] plus chips [2, 3] give [1, 2, 3]. An anonymous
            // channel sends that whole list to createGroup; a group sends only [2, 3] as invitees
            // with [1, 2, 3] as the total. A channel that is neither sends nothing and shows no
            // progress.
            val memberIdList = (channel.memberIdList + additionalMemberList).distinct()
            if (channel.isAnonymous) {
                // The request id lets onProgressCancelRequest know which call to cancel.
                showProgressDialog(PROGRESS_REQUEST_CREATE_GROUP)
                _apiPresenter.createGroup(memberIdList)
            } else if (channel.isGroup) {
                showProgressDialog(PROGRESS_REQUEST_INVITE_GROUP_MEMBER)
                _apiPresenter.inviteGroupMemberList(
                        channelId = channel.channelId,
                        userIdList = additionalMemberList,
                        totalUserIdList = memberIdList,
                )
            }
        }
    }

    private fun onChipCountChanged() {
        _chipGroupInputUserHelper.showDropDownIfChipEmpty(_chipGroup)

        // Selected users are passed to the adapter so they are left out of later suggestions.
        val chipList = _chipGroup.getChipList<ChatUserEntity>()
        _adapter?.setExcludedActivatedHumanList(chipList)

        // Add is enabled only while at least one chip exists.
        _binding.toolbar.apply { menu.findItem(R.id.add).isEnabled = chipList.isNotEmpty() }
    }

    /* IAddMemberMvpView */

    override fun onChannelRetrieved(channel: ChatChannelEntity) {
        _channel = channel

        if (channel.isAnonymous) {
            _binding.toolbar.setTitle(R.string.start_group_conversation)
        } else if (channel.isGroup) {
            _binding.toolbar.setTitle(R.string.add_members)
        }
    }

    override fun showNotInChannelActivatedHumanList(userList: List<ChatUserEntity>) {
        // Users already chosen as chips are filtered out. Example: users 4, 5 and 6 with chip 5
        // leave 4 and 6 for the adapter.
        val memberIdList = _chipGroup.getChipList<ChatUserEntity, Int> { it.userId }
        val excludedUserList = userList.filterNot { it.userId in memberIdList }

        _adapter?.setActivatedHumanList(excludedUserList)

        // The helper opens the dropdown only on the first load after init.
        _chipGroupInputUserHelper.showDropdownIfFirstInit(lifecycleScope, _chipGroup)
    }

    /* IChatApiView */

    override fun onGroupMemberInviteSent(userIdList: List<Int>) {
        // The callback fires only after the progress dialog closes; with no callback attached, the
        // dialog just dismisses.
        dismissProgressDialog {
            _callback?.onAddMemberAction(Action.Invite(userIdList))
            dismissAllowingStateLoss()
        }
    }

    override fun onGroupCreateSent(channelId: Int) {
        dismissProgressDialog {
            _callback?.onAddMemberAction(Action.Enter(channelId))
            dismissAllowingStateLoss()
        }
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)

        // Maps the progress request id to the presenter's disposable key; a null or unknown id
        // only reaches the super call.
        when (requestId) {
            PROGRESS_REQUEST_CREATE_GROUP -> _apiPresenter.cancelDisposable("group_create")
            PROGRESS_REQUEST_INVITE_GROUP_MEMBER -> _apiPresenter.cancelDisposable("group_invite_member")
        }
    }

    /**
     * On failure the dialog stays open so the user can retry.
     */
    override fun onError(ex: Throwable) {
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    /**
     * Enter carries the id returned by group creation, and Invite carries the invited user ids.
     */
    interface Action {
        data class Enter(val channelId: Int) : Action
        data class Invite(val userIdList: List<Int>) : Action
    }

    interface Callback : LiveCallback {
        fun onAddMemberAction(action: Action)
    }

    companion object {
        private val TAG = AddMemberDialogFragment::class.simpleName

        /**
         * Distinct ids so a cancelled progress dialog can be traced back to its request.
         */
        private const val PROGRESS_REQUEST_CREATE_GROUP = 0
        private const val PROGRESS_REQUEST_INVITE_GROUP_MEMBER = 1

        private const val ARG_MEMBER_GROUP = "member_group"

        @JvmStatic
        fun newInstance(memberGroup: MemberGroup): AddMemberDialogFragment {
            // Stores the group under ARG_MEMBER_GROUP, the key _group reads back.
            return AddMemberDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_MEMBER_GROUP, memberGroup)
                }
            }
        }
    }
}
