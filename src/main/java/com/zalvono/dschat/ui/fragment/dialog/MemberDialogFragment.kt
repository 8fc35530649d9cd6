/*
 * Shows the members of a channel, a team or a user list, chosen by the MemberGroup stored in the
 * arguments. MemberPresenter streams each new list into onMemberListRetrieved, which rebuilds both
 * toolbars and pushes a full replace plus the current filter into MembersAdapter. Edit mode swaps
 * the toolbars and makes members selectable. Kicking the selected members goes through a
 * confirmation AlertDialogFragment, then ChatApiPresenter.kickGroupMemberList under a progress
 * dialog, and finishes in onGroupMemberListKickSent or onError. Child dialogs for adding members
 * and showing profiles report back through their callbacks. Enter actions are passed to the host
 * Callback before this dialog closes.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import androidx.core.os.BundleCompat
import androidx.core.view.forEach
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.exception.ExceedMaxGroupMemberException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.databinding.FragmentMemberBinding
import com.zalvono.dschat.ext.deleteNewLineIfExists
import com.zalvono.dschat.ext.formatWithPlaceholders
import com.zalvono.dschat.ext.getQuantityString
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.registerOnBackPressedDispatcher
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.recycler.MembersAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.IMemberMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.MemberPresenter
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.user.MemberInfo
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import com.zalvono.sylibx.webapi.extension.require
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [MemberDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class MemberDialogFragment : BaseDialogFragment(),
    IMemberMvpView,
    IChatApiView,
    MembersAdapter.Callback,
    AddMemberDialogFragment.Callback,
    ProfileDialogFragment.Callback,
    AlertDialogFragment.ClickCallbacks {

    companion object {
        private val TAG = MemberDialogFragment::class.simpleName
        /**
         * Bundle key under which newInstance stores the MemberGroup and from which _group reads it
         * back.
         */
        private const val ARG_MEMBER_GROUP = "member_group"
        /**
         * Alpha values on the 0–255 drawable scale for the kick icon; 97 of 255 is about 38%
         * opacity when nothing is selected.
         */
        private const val ENABLE_ALPHA = 255

        private const val DISABLE_ALPHA = 97

        /**
         * Request id passed to showProgressDialog when a kick starts, and matched in
         * onProgressCancelRequest to cancel that kick.
         */
        private const val PROGRESS_REQUEST_KICK_MEMBER = 1

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param memberGroup The group whose members are shown.
         * @return A new instance of fragment MemberDialogFragment.
         */
        @JvmStatic
        fun newInstance(
            memberGroup: MemberGroup
        ): MemberDialogFragment {
            // The page view is recorded when the instance is created; Channel and Team record
            // different entries, and any other group kind records nothing.
            return MemberDialogFragment().apply {
                when (memberGroup) {
                    is MemberGroup.Channel -> {
                        UdcHelper.recordPageViewEntry(UdcValue.PageView.Entry.ChannelMember)
                    }
                    is MemberGroup.Team -> {
                        UdcHelper.recordPageViewEntry(UdcValue.PageView.Entry.TeamMember)
                    }
                    else -> {
                        // Nothing
                    }
                }
                // Arguments survive fragment recreation, so _group can always be rebuilt from this
                // bundle.
                arguments = Bundle().apply {
                    putParcelable(ARG_MEMBER_GROUP, memberGroup)
                }
            }
        }
    }

    @set:Inject @VisibleForTesting
    var _apiPresenter: ChatApiPresenter by presenterBinding()
    @set:Inject @VisibleForTesting
    var _presenter : MemberPresenter by presenterBinding()

    /**
     * Resolved once, on first access, from the arguments set in newInstance; a missing key gives
     * null before require() is applied.
     */
    private val _group : MemberGroup by unsafeLazy {
        arguments?.let { args ->
            if (args.containsKey(ARG_MEMBER_GROUP)) {
                BundleCompat.getParcelable(args, ARG_MEMBER_GROUP, MemberGroup::class.java)
            } else {
                null
            }
        }.require()
    }
    private var _binding: FragmentMemberBinding by viewBinding()
    /**
     * The kick response carries only member ids, so the first selected member's display name is
     * kept here for the success message and cleared once that message is shown.
     */
    private var _firstKickedMemberName : CharSequence? = null

    private val _callback: Callback? by liveCallback<Callback>()
    /**
     * Read fresh from the RecyclerView each time; null if the adapter is not a MembersAdapter.
     */
    private val _adapter: MembersAdapter?
        get() = _binding.recyclerView.adapter as? MembersAdapter

    @Inject lateinit var _commonViewBinder: CommonViewBinder
    @Inject lateinit var _preferencesHelper: PreferencesHelper
    @Inject lateinit var _permissionRepository: PermissionRepository
    @Inject lateinit var _userEntry: UserEntry

    //region onCreate

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setRecyclerView runs before setFilter because the filter's watcher reaches the adapter
        // through _adapter, and onViewCreated also expects the adapter to be installed.
        _binding = FragmentMemberBinding.inflate(inflater, container, false).apply {
            setToolbar(this)
            setEditToolbar(this)
            setRecyclerView(this)
            setFilter(this)
        }
        return _binding.root
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back first leaves edit mode when the edit toolbar is showing; only a back press in
        // normal mode closes the dialog.
        registerOnBackPressedDispatcher {
            if (_binding.editToolbar.isVisible) {
                hideEditMode()
            } else {
                dismissAllowingStateLoss()
            }
        }

        // Team and UserList groups start with every toolbar item hidden; once a list arrives,
        // updateToolbarMenu sets edit and add visibility from the group's isAllowEdit and
        // isAllowAdd flags.
        when (val group = _group) {
            is MemberGroup.Channel -> {
                _presenter.flowOnChannelMemberList(channelId = group.channelId)
            }
            is MemberGroup.Team -> {
                _binding.toolbar.menu.forEach { item -> item.isVisible = false }
                _presenter.flowOnTeamMemberList(teamId = group.teamId)
            }
            is MemberGroup.UserList -> {
                _binding.toolbar.menu.forEach { item -> item.isVisible = false }
                _presenter.flowOnUserList(userIdList = group.userIdList)
            }
        }
        // The presenter collects the adapter's filterEventStateFlow; if no MembersAdapter is
        // installed, nothing is collected.
        _adapter?.let {
            _presenter.flowOnAdapterFilterEvent(filterEventStateFlow = it.filterEventStateFlow)
        }
    }
    //endregion

    //region init UI
    private fun setToolbar(binding: FragmentMemberBinding) {
        binding.toolbar.run {
            setNavigationOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun setEditToolbar(binding: FragmentMemberBinding) {
        binding.editToolbar.run {
            // The navigation icon of the edit toolbar leaves edit mode instead of closing the
            // dialog.
            setNavigationOnClickListener {
                hideEditMode()
            }
        }
    }

    private fun setRecyclerView(binding: FragmentMemberBinding) {
        binding.recyclerView.run {
            adapter = MembersAdapter(
                _preferencesHelper = _preferencesHelper,
                fragment = this@MemberDialogFragment,
                userEntry = this@MemberDialogFragment._userEntry
            )
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(activity)
        }
    }

    private fun setFilter(binding: FragmentMemberBinding) {
        binding.filter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The Editable is passed to deleteNewLineIfExists before its text becomes the filter
            // keyword; a null Editable is ignored.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    s.deleteNewLineIfExists()
                    _adapter?.buildUpdate(this@MemberDialogFragment) {
                        add(UpdateEvent.Filter(keyword = s.orEmpty()))
                    }
                }
            }
        })
    }
    //endregion

    //region MVP: View
    override fun onMemberListRetrieved(memberList: List<MemberInfo>) {
        // Both menus are rebuilt on every list because their click listeners capture this list:
        // invite checks its size and the kick state counts its selected users.
        updateToolbarMenu(_binding, memberList)
        // Only MemberInfo.User entries are considered for selection and kicking; other entry kinds
        // are left out of the selected count.
        updateEditToolbarMenu(_binding, memberList.filterIsInstance<MemberInfo.User>())
        // The list is replaced first and the current filter text is then applied again, so a typed
        // keyword still applies after each update.
        _adapter?.buildUpdate(this) {
            add(UpdateEvent.FullReplaceAndReset(memberList))
            add(UpdateEvent.Filter(_binding.filter.text.orEmpty()))
        }
        // A 5-entry list sets the title to the members string followed by " (5)"; an empty list
        // leaves the previous title in place.
        if (memberList.isNotEmpty()) {
            _binding.toolbar.title = String.format(
                Locale.getDefault(), "%s (%d)",
                getString(R.string.members), memberList.size
            )
        }
    }

    /**
     * Confirms a single invite by putting the member's display name into the placeholders; nothing
     * is shown when the fragment has no context.
     */
    override fun onInvitedMemberRetrieved(member: MemberInfo.User) {
        context?.also {
            SnackbarUtil.show(
                _binding.root,
                it.formatWithPlaceholders(R.string.member_has_been_added) { _, _ ->
                    member.displayName
                }
            )
        }
    }

    override fun onShowItemList() {
        _binding.run {
            recyclerView.isVisible = true
            emptyView.isVisible = false
        }
    }

    override fun onHideItemList() {
        _binding.run {
            recyclerView.isVisible = false
            emptyView.isVisible = true
        }
    }

    private fun updateToolbarMenu(
        binding: FragmentMemberBinding,
        memberList: List<MemberInfo>
    ) {
        // Listeners are set again on every call, so each click uses the memberList of the latest
        // update.
        binding.toolbar.menu.forEach { item ->
            when (item.itemId) {
                R.id.edit -> {
                    item.isVisible = _group.isAllowEdit
                    item.setOnMenuItemClickListener {
                        showEditMode()
                        true
                    }
                }
                R.id.add -> {
                    item.isVisible = _group.isAllowAdd
                    item.setOnMenuItemClickListener {
                        invite(memberList)
                        true
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun updateEditToolbarMenu(
        binding: FragmentMemberBinding,
        memberList: List<MemberInfo.User>
    ) {
        // Only the kick item does anything, but returning true consumes every edit toolbar item
        // click.
        binding.editToolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.kick -> showKickUserConfirmDialog()
                else -> {
                }
            }
            true
        }
        updateKickMenuStatus(binding, memberList)
    }

    private fun updateKickMenuStatus(
        binding: FragmentMemberBinding,
        memberList: List<MemberInfo.User>
    ) {
        // isSelected is compared with true, so a null value counts as not selected.
        val selectedMemberList = memberList.filter { member ->
            member.isSelected == true
        }
        val kickMenu = binding.editToolbar.menu.findItem(R.id.kick)
        val hasSelectedMember = selectedMemberList.isNotEmpty()
        // With 0 selected users the icon gets alpha 97, the item is disabled and the title shows
        // "0"; with 2 selected it gets 255, is enabled and shows "2".
        val alpha = if (hasSelectedMember) {
            ENABLE_ALPHA
        } else {
            DISABLE_ALPHA
        }
        // body : change icon
        kickMenu.icon?.alpha = alpha
        // body : set enabled
        kickMenu.isEnabled = hasSelectedMember
        binding.editToolbar.title = getString(R.string.member_selected, "${selectedMemberList.size}")
    }

    /**
     * Does nothing while the activity is missing, finishing or destroyed, so no dialog is shown on
     * an activity that is going away.
     */
    private fun showKickUserConfirmDialog() {
        val currentActivity = activity
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
            return
        }
        // The selection is read from the adapter at click time, not from the last list passed to
        // updateKickMenuStatus.
        val selectedMemberList = _adapter?.getSelectedMemberList().orEmpty()
        if (selectedMemberList.isEmpty().not()) {
            val size = selectedMemberList.size
            val removeMember = getContext()?.getQuantityString(R.plurals.remove_member, size).orEmpty()
            // One member is named in the message; 2 or more are shown as a count, such as "3". The
            // title uses the plural resource with the same size.
            val message = if (size == 1) {
                getString(R.string.remove_member_confirm_message, selectedMemberList[0].displayName)
            } else {
                getString(R.string.remove_members_confirm_message, "${size}")
            }
            activity?.apply {
                AlertDialogFragment.Builder(
                    _context = this,
                    _requestCode = AlertRequestCode.MEMBER_KICK
                ).apply {
                    setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
                    setTitle(removeMember)
                    setMessage(message)
                    setPositiveButton(R.string.kick)
                    setNegativeButton(R.string.str_cancel)
                }.build().tryShow(activity = this, fragmentManager = childFragmentManager)
            }
        }
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (buttonType) {
            // Positive button
            AlertDialogFragment.TYPE_POSITIVE -> {
                when (requestCode) {
                    AlertRequestCode.MEMBER_KICK -> {
                        // Kicking only applies to channels; for team and user-list groups a
                        // confirmed kick returns without doing anything.
                        val channel = _group as? MemberGroup.Channel ?: return
                        val channelId = channel.channelId
                        val selectedMemberList = _adapter?.getSelectedMemberList().orEmpty()
                        // The selection is read again at confirmation time; if it is empty, no
                        // progress dialog or request starts.
                        if (selectedMemberList.isEmpty()) {
                            return
                        }
                        showProgressDialog(requestId = PROGRESS_REQUEST_KICK_MEMBER)
                        // The name is captured before the request is sent, because
                        // onGroupMemberListKickSent only receives ids.
                        _firstKickedMemberName = selectedMemberList.firstOrNull()?.displayName
                        _apiPresenter.kickGroupMemberList(
                            channelId = channelId,
                            memberIdList = selectedMemberList.map { member ->
                                member.userId
                            }
                        )
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Nothing
            }
        }
    }

    override fun onGroupMemberListKickSent(channelId: Int, memberIdList: List<Int>) {
        // The snackbar and the exit from edit mode run in the progress dialog's dismissal block,
        // after the progress dialog is gone.
        dismissProgressDialog {
            showKickSuccessSnackBar(memberIdList)
            hideEditMode()
        }
    }

    private fun showKickSuccessSnackBar(memberIdList: List<Int>) {
        val memberName = _firstKickedMemberName
        // A message is built only when ids came back and a name was captured: 1 id gives the named
        // message, and 4 ids give the count message with "4". The count comes from the response,
        // not from the selection.
        val message = if (memberIdList.isEmpty().not() && memberName != null) {
            val size = memberIdList.size
            val message = if (size == 1) {
                getString(R.string.member_has_been_removed, memberName)
            } else {
                getString(R.string.members_have_been_removed, "${size}")
            }
            message
        } else {
            null
        }

        message?.let {
            SnackbarUtil.show(_binding.root, message)
            _firstKickedMemberName = null
        }
    }

    override fun dismissFragmentWhenDisjoinChannel() {
        // Removes this fragment through the activity's supportFragmentManager;
        // commitAllowingStateLoss lets the removal run even after state has been saved.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.remove(this@MemberDialogFragment)
            ?.commitAllowingStateLoss()
    }

    //endregion

    //region inner logic
    private fun invite(members: List<MemberInfo>) {
        // The limit check uses the size of the whole list: with a maximum of 100 and 100 entries,
        // onError reports ExceedMaxGroupMemberException.Invite instead of opening the dialog.
        val maxMemCntForInvitation: Int = _permissionRepository.maxGroupMemberCount

        if (members.size >= maxMemCntForInvitation) {
            onError(ExceedMaxGroupMemberException.Invite(maxMemCntForInvitation))
            return
        }

        val activity = activity ?: return

        // Shown in childFragmentManager, which makes this fragment the parent fragment of
        // AddMemberDialogFragment.
        AddMemberDialogFragment.newInstance(_group)
            .tryShow(
                activity,
                childFragmentManager
            )
    }

    /**
     * The visible toolbar and the presenter's editable flag are switched together. hideEditMode is
     * reached from the back press, the edit toolbar's navigation icon and a successful kick.
     */
    private fun showEditMode() {
        _binding.run {
            toolbar.isVisible = false
            editToolbar.isVisible = true
        }
        _presenter.setMemberEditable(isEditable = true)
    }

    private fun hideEditMode() {
        _binding.run {
            toolbar.isVisible = true
            editToolbar.isVisible = false
        }
        _presenter.setMemberEditable(isEditable = false)
    }
    //endregion

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        // Only the kick progress dialog has follow-up work here: the ChatApiPresenter work
        // registered under the "kick_group_member" key is cancelled.
        when (requestId) {
            PROGRESS_REQUEST_KICK_MEMBER -> {
                _apiPresenter.cancelDisposable("kick_group_member")
            }
            else -> {
                // Nothing
            }
        }
    }

    /**
     * Handle callback interface - AddMemberDialogFragment
     */
    override fun onAddMemberAction(action: AddMemberDialogFragment.Action) {
        when (action) {
            is AddMemberDialogFragment.Action.Enter -> {
                _callback?.actionAndDismiss(Action.Enter(channelId = action.channelId))
            }
            is AddMemberDialogFragment.Action.Invite -> {
                // A single invite asks the presenter for that member, and the result arrives in
                // onInvitedMemberRetrieved. Any other size, including zero, shows a count snackbar
                // right away.
                val userIdList = action.userIdList
                if (userIdList.size == 1) {
                    _presenter.queryInvitedMember(userIdList.first())
                } else {
                    // Show the number of members invited at once.
                    val message = getString(R.string.members_has_been_added, "${userIdList.size}")
                    // show snack bar
                    SnackbarUtil.show(_binding.root, message)
                }
            }
        }
    }

    /**
     * Handle callback interface - ProfileDialogFragment
     */
    override fun onProfileAction(action: ProfileDialogFragment.Action) {
        when (action) {
            is ProfileDialogFragment.Action.Enter -> {
                _callback?.actionAndDismiss(Action.Enter(channelId = action.channelId))
            }
        }
    }

    /**
     * If _callback is null, the safe call at the call site skips this function, so the host is not
     * notified and the dialog stays open.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        this.onMemberAction(action = action)
        dismissAllowingStateLoss()
    }

    /**
     * Handle callback interface - MembersAdapter.Callback
     */
    override fun onAdapterAction(action: MembersAdapter.Action) {
        when (action) {
            is MembersAdapter.Action.Select -> {
                // Adapter user ids are converted to Long for the presenter's select and unselect
                // calls.
                _presenter.select(userId = action.userId.toLong())
            }
            is MembersAdapter.Action.UnSelect -> {
                _presenter.unselect(userId = action.userId.toLong())
            }
            is MembersAdapter.Action.ShowProfile -> {
                activity?.let {
                    // Shown in childFragmentManager, which makes this fragment the parent fragment
                    // of ProfileDialogFragment.
                    ProfileDialogFragment.newInstance(action.userId)
                        .tryShow(activity = it, fragmentManager = childFragmentManager)
                }
            }
        }
    }

    /**
     * Handles failures from both presenters and from the invite limit check; the progress dialog
     * is dismissed before the error is shown.
     */
    override fun onError(ex: Throwable) {
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    sealed class Action {
        data class Enter(val channelId: Int): Action()
    }

    /**
     * Implemented by the host; LiveCallbackDelegate looks it up on the parent fragment first, then
     * on the context.
     */
    interface Callback : LiveCallback {
        /**
         * For MemberDialogFragment Callback
         */
        fun onMemberAction(action: Action)
    }

}
