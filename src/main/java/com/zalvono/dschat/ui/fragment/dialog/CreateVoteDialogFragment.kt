/*
 * Lets the user write a vote question and a list of options, mirrors every edit into
 * CreateVoteViewModel, and on the toolbar action validates the input and sends a create-vote or
 * set-vote request through ChatApiPresenter. onCreateView inflates the layout and wires the
 * toolbar by mode, the title field with mention autocomplete, the option list and the
 * advanced-setting button. onViewCreated then observes the view model, which drives the menu
 * enabled state, the option rows, mention candidates, the settings summary, editability and the
 * edit-mode title. Back presses go through the dirty check: unsaved changes raise a confirm alert
 * whose positive button dismisses the dialog.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.zalvono.dschat.Common
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.exception.FutureTimeRequiredException
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.VoteChoice
import com.zalvono.dschat.databinding.FragmentCreateVoteBinding
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.sendBackPress
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.EditVoteOptionAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.state.post.vote.EditVoteOption
import com.zalvono.dschat.ui.state.post.vote.VoteAdvancedSetting
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.CreateVoteViewModel
import com.zalvono.dschat.ui.viewmodel.delegate.getMessage
import com.zalvono.dschat.util.MentionUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.dirty.IDirtyCheckPlugin
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Dialog for creating a vote or editing an existing one.
 */
class CreateVoteDialogFragment : BaseDialogFragment(), IChatApiView, IDirtyCheckPlugin, AlertDialogFragment.ClickCallbacks {
    /**
     * The _viewModel delegate builds its instance from this factory on first access, so the
     * factory must be injected before onCreate reads _viewModel.
     */
    @Inject lateinit var _factory: CreateVoteViewModel.Factory
    @Inject lateinit var _spannableParser: SpannableParser
    @Inject lateinit var _talkFragmentHelper: TalkFragmentHelper
    @Inject lateinit var _userEntry: UserEntry

    /**
     * Setter-injected presenter, held through presenterBinding; both send paths call it after
     * validation passes.
     */
    @set:Inject var _apiPresenter: ChatApiPresenter by presenterBinding()
    /**
     * Assigned in onCreateView; the adapter getters at the end of the class and every observer
     * read views through it.
     */
    private var _binding: FragmentCreateVoteBinding by viewBinding()

    private val _viewModel: CreateVoteViewModel by viewModels { _factory }
    /**
     * Nullable, so both send actions use a safe call and skip the notification when no callback is
     * attached.
     */
    private val _callback: Callback? by liveCallback()

    /**
     * Represents whether the data model (viewModel) data is dirty.
     */
    override val isDirtyStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * findItem gives null when the inflated menu has no such id, and updateMenuItemState uses safe
     * calls, so each mode's menu may hold only one of create or save.
     */
    private fun getCreateItem(menu: Menu) = menu.findItem(R.id.create)

    private fun getSaveItem(menu: Menu) = menu.findItem(R.id.save)

    /**
     * Only Created exists, and it is sent for both a new vote and an edited one.
     */
    interface Action {
        data object Created : Action
    }

    interface Callback : LiveCallback {
        fun onCreateVoteAction(action: Action)
    }

    /**
     * Parcelable so newInstance can put it in the argument bundle; Create carries nothing, while
     * Edit carries the post id that launchSendSetVote targets.
     */
    sealed interface Mode : Parcelable {
        @Parcelize
        data object Create : Mode

        @Parcelize
        data class Edit(val postId: Long) : Mode
    }

