/*
 * Builds the dialog that schedules a chat message for later, or reschedules an existing one. A
 * parcelable Mode picks the path: Create starts from the last saved choice in preferences, and
 * Edit starts from the post's own send time and files. The view model holds the message text, the
 * file ids and the edit state, and that edit state drives the toolbar save item and
 * isDirtyStateFlow. On save, the checked radio option becomes a SendPayload, TalkFragmentHelper
 * checks the files and text, and ChatApiPresenter creates or edits the post. The result reaches
 * the host through Callback before the dialog dismisses itself.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.Common
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.exception.EditSchedulePostNotExistsException
import com.zalvono.dschat.data.exception.FutureTimeRequiredException
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.databinding.FragmentCreateSchedulePostBinding
import com.zalvono.dschat.ext.getEpochMillis
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.EditScannedFilenameDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.ICreateSchedulePostMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.CreateSchedulePostPresenter
import com.zalvono.dschat.ui.state.channel.action.AddInputAction
import com.zalvono.dschat.ui.state.channel.action.AddInputActionPermission
import com.zalvono.dschat.ui.state.post.schedule.ScheduleSelection
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.CreateSchedulePostViewModel
import com.zalvono.dschat.ui.viewmodel.delegate.getFileIdSet
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.FragmentUtil
import com.zalvono.dschat.util.KeyboardUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.MentionUtil
import com.zalvono.dschat.util.ParcelableSpannable
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.dirty.IDirtyCheckPlugin
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.dschat.widget.KeyboardImageView
import com.zalvono.dschat.widget.button.DualTextRadioButton
import com.zalvono.dschat.widget.picker.ChatDatePicker
import com.zalvono.dschat.widget.picker.ChatTimePicker
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.parcelize.Parcelize

/**
 * Implements one interface per child or picker callback, so child dialogs and sheets can report
 * back to this fragment.
 */