    companion object {
        private val TAG: String = CreateVoteDialogFragment::class.simpleName.orEmpty()
        /**
         * Passed to showProgressDialog only after validation succeeds; onError later dismisses
         * that dialog.
         */
        private const val PROGRESS_REQUEST_CREATE_OR_SET_VOTE = 0

        /**
         * Stores the channel id and mode under the "channel_id" and "mode" keys of the arguments
         * bundle.
         */
        fun newInstance(channelId: Int, mode: CreateVoteDialogFragment.Mode) = CreateVoteDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("channel_id", channelId)
                putParcelable("mode", mode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first read of _viewModel, so it creates the view model here and copies its
        // channel id into the helper.
        _talkFragmentHelper.channelId = _viewModel.channelId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inside apply, _binding is not yet assigned, so each setup step takes the fresh binding
        // as a parameter instead of reading _binding.
        _binding = FragmentCreateVoteBinding.inflate(inflater, container, false).apply {
            setToolbar(binding = this)
            setAutoCompleteVoteTitle(binding = this)
            setRecyclerView(binding = this)
            setAdvancedSetting(binding = this)
        }
        return _binding.root
    }

    private fun setToolbar(binding: FragmentCreateVoteBinding) {
        binding.toolbar.setNavigationOnClickListener {
            sendBackPress()
        }
        // The mode picks the title, the menu and the one item id that triggers a send; clicks on
        // any other id do nothing.
        when (val mode = _viewModel.mode) {
            is Mode.Create -> {
                setInitView(toolbar = binding.toolbar, titleRes = R.string.title_create_vote, menuRes = R.menu.menu_create_vote, onMenuItemClicked = { menuItem ->
                    if (menuItem.itemId == R.id.create) {
                        launchSendCreateVote()
                    }
                })
            }
            is Mode.Edit -> {
                setInitView(toolbar = binding.toolbar, titleRes = R.string.title_edit_vote, menuRes = R.menu.menu_edit_vote, onMenuItemClicked = { menuItem ->
                    if (menuItem.itemId == R.id.save) {
                        // postId is captured from the Edit mode resolved when the toolbar was set
                        // up.
                        launchSendSetVote(postId = mode.postId)
                    }
                })
            }
        }
    }

    private fun setAutoCompleteVoteTitle(binding: FragmentCreateVoteBinding) {
        // Seeds the text before the watchers below are added, so this initial setText does not
        // echo back into setMessage.
        binding.autoCompleteVoteTitle.setText(_viewModel.getMessage())
        binding.autoCompleteVoteTitle.apply {
            val autocompleteAdapter = AutocompleteAdapter(context = binding.root.context, fragment = this@CreateVoteDialogFragment, userEntry = _userEntry)
            setAdapter(autocompleteAdapter)
            // Suggestions that are not ChatUserEntity are ignored; a user pick is inserted into
            // the field as a mention image span.
            setOnItemClickListener { parent, _, position, _ ->
                val chatUserEntity = parent.getItemAtPosition(position) as? ChatUserEntity ?: return@setOnItemClickListener
                MentionUtil.createUserMentionImageSpanInTextView(messageView = binding.autoCompleteVoteTitle, user = chatUserEntity)
            }
            // Registered before the view-model watcher, so mention handling sees each change
            // before the text is copied into the view model.
            addTextChangedListener(MentionUtil.TextChangeWatcher(mMessageView = binding.autoCompleteVoteTitle))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs on every change, including programmatic setText from
                // onEditModeVoteTitleRetrieved; a null Editable is stored as empty.
                override fun afterTextChanged(s: Editable?) {
                    _viewModel.setMessage(message = s.orEmpty())
                }
            })
            // Gaining focus always clears the error; losing focus shows the required message only
            // while the field is empty.
            setOnFocusChangeListener { _, hasFocus ->
                binding.inputLayoutVoteTitle.error = if (hasFocus) null else {
                    if (binding.autoCompleteVoteTitle.text.isNullOrEmpty()) getString(R.string.alert_vote_question_required_message) else null
                }
            }
        }
    }

    private fun setRecyclerView(binding: FragmentCreateVoteBinding) {
        binding.recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(this@CreateVoteDialogFragment.context)
            // The adapter reports add, text-update and delete actions back to
            // setRecyclerViewAction.
            adapter = EditVoteOptionAdapter(_onAction = ::setRecyclerViewAction)
        }
    }

    private fun setAdvancedSetting(binding: FragmentCreateVoteBinding) {
        binding.advancedSetting.setOnClickListener {
            // A click while detached from an activity is ignored; otherwise the settings dialog
            // opens as a child fragment.
            val hostActivity = activity ?: return@setOnClickListener
            val plugin: IDialogPlugin = VoteAdvancedSettingDialogFragment.newInstance()
            plugin.tryShow(hostActivity, childFragmentManager)
        }
    }

    private fun setInitView(
        toolbar: MaterialToolbar,
        @StringRes titleRes: Int,
        @MenuRes menuRes: Int,
        onMenuItemClicked: (MenuItem) -> Unit
    ) {
        toolbar.setTitle(titleRes)
        toolbar.inflateMenu(menuRes)
        // Always returns true, so every item click counts as handled, even ids that
        // onMenuItemClicked ignores.
        toolbar.setOnMenuItemClickListener { menuItem ->
            onMenuItemClicked(menuItem)
            return@setOnMenuItemClickListener true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so the observers are removed when the view is destroyed,
        // while the view model keeps its state.
        _viewModel.editStateLiveData.observe(viewLifecycleOwner, ::onEditStateRetrieved)
        _viewModel.editVoteOptionListLiveData.observe(viewLifecycleOwner, ::onEditVoteOptionListRetrieved)
        _viewModel.mentionListPayloadLiveData.observe(viewLifecycleOwner, ::onUserMentionListPayloadRetrieved)
        _viewModel.advancedSettingLiveData.observe(viewLifecycleOwner, ::onAdvancedSettingRetrieved)
        _viewModel.exceptionLiveData.observe(viewLifecycleOwner, ::onError)
        _viewModel.isEditableLiveData.observe(viewLifecycleOwner, ::onIsEditableRetrieved)
        _viewModel.editModeVoteTitleLiveData.observe(viewLifecycleOwner, ::onEditModeVoteTitleRetrieved)
    }

    /**
     * observe state
     * [CreateVoteViewModel.advancedSettingLiveData]
     */
    internal fun onAdvancedSettingRetrieved(setting: VoteAdvancedSetting) {
        // Lists the enabled settings in a fixed order, and joinToString uses ", " by default; with
        // multiple choice and auto close on, the subtitle reads "<multiple>, <auto close>", and
        // with none on it is empty.
        val text = buildList {
            if (setting.isAllowMultipleChoose) {
                add(getString(R.string.vote_allow_multiple_choosing))
            }
            if (setting.isAnonymousVoting) {
                add(getString(R.string.vote_anonymous_voting))
            }
            if (setting.isAllowOthersAddOption) {
                add(getString(R.string.vote_allow_others_add_option))
            }
            if (setting.isAutoClose) {
                add(getString(R.string.vote_auto_close_section))
            }
        }
            .joinToString()
        _binding.advancedSetting.subTitle = text
    }

    /**
     * observe state
     * [CreateVoteViewModel.editStateLiveData]
     */
    internal fun onEditStateRetrieved(editState: CreateVoteViewModel.EditState) {
        // Only the Dirty state counts; any other state clears the flag and disables the create and
        // save items.
        val isDirty = editState is CreateVoteViewModel.EditState.Dirty
        isDirtyStateFlow.update { isDirty }
        updateMenuItemState(binding = _binding, isDirty = isDirty)
    }

    /**
     * observe state
     * [CreateVoteViewModel.editVoteOptionListLiveData]
     */
    internal fun onEditVoteOptionListRetrieved(editVoteOptionList: List<EditVoteOption>) {
        // Each emission replaces the whole adapter list; if the adapter is absent, the update is
        // skipped.
        _editVoteOptionAdapter?.buildUpdate(owner = viewLifecycleOwner) {
            add(UpdateEvent.FullReplaceAndReset(editVoteOptionList))
        }
    }

    /**
     * observe state
     * [CreateVoteViewModel.mentionListPayloadLiveData]
     */
    internal fun onUserMentionListPayloadRetrieved(mentionUserListPayload: MentionUserListPayload) {
        // Feeds the mention candidates and the ids of users outside the channel to the
        // autocomplete adapter.
        _autocompleteAdapter?.setActivatedHumanList(
            mentionUserListPayload.userMentionList,
            mentionUserListPayload.notInChannelUserIdList
        )
    }

    /**
     * Turns adapter actions into view model mutations; the changed list returns through
     * editVoteOptionListLiveData to onEditVoteOptionListRetrieved.
     */
    internal fun setRecyclerViewAction(action: EditVoteOptionAdapter.Action) {
        when (action) {
            EditVoteOptionAdapter.Action.NewCreateOption -> {
                _viewModel.addEditVoteOption()
            }
            is EditVoteOptionAdapter.Action.UpdateOptionText -> {
                _viewModel.updateEditVoteOption(id = action.id, text = action.text)
            }
            is EditVoteOptionAdapter.Action.DeleteOption -> {
                _viewModel.deleteEditVoteOption(id = action.id)
            }
        }
    }

    /**
     * observe state
     * [CreateVoteViewModel.isEditableLiveData]
     */
    internal fun onIsEditableRetrieved(isEditableLiveData: Boolean) {
        // Toggles only the title field; the option list is not affected.
        _binding.autoCompleteVoteTitle.isEnabled = isEditableLiveData
    }

    /**
     * observe state
     * [CreateVoteViewModel.editModeVoteTitleLiveData]
     */
    internal fun onEditModeVoteTitleRetrieved(title: CharSequence) {
        // setText fires afterTextChanged, so this title is also written back into the view model.
        _binding.autoCompleteVoteTitle.setText(title)
    }

    /**
     * Dismisses the progress dialog first and shows the error in its completion block; validation
     * also routes the past-time error here before any progress is shown.
     */
    override fun onError(ex: Throwable) {
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    /**
     * Runs in lifecycleScope, so it is cancelled with the fragment. The title comes from
     * SpannableParser so mention spans are turned into message text, and progress is shown only
     * after validation passes.
     */
    private fun launchSendVote(sendAction: (String, List<VoteChoice>) -> Unit) {
        val editText = _binding.autoCompleteVoteTitle
        lifecycleScope.launch {
            val title = _spannableParser.getMessageInEditText(editText)
            val voteChoiceList = _viewModel.getVoteChoiceList()
            if (!validateVoteOption(title = title, voteChoiceList = voteChoiceList)) {
                return@launch
            }
            showProgressDialog(PROGRESS_REQUEST_CREATE_OR_SET_VOTE)

            sendAction(title, voteChoiceList)
        }
    }

    /**
     * Checks the question and the options, showing an alert when they are not valid.
     */
    private fun validateVoteOption(title: String, voteChoiceList: List<VoteChoice>): Boolean {
        // The checks run in order: auto-close time in the past, then title and options both
        // missing, then title only, then options only, then duplicates; the first hit shows its
        // alert and returns false.
        val needTitle = title.isBlank()
        val needOption = voteChoiceList.size < Common.MIN_VOTE_OPTIONS
        // Holds the number of distinct option texts: for ["A", "B", "A"] it is 2 against a size of
        // 3, so the duplicate alert is shown. Matching is exact and case-sensitive.
        val duplicatedItemCount = voteChoiceList.map { it.text }.toSet().size
        return if (_viewModel.isAutoCloseOnTimeInPast()) {
            onError(FutureTimeRequiredException)
            false
        } else if (needTitle && needOption) {
            showQuestionAndMinOptionRequiredAlert()
            false
        } else if (needTitle) {
            showQuestionRequiredAlert()
            false
        } else if (needOption) {
            showMinOptionRequiredAlert()
            false
        } else if (duplicatedItemCount != voteChoiceList.size) {
            showOptionDuplicatedAlert()
            false
        } else {
            true
        }
    }

    /**
     * Like the other alert helpers, it returns without showing anything when no activity is
     * attached.
     */
    private fun showQuestionAndMinOptionRequiredAlert() {
        val hostActivity = activity ?: return
        val plugin: IDialogPlugin = AlertDialogFragment.Builder(hostActivity)
            .setMessage(R.string.alert_vote_question_two_options_required_message)
            .setPositiveButton(android.R.string.ok)
            .build()
        plugin.tryShow(hostActivity, childFragmentManager)
    }

    private fun showQuestionRequiredAlert() {
        val hostActivity = activity ?: return
        val plugin: IDialogPlugin = AlertDialogFragment.Builder(hostActivity)
            .setMessage(R.string.alert_vote_question_required_message)
            .setPositiveButton(android.R.string.ok)
            .build()
        plugin.tryShow(hostActivity, childFragmentManager)
    }

    private fun showMinOptionRequiredAlert() {
        val hostActivity = activity ?: return
        val plugin: IDialogPlugin = AlertDialogFragment.Builder(hostActivity)
            .setMessage(R.string.alert_vote_two_options_required_message)
            .setPositiveButton(android.R.string.ok)
            .build()
        plugin.tryShow(hostActivity, childFragmentManager)
    }

    private fun showOptionDuplicatedAlert() {
        val hostActivity = activity ?: return
        val plugin: IDialogPlugin = AlertDialogFragment.Builder(hostActivity)
            .setMessage(R.string.alert_vote_option_duplicated_message)
            .setPositiveButton(android.R.string.ok)
            .build()
        plugin.tryShow(hostActivity, childFragmentManager)
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // Only the positive button of the dirty-check alert dismisses the dialog; other request
        // codes and buttons are ignored.
        if (requestCode == AlertRequestCode.DIRTY_CHECK && buttonType == AlertDialogFragment.TYPE_POSITIVE) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * With an activity and unsaved changes, the confirm alert is shown and the dialog stays open;
     * in every other case it is dismissed at once.
     */
    override fun onDirtyCheckBackPressed(isDirty: Boolean) {
        val currentActivity = activity
        if (currentActivity != null && isDirty) {
            val hostActivity = activity ?: return
            val plugin: IDialogPlugin = AlertDialogFragment.TemplateBuilder(currentActivity).buildDirtyCheck()
            plugin.tryShow(hostActivity, childFragmentManager)
            return
        }
        dismissAllowingStateLoss()
    }

    /**
     * Create and save are enabled only while the form is dirty, so an unchanged form cannot be
     * sent.
     */
    private fun updateMenuItemState(binding: FragmentCreateVoteBinding, isDirty: Boolean) {
        getCreateItem(binding.toolbar.menu)?.isEnabled = isDirty
        getSaveItem(binding.toolbar.menu)?.isEnabled = isDirty
    }

    /**
     * Send create vote event
     */
    private fun launchSendCreateVote() {
        // The callback is notified before the presenter call, and each advanced setting is read
        // from the view model at send time.
        launchSendVote(sendAction = { title, voteChoiceList ->
            _callback?.onCreateVoteAction(action = Action.Created)
            _apiPresenter.sendCreateVote(
                channelId = _viewModel.channelId,
                title = title,
                votes = voteChoiceList.map { it.text },
                isMultiChoose = _viewModel.getAdvancedSetting().isAllowMultipleChoose,
                isAnonymousVoting = _viewModel.getAdvancedSetting().isAnonymousVoting,
                isAllowOthersAddOption = _viewModel.getAdvancedSetting().isAllowOthersAddOption,
                isAutoClose = _viewModel.getAdvancedSetting().isAutoClose,
                autoCloseOnTime = _viewModel.getAdvancedSetting().closingOnTime
            )
        })
    }

    /**
     * Send set vote event
     *
     * @param postId use to set vote detail of post id.
     */
    private fun launchSendSetVote(postId: Long) {
        // Only the anonymous-voting setting goes with set vote; the other advanced settings are
        // not passed, and the callback still receives Action.Created.
        launchSendVote(sendAction = { title, voteChoiceList ->
            _callback?.onCreateVoteAction(action = Action.Created)
            _apiPresenter.sendSetVote(
                postId = postId,
                title = title,
                votes = voteChoiceList.map { it.text },
                isAnonymousVoting = _viewModel.getAdvancedSetting().isAnonymousVoting
            )
        })
    }

    /**
     * Both getters resolve the adapter from the view on each call and give null if the view holds
     * a different adapter type.
     */
    private val _editVoteOptionAdapter get() = _binding.recyclerView.adapter as? EditVoteOptionAdapter

    private val _autocompleteAdapter: AutocompleteAdapter?
        get() = (_binding.autoCompleteVoteTitle.adapter as? AutocompleteAdapter)
}