class CreateSchedulePostDialogFragment : BaseDialogFragment(),
    ICreateSchedulePostMvpView,
    IChatApiView,
    EmojiPagerFragment.Callback,
    AutocompleteAdapter.CallBacks,
    AddInputActionBottomSheetDialogFragment.Callback,
    IDirtyCheckPlugin,
    AlertDialogFragment.ClickCallbacks,
    AlertDialogFragment.DismissCallbacks,
    EditScannedFilenameDialogFragment.Callback {

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _factory: CreateSchedulePostViewModel.Factory

    @Inject
    lateinit var _parser: SpannableParser

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _talkFragmentHelper: TalkFragmentHelper

    /**
     * Injected by setter and wrapped by presenterBinding; the fragment is passed as the receiver
     * of presenter callbacks such as showHashtags and onError.
     */
    @set:Inject
    var _presenter: CreateSchedulePostPresenter by presenterBinding(this)

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding(this)

    private var _binding: FragmentCreateSchedulePostBinding by viewBinding()

    /**
     * The view model is built by the injected factory, so _factory must be injected before
     * _viewModel is first read.
     */
    private val _viewModel: CreateSchedulePostViewModel by viewModels { _factory }

    /**
     * Can be null; every use goes through a safe call, so when no host callback exists the action
     * is dropped and the dialog stays open.
     */
    private val _callback: Callback? by liveCallback()

    /**
     * Holds the same value as the save item's enabled state, written only by updateSaveItemMenu,
     * and is read to decide whether leaving the dialog needs a confirmation.
     */
    override val isDirtyStateFlow = MutableStateFlow(false)

    /**
     * Required argument, read under the literal key "channel_id" that newInstance writes; a
     * missing value throws IllegalArgumentException on first read.
     */
    private val _channelId: Int by unsafeLazy {
        arguments?.getIntOrNull("channel_id")
            ?: throw IllegalArgumentException(Unit.toString())
    }
    /**
     * Required argument; both a missing key and a null parcel end in IllegalArgumentException.
     */
    private val _spannableMessage: ParcelableSpannable by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_SPANNABLE_MESSAGE)) {
                BundleCompat.getParcelable(it, ARG_SPANNABLE_MESSAGE, ParcelableSpannable::class.java)
            } else {
                null
            }
        } ?: throw IllegalArgumentException(Unit.toString())
    }

    /**
     * Required argument; Create or Edit decides the title, the initial selection, the upload mode,
     * the save rule and which API call is made.
     */
    private val _mode: Mode by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_MODE)) {
                BundleCompat.getParcelable(it, ARG_MODE, Mode::class.java)
            } else {
                null
            }
        } ?: throw IllegalArgumentException(Unit.toString())
    }

    /**
     * Each time value is computed on first read and then kept, so the radio labels and the bounds
     * reflect when the dialog first asked for them.
     */
    private val _todayTime: Long by unsafeLazy { DateTimeUtil.asTodayTimestamp() }
    /**
     * Fallback custom time (tomorrow, hour 12) used when the stored custom time is already in the
     * past.
     */
    private val _expiredDefaultTime: Long by unsafeLazy { DateTimeUtil.asTomorrowTimestamp(12) }
    private val _tomorrowEightTime: Long by unsafeLazy { DateTimeUtil.asTomorrowTimestamp(8) }
    private val _tomorrowThirteenTime: Long by unsafeLazy { DateTimeUtil.asTomorrowTimestamp(13) }
    private val _nextMondayEightTime: Long by unsafeLazy { DateTimeUtil.asMondayTimestamp(8) }
    /**
     * Upper bound for the date picker: now in the device zone plus Common.DAYS_OF_THREE_YEAR days,
     * as epoch millis.
     */
    private val _daysOfThreeYearTime: Long by unsafeLazy {
        Instant.now().atZone(ZoneId.systemDefault()).plusDays(Common.DAYS_OF_THREE_YEAR).getEpochMillis()
    }
    /**
     * This stays 0 until onCreate sets it from the mode, or from the saved state after recreation.
     * After that, only the date and time pickers change it.
     */
    private var _currentCustomTime = 0L
    /**
     * Maps the dialog mode to the upload fragment mode that TalkFragmentHelper uses to attach and
     * feed the upload list.
     */
    private val _uploadMode: FileUploadFragment.Mode by unsafeLazy {
        when (_mode) {
            Mode.Create -> FileUploadFragment.Mode.CreateSchedule
            is Mode.Edit -> FileUploadFragment.Mode.EditSchedule
        }
    }
    /**
     * Null while the input has no AutocompleteAdapter, so the mention and hashtag updates below
     * become no-ops.
     */
    private val _autocompleteAdapter: AutocompleteAdapter?
        get() = _binding.inputMessage.adapter as? AutocompleteAdapter

    /**
     * Backed by PreferencesHelper, so the last custom time survives across dialog instances and
     * seeds the next Create.
     */
    private var _lastCustomPostScheduledTime: Long
        get() = _preferencesHelper.lastCustomPostScheduledTime
        set(value) {
            _preferencesHelper.lastCustomPostScheduledTime = value
        }

    /**
     * Also stored in preferences; setCreateModeScheduleSelection reads it to re-check the option
     * picked last time.
     */
    private var _lastPostScheduledSelection: ScheduleSelection
        get() = _preferencesHelper.lastPostScheduledSelection
        set(value) {
            _preferencesHelper.lastPostScheduledSelection = value
        }

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the mode value is set first and the saved-state value then overwrites it,
        // so a recreated dialog keeps the time the user had picked rather than reverting to the
        // mode's time.
        super.onCreate(savedInstanceState)
        _talkFragmentHelper.initLaunchers()
        _talkFragmentHelper.channelId = _channelId

        onCreateSetMessage()
        setCurrentCustomTimeByMode()
        savedInstanceState?.getLongOrNull(ARG_CURRENT_CUSTOM_TIME)?.let { _currentCustomTime = it }
    }

    /**
     * Gives the view model the starting text both as originMessage and through setMessage, before
     * any view exists.
     */
    private fun onCreateSetMessage() {
        val originMessage = _spannableMessage.spannable.orEmpty()
        _viewModel.originMessage = originMessage
        _viewModel.setMessage(originMessage)
    }

    /**
     * Create reuses the last custom time from preferences; Edit starts from the post's current
     * sendAt.
     */
    private fun setCurrentCustomTimeByMode() {
        _currentCustomTime = when (_mode) {
            Mode.Create -> _lastCustomPostScheduledTime
            is Mode.Edit -> (_mode as Mode.Edit).sendAt
        }
    }

    /**
     * setDateAndTime runs before setMessage, so _currentCustomTime already holds the resolved time
     * when the text watchers start firing.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentCreateSchedulePostBinding.inflate(
            inflater, container, false
        ).apply {
            // Set first: setMessage's initial text can reach the autocomplete callback, which reads it.
            _binding = this
            setToolbar(this)
            setTimeSectionRadioGroup(this)
            setDateAndTime(this)
            setPlus(this)
            setMessage(this)
            setKeyboard(this)
            setSticker(this)
        }
        // Assigned again after apply returns; it is the same binding instance that apply already
        // stored.
        _binding = binding
        // Attached after the helpers above have wired the views, then Enter-to-send is routed to
        // save so the keyboard action and the toolbar share one path.
        _talkFragmentHelper.attachToFragment(_binding.root, _uploadMode)
        _talkFragmentHelper.setMessageSendByEnterAttributes { save() }
        return _binding.root
    }

    /**
     * The navigation icon goes through the dirty check, and only the menu item with id save gets a
     * click listener.
     */
    private fun setToolbar(binding: FragmentCreateSchedulePostBinding) {
        binding.toolbar.setNavigationOnClickListener {
            showDirtyCheckDialogOrDismiss(isDirtyStateFlow.value)
        }
        when (_mode) {
            Mode.Create -> binding.toolbar.setTitle(R.string.schedule_a_message)
            is Mode.Edit -> binding.toolbar.setTitle(R.string.title_edit_schedule_message)
        }
        binding.toolbar.menu.forEach {
            if (it.itemId == R.id.save) {
                it.setOnMenuItemClickListener {
                    save()
                    true
                }
            }
        }
    }

    /**
     * The change listener is attached before the initial selection is applied, so if
     * setCheckedViewId notifies it, the custom section and save item follow the restored choice.
     */
    private fun setTimeSectionRadioGroup(binding: FragmentCreateSchedulePostBinding) {
        setRadioTitleAndSubTitle(binding)
        setRadioChangedListener(binding)
        setRadioLastSelection(binding)
    }

    /**
     * Fills the three preset options: tomorrow at 8, tomorrow at 13 and next Monday at 8, each
     * showing its time in the title and its date in the subtitle.
     */
    private fun setRadioTitleAndSubTitle(binding: FragmentCreateSchedulePostBinding) {
        binding.radioOption1.let {
            setRadioTitleAndSubTitle(it, R.string.tomorrow_at, _tomorrowEightTime)
        }
        binding.radioOption2.let {
            setRadioTitleAndSubTitle(it, R.string.tomorrow_at, _tomorrowThirteenTime)
        }
        binding.radioOption3.let {
            setRadioTitleAndSubTitle(it, R.string.monday_at, _nextMondayEightTime)
        }
    }

    /**
     * The time is formatted with the button's context and placed into the title string; the date
     * alone becomes the subtitle.
     */
    private fun setRadioTitleAndSubTitle(
        radioButton: DualTextRadioButton,
        @StringRes titleStringRes: Int,
        time: Long
    ) {
        radioButton.title = getString(titleStringRes, DateTimeUtil.getTime(radioButton.context, time))
        radioButton.subTitle = DateTimeUtil.getDate(time)
    }

    /**
     * The date and time rows are visible only while the custom option is checked, and the save
     * item is re-evaluated on every change because Edit mode compares the chosen time with the
     * post's sendAt.
     */
    private fun setRadioChangedListener(binding: FragmentCreateSchedulePostBinding) {
        binding.radioGroup.setOnCheckedChangeListener { checkedId ->
            binding.groupCustomDateTime.isVisible = checkedId == binding.radioCustomTime.id
            updateSaveItemMenu(binding)
        }
    }

    private fun setRadioLastSelection(binding: FragmentCreateSchedulePostBinding) {
        when (_mode) {
            Mode.Create -> setCreateModeScheduleSelection(binding)
            is Mode.Edit -> {
                // Edit mode always starts on the custom time option.
                binding.radioGroup.setCheckedViewId(binding.radioCustomTime.id)
            }
        }
    }

    /**
     * Maps each stored ScheduleSelection value to its radio option; the when covers all four
     * values used in this dialog.
     */
    private fun setCreateModeScheduleSelection(binding: FragmentCreateSchedulePostBinding) {
        when (_lastPostScheduledSelection) {
            ScheduleSelection.TOMORROW_EIGHT -> {
                binding.radioGroup.setCheckedViewId(binding.radioOption1.id)
            }

            ScheduleSelection.TOMORROW_THIRTEEN -> {
                binding.radioGroup.setCheckedViewId(binding.radioOption2.id)
            }

            ScheduleSelection.NEXT_MONDAY_EIGHT -> {
                binding.radioGroup.setCheckedViewId(binding.radioOption3.id)
            }

            ScheduleSelection.CUSTOM_TIME -> {
                binding.radioGroup.setCheckedViewId(binding.radioCustomTime.id)
            }
        }
    }

    /**
     * Example: in Create with no stored custom time, _currentCustomTime is 0, which is below now,
     * so the rows show tomorrow at 12 and _currentCustomTime becomes that value.
     */
    private fun setDateAndTime(binding: FragmentCreateSchedulePostBinding) {
        val customOrDefaultCustomTime = if (System.currentTimeMillis() > _currentCustomTime) {
            _expiredDefaultTime
        } else {
            _currentCustomTime
        }
        updateCustomDateAndTime(binding, customOrDefaultCustomTime)
        // The date picker limits choices from today to the three-year bound and opens on the
        // current custom day.
        binding.date.setOnClickListener {
            // The day is computed in UTC for the picker selection, while the time picker below
            // reads the same value in the device zone.
            val selectedDate = DateTimeUtil.asDayTimestamp(_currentCustomTime, zone = ZoneOffset.UTC)
            val activity = activity ?: return@setOnClickListener
            val child = childFragmentManager
            ChatDatePicker.Builder()
                .setCalendarConstraints(minMillis = _todayTime, maxMillis = _daysOfThreeYearTime)
                .setSelection(selectedDate)
                .setOnPositiveButtonClickListener { datetime ->
                    updateCustomDateAndTimeAndSaveMenu(binding, DateTimeUtil.asSameDayTimestamp(_currentCustomTime, datetime))
                }
                .build()
                .tryShow(activity, child)
        }
        binding.time.setOnClickListener {
            // The current custom time is opened in the device zone so the picker starts at the
            // hour and minute the user sees.
            val hourAndMinute = Instant.ofEpochMilli(_currentCustomTime).atZone(ZoneId.systemDefault())
            val activity = activity ?: return@setOnClickListener
            val child = childFragmentManager
            ChatTimePicker.Builder(activity)
                .setHourAndMinute(hourAndMinute)
                .setOnPositiveButtonClickListener { hour, min ->
                    updateCustomDateAndTimeAndSaveMenu(binding, DateTimeUtil.asDayTimestamp(_currentCustomTime, hour, min))
                }
                .build()
                .tryShow(activity, child)
        }
    }

    /**
     * The one place that writes _currentCustomTime and refreshes both subtitles, so the stored
     * value and the display stay in step.
     */
    private fun updateCustomDateAndTime(binding: FragmentCreateSchedulePostBinding, scheduledTime: Long) {
        _currentCustomTime = scheduledTime
        binding.date.subTitle = DateTimeUtil.getDate(scheduledTime)
        binding.time.subTitle = DateTimeUtil.getTime(binding.time.context, scheduledTime)
    }

    /**
     * Used by the pickers, where a change to the time can enable or disable the save item in Edit
     * mode.
     */
    private fun updateCustomDateAndTimeAndSaveMenu(binding: FragmentCreateSchedulePostBinding, scheduledTime: Long) {
        updateCustomDateAndTime(binding, scheduledTime)
        updateSaveItemMenu(binding)
    }

    /**
     * The adapter gets this fragment as its callback target, which is how getAutoCompleteUserCount
     * is reached.
     */
    private fun setMessage(binding: FragmentCreateSchedulePostBinding) {
        binding.inputMessage.setAdapter(
            AutocompleteAdapter(
                context = binding.root.context,
                fragment = this,
                userEntry = _accountManager.userEntry
            )
        )
        // Only ChatUserEntity rows become mention spans; other suggestions are left to the
        // adapter's default handling.
        binding.inputMessage.setOnItemClickListener { parent, _, position, _ ->
            val chatUserEntity = parent.getItemAtPosition(position) as? ChatUserEntity ?: return@setOnItemClickListener

            MentionUtil.createUserMentionImageSpanInTextView(binding.inputMessage, chatUserEntity)
            binding.inputKeyboard.toStateNone()
        }
        binding.inputMessage.addTextChangedListener(MentionUtil.TextChangeWatcher(binding.inputMessage))
        // A pasted image clip becomes a local upload source, subject to the upload permission
        // check in appendLocalSource.
        binding.inputMessage.setOnImageClipPasteListener { uri -> appendLocalSource(image = uri) }
        binding.inputMessage.setOnBackKeyPressListener { binding.inputKeyboard.toStateNone() }
        binding.inputMessage.setOnClickListener {
            _talkFragmentHelper.tryPopBackStack()
            binding.inputKeyboard.toStateNone()
        }
        // Gaining focus closes any child panel, such as the emoji pager, and resets the keyboard
        // icon, like a click does.
        binding.inputMessage.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                _talkFragmentHelper.tryPopBackStack()
                binding.inputKeyboard.toStateNone()
            }
        }
        binding.inputMessage.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                    // no-op
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // no-op
                }

                // Every text change is copied into the view model, which feeds its edit state and,
                // through it, the save item.
                override fun afterTextChanged(editable: Editable?) {
                    _viewModel.setMessage(editable.orEmpty())
                }
            }
        )
        // Set last, after all watchers are attached, so the initial text passes through the
        // mention watcher and the view-model watcher like typed text.
        binding.inputMessage.setText(_spannableMessage.spannable)
    }

    /**
     * The add-action sheet is shown with vote and schedule turned off; its choice returns through
     * onAddInputBottomSheetAction.
     */
    private fun setPlus(binding: FragmentCreateSchedulePostBinding) {
        binding.inputPlus.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            val child = childFragmentManager
            AddInputActionBottomSheetDialogFragment.newInstance(
                AddInputAction(AddInputActionPermission(isVoteEnabled = false, isScheduleEnabled = false))
            ).tryShow(activity, child)
        }
    }

    /**
     * The icon cycles: None inserts mention text and moves to Mention, Mention clears the
     * suggestions and goes to None, and Keyboard goes to None. The soft keyboard is shown in every
     * case.
     */
    private fun setKeyboard(binding: FragmentCreateSchedulePostBinding) {
        binding.inputKeyboard.setOnClickListener {
            when (binding.inputKeyboard.state) {
                KeyboardImageView.State.None -> {
                    _talkFragmentHelper.tryPopBackStack()
                    MentionUtil.appendMentionText(binding.inputMessage)
                    binding.inputKeyboard.toStateMention()
                }
                KeyboardImageView.State.Mention -> {
                    binding.inputKeyboard.toStateNone()
                    _autocompleteAdapter?.clearResult()
                }
                KeyboardImageView.State.Keyboard -> {
                    _talkFragmentHelper.tryPopBackStack()
                    binding.inputKeyboard.toStateNone()
                }
            }
            KeyboardUtil.showKeyboard(binding.inputMessage)
        }
    }

    /**
     * Checking the sticker toggle hides the keyboard, clears the child stack and opens the emoji
     * pager; unchecking only pops the stack.
     */
    private fun setSticker(binding: FragmentCreateSchedulePostBinding) {
        binding.inputSticker.setOnClickListener {
            if (binding.inputSticker.isChecked) {
                _talkFragmentHelper.hideKeyboard()
                _talkFragmentHelper.tryPopBackStack()
                showEmoji()
            } else {
                _talkFragmentHelper.tryPopBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resize mode lets the dialog shrink above the soft keyboard so the input stays visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Mention suggestions come from the view model, while hashtags and send permission are
        // started on the presenter and come back through showHashtags and
        // onIsAllowSendMessageRetrieved.
        _viewModel.mentionListPayloadLiveData.observe(viewLifecycleOwner, ::onUserMentionListPayloadRetrieved)
        _presenter.flowOnHashtagList(channelId = _channelId)
        _presenter.flowOnIsAllowSendMessage(channelId = _channelId)
        onViewCreatedDirtyCheck()
        onViewCreatedAppendRemoteFileIfEditMode(savedInstanceState)
        onViewCreatedInputPlusIsVisible()
    }

    /**
     * The file ids of upload elements flow from the helper into the view model, so adding or
     * removing a file changes the edit state as a text change does.
     */
    private fun onViewCreatedDirtyCheck() {
        // Refresh the save item whenever the edit state changes.
        _viewModel.editStateFlow
            .asLiveData()
            .observe(viewLifecycleOwner) { updateSaveItemMenu(_binding) }

        _talkFragmentHelper.observeUploadElementAvailableFileIdSet {
            _viewModel.setFileIdSet(it)
        }
    }

    private fun onViewCreatedAppendRemoteFileIfEditMode(savedInstanceState: Bundle?) {
        // Runs only when there is no saved state, so the edit's files are seeded once for a fresh
        // dialog and not again on each recreation.
        if (savedInstanceState != null) return

        (_mode as? Mode.Edit)?.let { mode ->
            val remoteFileSourceList = mode.fileList.map { file -> UploadSource.Remote(null, file) }
            // The same id set is stored as the origin and as the current set, so an untouched edit
            // starts out equal to its origin.
            val originFileIdSet = mode.fileList.map { file -> file.fileId }.toSet()
            _viewModel.originFileIdSet = originFileIdSet
            _viewModel.setFileIdSet(originFileIdSet)
            _talkFragmentHelper.appendSourceToUploadFragment(_uploadMode, *remoteFileSourceList.toTypedArray())
        }
    }

    /**
     * The plus button follows the view model's upload permission flow.
     */
    private fun onViewCreatedInputPlusIsVisible() {
        _viewModel.isAllowUploadStateFlow
            .asLiveData()
            .observe(viewLifecycleOwner) { isVisible -> _binding.inputPlus.isVisible = isVisible }
    }

    /**
     * The keyboard is hidden and the helper released before the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        KeyboardUtil.hideKeyboard(activity)
        _talkFragmentHelper.detachView()
    }

    /**
     * Only the custom time is saved; the radio choice and the text are left to the views and the
     * view model.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(ARG_CURRENT_CUSTOM_TIME, _currentCustomTime)
    }
    //endregion

    override fun getAutoCompleteUserCount(itemCount: Int) {
        // Called by the autocomplete adapter: zero suggestions resets the icon, and any suggestion
        // switches it to the mention state.
        if (itemCount == 0) {
            _binding.inputKeyboard.toStateNone()
        } else {
            _binding.inputKeyboard.toStateMention()
        }
    }

    /**
     * The pager is added to widget_container with a back stack entry, which is why tryPopBackStack
     * closes it elsewhere.
     */
    private fun showEmoji() {
        _binding.inputKeyboard.toStateNone()
        FragmentUtil.replaceFragmentWithBackStackAndAnimation(
            fragmentManager = childFragmentManager,
            fragment = EmojiPagerFragment.newInstance(),
            frameId = R.id.widget_container,
            tag = EmojiPagerFragment.TAG
        )
    }

    /**
     * Passes both the mentionable users and the ids of users not in the channel to the adapter.
     */
    internal fun onUserMentionListPayloadRetrieved(payload: MentionUserListPayload) {
        _autocompleteAdapter?.setActivatedHumanList(payload.userMentionList, payload.notInChannelUserIdList)
    }

    override fun showHashtags(hashtags: List<String>) {
        _autocompleteAdapter?.setHashtags(hashtags)
    }

    override fun onIsAllowSendMessageRetrieved(isAllowSendMessage: Boolean) {
        _talkFragmentHelper.isAllowSendMessage = isAllowSendMessage
    }

    override fun onAddInputBottomSheetAction(action: AddInputActionBottomSheetDialogFragment.Action) {
        _talkFragmentHelper.processAddInputActionSheet(_uploadMode, action)
    }

    /**
     * Create enables save whenever the state is not Empty. Edit enables it when Dirty, or when
     * NoChange but the chosen time differs from sendAt. Example: an edit at time T with no other
     * change and the custom option at T stays disabled, while picking tomorrow at 8 enables it.
     */
    private fun updateSaveItemMenu(binding: FragmentCreateSchedulePostBinding) {
        val menuItem = binding.toolbar.menu.findItem(R.id.save)
        if (menuItem != null) {
            val editState = _viewModel.editStateFlow.value
            val isEmptyState = editState == CreateSchedulePostViewModel.EditState.Empty
            val isNoChangeState = editState == CreateSchedulePostViewModel.EditState.NoChange
            val isDirtyState = editState == CreateSchedulePostViewModel.EditState.Dirty
            val isFormEnabled = when (_mode) {
                Mode.Create -> !isEmptyState
                is Mode.Edit -> isDirtyState || (isNoChangeState && !isSelectedSendAtSameTime(binding))
            }
            menuItem.isEnabled = isFormEnabled
            // Mirrors the result, so the back and close paths ask for confirmation exactly when
            // save is enabled.
            isDirtyStateFlow.update { isFormEnabled }
        }
    }

    /**
     * False in Create, and also false when no option is checked; otherwise it compares the chosen
     * time with the post's original sendAt.
     */
    private fun isSelectedSendAtSameTime(binding: FragmentCreateSchedulePostBinding): Boolean {
        return when (val mode = _mode) {
            Mode.Create -> false
            is Mode.Edit -> {
                when (val selectionWithSendAtTime = getSelectionWithSendAtTime(binding)) {
                    null -> false
                    else -> {
                        val (_, currentSendAt) = selectionWithSendAtTime
                        mode.sendAt == currentSendAt
                    }
                }
            }
        }
    }

    /**
     * The progress dialog is dismissed first and the error shown only after that.
     */
    override fun onError(ex: Throwable) {
        dismissProgressDialog { showExceptionError(ex) }
    }

    /**
     * Returns the selection and its epoch millis for the checked option and records the option
     * through UdcHelper on each call, including calls from updateSaveItemMenu.
     */
    private fun getSelectionWithSendAtTime(binding: FragmentCreateSchedulePostBinding): Pair<ScheduleSelection, Long>? {
        return when (binding.radioGroup.getCheckedViewId()) {
            binding.radioOption1.id -> {
                UdcHelper.recordScheduleMessage(UdcValue.ScheduleMessage.TomorrowMorning)
                ScheduleSelection.TOMORROW_EIGHT to _tomorrowEightTime
            }

            binding.radioOption2.id -> {
                UdcHelper.recordScheduleMessage(UdcValue.ScheduleMessage.TomorrowAfternoon)
                ScheduleSelection.TOMORROW_THIRTEEN to _tomorrowThirteenTime
            }

            binding.radioOption3.id -> {
                UdcHelper.recordScheduleMessage(UdcValue.ScheduleMessage.MondayMorning)
                ScheduleSelection.NEXT_MONDAY_EIGHT to _nextMondayEightTime
            }

            binding.radioCustomTime.id -> {
                UdcHelper.recordScheduleMessage(UdcValue.ScheduleMessage.CustomTime)
                ScheduleSelection.CUSTOM_TIME to _currentCustomTime
            }

            else -> {
                // No option checked yields null after logging; both save and the same-time check
                // then treat it as nothing to do.
                LoggerUtil.e("$TAG::getSelectedSendAtTime failed: ", IllegalStateException("No radio option chosen"))
                null
            }
        }
    }

    /**
     * The same progress id is used by both Create and Edit; cancelling it cancels the
     * "create_schedule_post" disposable on the API presenter.
     */
    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        when (requestId) {
            PROGRESS_REQUEST_CREATE_SCHEDULE_POST -> _apiPresenter.cancelDisposable("create_schedule_post")
        }
    }

    //region Action
    private fun save() {
        // Stops when the helper reports nothing sendable.
        if (!_talkFragmentHelper.hasSendableContent()) return

        when (val selectionWithSendAtTime = getSelectionWithSendAtTime(_binding)) {
            null -> Unit
            else -> {
                val (selection, sendAt) = selectionWithSendAtTime
                val now = System.currentTimeMillis()
                // Times are checked against now at save time. Example: a custom 10:00 saved at
                // 10:05 fails with FutureTimeRequiredException, and so does any time exactly equal
                // to now.
                if (sendAt <= now) {
                    onError(FutureTimeRequiredException)
                    return
                }
                val sendPayload = CreateSchedulePostViewModel.SendPayload(selection, sendAt)
                // Kept in the view model so sendMessageIgnoreFailed can reuse the same selection
                // and time after the failed-files alert.
                _viewModel.sendPayload = sendPayload
                // Duplicate file names are warned about only in Edit mode; the send happens in the
                // callback once the helper has checked files and text.
                _talkFragmentHelper.checkFileAndMessageBeforeSend(
                    scope = lifecycleScope,
                    isSendIgnoreFailedFiles = false,
                    isWarnDuplicateFileName = _mode != Mode.Create
                ) { spannedMessage, pendingFileMap ->
                    sendCreateOrEditSchedulePostAndSavePreferences(pendingFileMap, spannedMessage, sendPayload)
                }
            }
        }
    }

    /**
     * Shows progress and sends the request; savePreferences runs right after the request is issued
     * and does not wait for its result.
     */
    private fun sendCreateOrEditSchedulePostAndSavePreferences(
        pendingFileMap: Map<Uri, FileInfo>,
        spannedMessage: String,
        sendPayload: CreateSchedulePostViewModel.SendPayload
    ) {
        showProgressDialog(PROGRESS_REQUEST_CREATE_SCHEDULE_POST)

        // An empty id set is sent as null rather than an empty list.
        val fileIdList = _viewModel.getFileIdSet().toList().ifEmpty { null }
        when (val mode = _mode) {
            Mode.Create -> {
                _apiPresenter.createSchedulePost(
                    owner = this,
                    channelId = _channelId,
                    message = spannedMessage,
                    sendAt = sendPayload.sendAt,
                    fileIdList = fileIdList
                ) {
                    // After creation, pending files and resources are cleared, and
                    // onPendingFileMapCleared then closes the dialog with PostCreated.
                    _presenter.clearPendingFileMapAndResources(_channelId, pendingFileMap, Action.PostCreated)
                }
            }

            is Mode.Edit -> {
                // Edit first checks that the post still exists, then edits or fails in
                // onSchedulePostExistsRetrieved.
                _apiPresenter.checkSchedulePostExists(
                    owner = this,
                    cronjobId = mode.cronjobId,
                    onSent = { isExisted ->
                        onSchedulePostExistsRetrieved(
                            isExisted = isExisted,
                            cronjobId = mode.cronjobId,
                            spannedMessage = spannedMessage,
                            scheduledTime = sendPayload.sendAt,
                            fileIdList = fileIdList
                        )
                    }
                )
            }
        }

        savePreferences(sendPayload.selection)
    }

    /**
     * Dismisses progress, then reports the action to the host and closes the dialog.
     */
    override fun onPendingFileMapCleared(clearedAction: Action) {
        dismissProgressDialog { _callback?.actionAndDismiss(clearedAction) }
    }

    private fun onSchedulePostExistsRetrieved(
        isExisted: Boolean,
        cronjobId: Int,
        spannedMessage: String,
        scheduledTime: Long,
        fileIdList: List<String>?
    ) {
        // An existing post is edited and reported as PostEdited; a missing one shows
        // EditSchedulePostNotExistsException through onError.
        if (isExisted) {
            _apiPresenter.editSchedulePost(
                owner = this,
                cronjobId = cronjobId,
                message = spannedMessage,
                sendAt = scheduledTime,
                fileIdList = fileIdList,
                onSent = { _callback?.actionAndDismiss(Action.PostEdited) }
            )
        } else {
            onError(EditSchedulePostNotExistsException)
        }
    }

    private fun savePreferences(selection: ScheduleSelection) {
        // The custom time is stored only when the custom option is checked, so picking a preset
        // leaves the last custom time as it was.
        if (_binding.radioCustomTime.isChecked) {
            _lastCustomPostScheduledTime = _currentCustomTime
        }
        // The selection is stored every time, so the next Create starts on this option.
        _lastPostScheduledSelection = selection
    }
    //endregion

    //region Callback
    override fun onEmojiPagerAction(action: EmojiPagerFragment.Action) {
        // Emoji picks are passed to the helper, which edits the input.
        _talkFragmentHelper.processEmojiPagerAction(action)
    }

    override fun onDirtyCheckBackPressed(isDirty: Boolean) {
        // A back press first closes an open child panel such as the emoji pager; only when nothing
        // was popped does it go on to the dirty check.
        if (!_talkFragmentHelper.tryPopBackStack()) {
            showDirtyCheckDialogOrDismiss(isDirty)
        }
    }

    /**
     * Dirty shows the confirmation alert, whose positive button dismisses through
     * onDialogButtonClicked; not dirty dismisses at once.
     */
    private fun showDirtyCheckDialogOrDismiss(isDirty: Boolean) {
        when (isDirty) {
            true -> {
                val activity = activity ?: return
                val child = childFragmentManager
                AlertDialogFragment.TemplateBuilder(activity)
                    .buildDirtyCheck()
                    .tryShow(activity, child)
            }

            false -> dismissAllowingStateLoss()
        }
    }

    /**
     * A renamed scanned file is added as a local upload source.
     */
    override fun onEditScannedFilenameAction(action: EditScannedFilenameDialogFragment.Action) {
        when (action) {
            is EditScannedFilenameDialogFragment.Action.Done -> {
                appendLocalSource(action.fileUri)
            }
        }
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // 0: positive button, 2: negative button
        when (buttonType) {
            AlertDialogFragment.TYPE_POSITIVE -> when (requestCode) {
                AlertRequestCode.DIRTY_CHECK -> {
                    dismissAllowingStateLoss()
                }

                AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> {
                    // The positive click only records the choice; the send happens later in
                    // onDialogDismiss.
                    _viewModel.alertDismissPayload = CreateSchedulePostViewModel.AlertDismissPayload(true)
                }

                else -> Unit
            }

            AlertDialogFragment.TYPE_NEUTRAL -> when (requestCode) {
                AlertRequestCode.TAKE_PHOTO -> {
                    // The neutral button on the take-photo alert turns off its location hint.
                    _preferencesHelper.setHintTakePhotoLocation(false)
                }

                else -> Unit
            }
        }
    }

    /**
     * Every dismissal ends by clearing the payload, so a dismissal without a positive click never
     * sends.
     */
    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        when (requestCode) {
            AlertRequestCode.TAKE_PHOTO -> {
                _talkFragmentHelper.confirmToTakePhoto()
            }

            AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> {
                // No payload means false, so closing the alert by other means does not send.
                val isSendIgnoreFailedFiles = _viewModel.alertDismissPayload?.isSendIgnoreFailedFiles ?: false
                if (isSendIgnoreFailedFiles) sendMessageIgnoreFailed()
            }

            else -> Unit
        }

        _viewModel.alertDismissPayload = null
    }

    private fun sendMessageIgnoreFailed() {
        // Needs the payload stored by save; without it nothing is sent.
        val sendPayload = _viewModel.sendPayload ?: return
        _talkFragmentHelper.checkMessageBeforeSend(
            scope = lifecycleScope,
            isSendIgnoreFailedFiles = false,
            isWarnDuplicateFileName = _mode != Mode.Create
        ) { spannedMessage, uploadedPendingFileMap ->
            sendCreateOrEditSchedulePostAndSavePreferences(uploadedPendingFileMap, spannedMessage, sendPayload)
        }
    }
    //endregion

    //region Helper
    private fun Callback.actionAndDismiss(action: Action) {
        // The host is told first and the dialog closes after that; reached only through a non-null
        // callback.
        onCreateSchedulePostAction(action)
        dismissAllowingStateLoss()
    }

    private fun appendLocalSource(image: Uri) {
        // Adds the image only when the view model allows uploads; otherwise shows
        // UploadFileException.NoPermission.
        if (_viewModel.isAllowUpload()) {
            _talkFragmentHelper.appendSourceToUploadFragment(_uploadMode, UploadSource.Local(null, image, null))
        } else {
            onError(UploadFileException.NoPermission)
        }
    }
    //endregion

    //region Toolkit
    companion object {
        private val TAG = CreateSchedulePostDialogFragment::class.simpleName.orEmpty()

        private const val ARG_MODE = "mode"

        private const val ARG_SPANNABLE_MESSAGE = "spannable_message"

        private const val ARG_CURRENT_CUSTOM_TIME = "current_custom_time"

        /**
         * Progress request id shared by show and cancel in this dialog.
         */
        private const val PROGRESS_REQUEST_CREATE_SCHEDULE_POST = 1

        /**
         * Builds the arguments that the lazy properties read back; channel_id must match the
         * literal key used by _channelId.
         */
        fun newInstance(
            channelId: Int,
            spannableMessage: ParcelableSpannable,
            mode: Mode
        ): CreateSchedulePostDialogFragment {
            return CreateSchedulePostDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("channel_id", channelId)
                    putParcelable(ARG_SPANNABLE_MESSAGE, spannableMessage)
                    putParcelable(ARG_MODE, mode)
                }
            }
        }
    }
    //endregion

    //region Interface
    sealed interface Mode : Parcelable {
        /**
         * Carries what Edit needs: the post id for the exists and edit calls, the files to preload
         * and sendAt for the initial time and the same-time check.
         */
        @Parcelize
        data class Edit(
            val cronjobId: Int,
            val fileList: List<PostFile>,
            val sendAt: Long
        ) : Mode

        /**
         * Parcelable like Edit, so either mode fits in the arguments bundle.
         */
        @Parcelize
        data object Create : Mode
    }

    /**
     * Result reported to the host: PostCreated after a create and PostEdited after an edit.
     */
    sealed interface Action {
        data object PostCreated : Action

        data object PostEdited : Action
    }

    /**
     * Host callback, resolved through liveCallback, that receives the result before the dialog
     * dismisses.
     */
    interface Callback : LiveCallback {
        fun onCreateSchedulePostAction(action: Action)
    }
    //endregion
}
