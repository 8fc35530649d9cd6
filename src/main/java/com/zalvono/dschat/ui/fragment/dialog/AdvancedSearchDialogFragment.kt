/*
 * Lets the user build a ChatSearchEntity from a keyword, four chip inputs (channel, sender,
 * mention, hashtag), two six-option checkbox sets ("has" and file type) and a from/to date range,
 * then hands it to the host through Callback. onCreate seeds _search from the arguments, and
 * onCreateView fills the views from it. onViewCreated asks the presenter for lists, which return
 * through the on*Retrieved methods to fill adapters and restore saved chips. Nested alert dialogs
 * report back through onDialogViewCreated and onDialogButtonClicked into the shared boolean
 * arrays, while date choices are written straight into _search. searchAndDismiss rebuilds a fresh
 * entity from the views and arrays, taking only the dates from _search.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.core.os.BundleCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.data.model.AdvancedSearchRecipient
import com.zalvono.dschat.databinding.DialogAnyOrCustomTimeBinding
import com.zalvono.dschat.databinding.DialogFileTypeBinding
import com.zalvono.dschat.databinding.DialogHasBinding
import com.zalvono.dschat.databinding.FragmentAdvancedSearchBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin
import com.zalvono.dschat.ui.adapter.RecipientAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.ui.mvpview.IAdvancedSearchMvpView
import com.zalvono.dschat.ui.presenter.fragment.AdvancedSearchPresenter
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.dschat.widget.button.ChatDialogCheckbox
import com.zalvono.dschat.widget.chip.ChipGroupInputView
import com.zalvono.dschat.widget.picker.ChatDatePicker
import com.zalvono.dschat.widget.text.DualTextView
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the MVP view for AdvancedSearchPresenter and as the callback target of the nested
 * AlertDialogFragments, which it tells apart by their AlertRequestCode.
 */
class AdvancedSearchDialogFragment : BaseDialogFragment(),
    IAdvancedSearchMvpView,
    AlertDialogFragment.CustomViewCallbacks,
    AlertDialogFragment.ClickCallbacks {

    /**
     * Read in setAdapterAndListener during onCreateView, so injection must have happened before
     * the view is built or the lateinit access throws.
     */
    @Inject
    lateinit var _userEntry: UserEntry

    /**
     * Set by injection through the presenterBinding delegate; onViewCreated calls it to start
     * loading the channel, user and hashtag lists.
     */
    @set:Inject
    var _presenter: AdvancedSearchPresenter by presenterBinding(this)

    /**
     * Assigned only at the end of onCreateView, so the setup helpers called before that receive
     * the binding as a parameter instead of reading this field.
     */
    private var _binding: FragmentAdvancedSearchBinding by viewBinding()
    /**
     * Set in onDialogViewCreated when the "has" dialog inflates; onDialogButtonClicked reads it
     * inside a try so that a read before assignment yields null instead of an exception.
     */
    private var _dialogHasBinding: DialogHasBinding by viewBinding()
    private var _dialogFileTypeBinding: DialogFileTypeBinding by viewBinding()
    /**
     * Shared by the FROM and TO dialogs; whichever dialog inflated last owns it.
     */
    private var _dialogAnyOrCustomBinding: DialogAnyOrCustomTimeBinding by viewBinding()

    /**
     * The working query: seeded from the arguments, updated immediately by every date change, and
     * replaced by the composed entity in searchAndDismiss. Apart from the dates, its fields are
     * only read to fill the initial UI and restore saved chips.
     */
    private var _search: ChatSearchEntity = ChatSearchEntity.EMPTY

    /**
     * Nullable; when no callback is attached, searchAndDismiss still dismisses, but the query goes
     * nowhere.
     */
    private val _callback: Callback? by liveCallback()
    private val _chipGroupInChannel: ChipGroupInputView
        get() = _binding.chipGroupInChannel
    private val _chipGroupFromUser: ChipGroupInputView
        get() = _binding.chipGroupFromUser
    private val _chipGroupMention: ChipGroupInputView
        get() = _binding.chipGroupMention
    private val _chipGroupHashtag: ChipGroupInputView
        get() = _binding.chipGroupHashtag

    /**
     * Index-aligned with post_type_values, post_type_titles and the six checkboxes of
     * DialogHasBinding.getChildrenList, so index 0 is bookmark and value 0. The value array must
     * not be longer than 6, and the title array must not be shorter, or the helpers index out of
     * range.
     */
    private val _postTypeArray = BooleanArray(6)
    /**
     * Same alignment for the file-type value and title arrays and the six DialogFileTypeBinding
     * children, from document at 0 to code at 5.
     */
    private val _fileTypeArray = BooleanArray(6)

    /**
     * Lazy because resources need an attached context, which property initialisation would not
     * have.
     */
    private val _postTypeTitleOptions: Array<String> by unsafeLazy {
        resources.getStringArray(R.array.post_type_titles)
    }

    private val _postTypeValueOptions: Array<String> by unsafeLazy {
        resources.getStringArray(R.array.post_type_values)
    }

    private val _fileTypeTitleOptions: Array<String> by unsafeLazy {
        resources.getStringArray(R.array.filetype_titles)
    }

    private val _fileTypeValueOptions: Array<String> by unsafeLazy {
        resources.getStringArray(R.array.filetype_values)
    }

    private var _anyOrCustomDialog: AlertSupportFragment? = null

    /**
     * A missing "search_query" key or a null parcelable both fall back to ChatSearchEntity.EMPTY,
     * so _search is never null after this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = arguments
        _search = if (arguments != null && arguments.containsKey("search_query")) {
            BundleCompat.getParcelable(arguments, "search_query", ChatSearchEntity::class.java)
        } else {
            null
        } ?: ChatSearchEntity.EMPTY
    }

    /**
     * The order matters: chip groups get their adapters before setUi and the listeners run, and
     * _binding is only assigned once everything is wired.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAdvancedSearchBinding.inflate(inflater, container, false)
        setToolbar(binding)
        setChipGroupViewInputs(binding)
        setUi(binding)
        setListeners(binding)
        _binding = binding
        return _binding.root
    }

    /**
     * Data loads are started only on first creation; results arrive asynchronously through
     * onChannelListRetrieved, onUserListRetrieved, onMentionListRetrieved and
     * onHashtagListRetrieved.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            _presenter.flowOnActivatedHumanList()
            _presenter.flowOnChannelList()
            _presenter.getHashtagList(_search.hashtagList)
        }
    }

    override fun onStart() {
        super.onStart()
        // Resize the dialog when the keyboard shows.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Navigation closes the dialog without searching. Every menu item click is reported as
     * handled, but only R.id.search acts.
     */
    private fun setToolbar(binding: FragmentAdvancedSearchBinding) {
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.toolbar.setOnMenuItemClickListener { item: MenuItem ->
            if (item.itemId == R.id.search) {
                searchAndDismiss()
            }
            true
        }
    }

    /**
     * Each of the four chip groups gets its own RecipientAdapter and listeners, and scroll
     * interception is tied to the fragment's lifecycleScope.
     */
    private fun setChipGroupViewInputs(binding: FragmentAdvancedSearchBinding) {
        binding.chipGroupInChannel.setInterceptParentOnScrolling(lifecycleScope)
        binding.chipGroupFromUser.setInterceptParentOnScrolling(lifecycleScope)
        binding.chipGroupMention.setInterceptParentOnScrolling(lifecycleScope)
        binding.chipGroupHashtag.setInterceptParentOnScrolling(lifecycleScope)

        setAdapterAndListener(binding.chipGroupInChannel)
        setAdapterAndListener(binding.chipGroupFromUser)
        setAdapterAndListener(binding.chipGroupMention)
        setAdapterAndListener(binding.chipGroupHashtag)

        binding.chipGroupHashtag.autoCompleteTextView.setOnEditorActionListener { _, _, _ ->
            // Turn the pending hashtag input into a chip on any IME action.
            flushInputToChipIfNeeded(binding.chipGroupHashtag.autoCompleteTextView)
            // Returning true consumes the IME action, so the keyboard's default handling of it
            // does not run.
            true
        }
    }

    /**
     * Links the adapter and the chip group both ways: choosing a suggestion adds a chip and clears
     * the typed text, and every chip added or removed hands the current chip list to the adapter's
     * excluded list.
     */
    private fun setAdapterAndListener(chipGroup: ChipGroupInputView) {
        val adapter = RecipientAdapter(
            context = chipGroup.context,
            fragment = this,
            userEntry = _userEntry
        )

        chipGroup.autoCompleteTextView.setAdapter(adapter)
        chipGroup.autoCompleteTextView.setOnItemClickListener { parent, _, position, _ ->
            val recipient = parent.getItemAtPosition(position) as? AdvancedSearchRecipient ?: return@setOnItemClickListener

            chipGroup.addRemovableChip(recipient)
            chipGroup.autoCompleteTextView.text.clear()
        }

        chipGroup.setOnChipAddedListener {
            onChipCountChanged(chipGroup.getChipList(), adapter)
        }

        chipGroup.setOnChipRemovedListener {
            onChipCountChanged(chipGroup.getChipList(), adapter)
        }

        // On focus loss the pending input is cleared; in the hashtag field it becomes a chip.
        val autoCompleteTextView = chipGroup.autoCompleteTextView
        setFocusChangeListener(autoCompleteTextView)
    }

    /**
     * Fills the keyword, both checkbox summaries and both dates from _search. The date calls also
     * write the same values back into _search, which leaves it unchanged.
     */
    private fun setUi(binding: FragmentAdvancedSearchBinding) {
        binding.keyword.setText(_search.keyword)
        updateHasSubtitleAndArray(binding, _search.hasList)
        updateFileTypeSubtitleAndArray(binding, _search.filetypeList)
        onDateChanged(binding, TO, _search.before)
        onDateChanged(binding, FROM, _search.after)
    }

    /**
     * Losing focus flushes the field: its text is always cleared, and only the hashtag field turns
     * it into a chip.
     */
    private fun setFocusChangeListener(autoCompleteTextView: EditText) {
        autoCompleteTextView.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                flushInputToChipIfNeeded(autoCompleteTextView)
            }
        }
    }

    private fun onChipCountChanged(
        chipRecipientList: List<AdvancedSearchRecipient>,
        adapter: RecipientAdapter
    ) {
        adapter.setExcludedRecipientList(chipRecipientList)
    }

    /**
     * Reset sets _search to EMPTY first, so the later date calls with 0 keep it empty and show
     * "any". The empty lists clear both boolean arrays to all false.
     */
    private fun setListeners(binding: FragmentAdvancedSearchBinding) {
        binding.keyword.doAfterTextChanged { }
        binding.layoutHas.setOnClickListener {
            showHasOrFileTypeDialog(AlertRequestCode.ADVANCED_SEARCH_HAS)
        }
        binding.layoutFileType.setOnClickListener {
            showHasOrFileTypeDialog(AlertRequestCode.ADVANCED_SEARCH_FILE_TYPE)
        }
        binding.layoutFrom.setOnClickListener {
            showAnyOrCustomTimeDialog(AlertRequestCode.ADVANCED_SEARCH_FROM)
        }
        binding.layoutTo.setOnClickListener {
            showAnyOrCustomTimeDialog(AlertRequestCode.ADVANCED_SEARCH_TO)
        }
        binding.btnReset.setOnClickListener {
            _search = ChatSearchEntity.EMPTY
            binding.keyword.setText("")
            clearAll(binding.chipGroupInChannel)
            clearAll(binding.chipGroupFromUser)
            clearAll(binding.chipGroupMention)
            updateHasSubtitleAndArray(binding, emptyList())
            updateFileTypeSubtitleAndArray(binding, emptyList())
            clearAll(binding.chipGroupHashtag)
            onDateChanged(binding, FROM, 0)
            onDateChanged(binding, TO, 0)
        }
    }

    // region Data update

    override fun onChannelListRetrieved(channelList: List<AdvancedSearchRecipient.Channel>) {
        // The saved IDs are copied into a mutable set because internalUpdateAdapterAndChipGroup
        // consumes it while restoring chips.
        val channelIdSet = _search.inChannelIdList.toMutableSet()
        internalUpdateAdapterAndChipGroup(_binding.chipGroupInChannel, channelList, channelIdSet)
    }

    override fun onUserListRetrieved(userList: List<AdvancedSearchRecipient.User>) {
        val userIdSet = _search.fromUserIdList.toMutableSet()
        internalUpdateAdapterAndChipGroup(_binding.chipGroupFromUser, userList, userIdSet)
    }

    override fun onMentionListRetrieved(mentionList: List<AdvancedSearchRecipient.User>) {
        val mentionIdSet = _search.mentionIdList.toMutableSet()
        internalUpdateAdapterAndChipGroup(_binding.chipGroupMention, mentionList, mentionIdSet)
    }

    override fun onHashtagListRetrieved(hashtagList: List<AdvancedSearchRecipient.Hashtag>) {
        // Hashtags are saved as strings, so the lookup key is each string's hashCode; a retrieved
        // Hashtag is restored only when its id equals that value.
        val hashtagHashCodeSet: MutableSet<Int> = _search.hashtagList.map { it.hashCode() }.toMutableSet()
        internalUpdateAdapterAndChipGroup(_binding.chipGroupHashtag, hashtagList, hashtagHashCodeSet)
    }

    /**
     * @param existedIdSet the mutable set contains existed ids selected previously
     */
    private fun internalUpdateAdapterAndChipGroup(
        chipGroup: ChipGroupInputView,
        retrievedList: List<AdvancedSearchRecipient>,
        existedIdSet: MutableSet<Int>
    ) {
        // Associate the data with the ID for easy lookup.
        val map = retrievedList.associateBy { it.id }

        // Update the adapter.
        val adapter = chipGroup.autoCompleteTextView.adapter as? RecipientAdapter
        // Skipped when the field's adapter is not a RecipientAdapter.
        adapter?.setRecipientList(retrievedList)

        // Update existing chip data
        chipGroup.replaceAllChips { chip ->
            val recipient = chip as? AdvancedSearchRecipient ?: return@replaceAllChips chip

            // Removing the ID marks this recipient as already shown, so the loop below will not
            // add a second chip for it. A chip whose ID is not in the retrieved list keeps its old
            // data.
            existedIdSet.remove(recipient.id)
            return@replaceAllChips map[recipient.id] ?: recipient
        }

        // Add new chips.
        retrievedList.forEach { recipient ->
            if (existedIdSet.contains(recipient.id)) {
                // Example: saved IDs {3, 5}, chip 3 already shown, retrieved [3, 5, 7]. Chip 3 is
                // refreshed, the set drops to {5}, chip 5 is added here and 7 is not. Saved IDs
                // missing from the retrieved list never become chips.
                chipGroup.addRemovableChip(recipient)
            }
        }
    }

    // endregion

    // region Clear all input fields

    private fun clearAll(chipGroup: ChipGroupInputView) {
        // Clears the typed text and all chips; the chip-removed listener then updates the
        // adapter's excluded list.
        chipGroup.autoCompleteTextView.setText("")
        chipGroup.removeAllChips()
    }

    /**
     * The single path for date changes: it updates both _search and the row subtitle. 0 means no
     * bound, and a selector other than FROM or TO does nothing.
     */
    private fun onDateChanged(
        binding: FragmentAdvancedSearchBinding,
        fromOrTo: Int,
        timeInMillis: Long
    ) {
        when (fromOrTo) {
            FROM -> {
                _search = _search.updateAfter(timeInMillis)
                val layoutFrom = binding.layoutFrom
                updateDate(layoutFrom, timeInMillis)
            }
            TO -> {
                _search = _search.updateBefore(timeInMillis)
                val layoutTo = binding.layoutTo
                updateDate(layoutTo, timeInMillis)
            }
        }
    }

    /**
     * 0 shows "any". Any other value is first moved to the start of its UTC day and then
     * formatted, so a TO value stored as the end of a day still shows that same day.
     */
    private fun updateDate(view: DualTextView, timeInMillis: Long) {
        if (timeInMillis == 0L) {
            view.setSubTitle(R.string.any)
        } else {
            val zoneOffset = ZoneOffset.UTC
            val date = DateTimeUtil.getDate(DateTimeUtil.getMinTimestampOfSameDay(timeInMillis, zoneOffset))
            view.subTitle = (date)
        }
    }

    /**
     * Reads the text before clearing it. The field is emptied in every case, so typed text in the
     * channel, user or mention fields is dropped unless a suggestion was picked.
     */
    private fun flushInputToChipIfNeeded(editText: EditText) {
        val input = editText.text.orEmpty()

        editText.setText("")

        if (editText == _binding.chipGroupHashtag.autoCompleteTextView) {
            val hashtag = input
            if (hashtag.isNotEmpty()) {
                _binding.chipGroupHashtag.addRemovableChip(AdvancedSearchRecipient.Hashtag(hashtag))
            }
        }
    }

    /**
     * Builds a brand-new entity from the current views and arrays instead of editing _search, and
     * records each non-empty field with UdcHelper.recordSearch.
     */
    private fun searchAndDismiss() {
        var entity: ChatSearchEntity = ChatSearchEntity.EMPTY

        val keyword = _binding.keyword.text.orEmpty().trim()
        if (keyword.isNotEmpty()) {
            entity = entity.updateKeyword(keyword)
            UdcHelper.recordSearch(UdcValue.SearchField.Keyword)
        }

        val inChannelIdList = _binding.chipGroupInChannel.getChipList<AdvancedSearchRecipient, Int> { it.id }
        if (inChannelIdList.isNotEmpty()) {
            entity = entity.updateInChannelIdList(inChannelIdList)
            UdcHelper.recordSearch(UdcValue.SearchField.Channel)
        }

        val fromUserIdList = _binding.chipGroupFromUser.getChipList<AdvancedSearchRecipient, Int> { it.id }
        if (fromUserIdList.isNotEmpty()) {
            entity = entity.updateFromUserIdList(fromUserIdList)
            UdcHelper.recordSearch(UdcValue.SearchField.User)
        }

        val mentionIdList = _binding.chipGroupMention.getChipList<AdvancedSearchRecipient, Int> { it.id }
        if (mentionIdList.isNotEmpty()) {
            entity = entity.updateMentionIdList(mentionIdList)
            UdcHelper.recordSearch(UdcValue.SearchField.Mention)
        }

        // Hashtag chips contribute their searchName text, not their IDs, unlike the other three
        // chip groups.
        val hashtagList = _binding.chipGroupHashtag.getChipList<AdvancedSearchRecipient, String> { it.searchName.toString() }
        if (hashtagList.isNotEmpty()) {
            entity = entity.updateHashtagList(hashtagList)
            UdcHelper.recordSearch(UdcValue.SearchField.Hashtag)
        }

        // Maps each checked index to the value at that index. Example: [true, false, true, false,
        // false, false] gives [values[0], values[2]].
        val hasList: List<String> = _postTypeArray.mapIndexed { index, isChecked ->
            val value = _postTypeValueOptions[index]
            if (isChecked) {
                value
            } else {
                null
            }
        }.filterNotNull()
        if (hasList.isNotEmpty()) {
            entity = entity.updateHasList(hasList)
            UdcHelper.recordSearch(UdcValue.SearchField.Has)
        }

        val fileTypeList: List<String> = _fileTypeArray.mapIndexed { index, isChecked ->
            val value = _fileTypeValueOptions[index]
            if (isChecked) {
                value
            } else {
                null
            }
        }.filterNotNull()
        if (fileTypeList.isNotEmpty()) {
            entity = entity.updateFiletypeList(fileTypeList)
            UdcHelper.recordSearch(UdcValue.SearchField.FileType)
        }

        // The dates come from _search because the date dialogs write there directly, not into any
        // view.
        val after = _search.after.orZero()
        val before = _search.before.orZero()
        // _search is replaced even when the result turns out empty, so it then holds the cleared
        // fields for the rest of the dialog's life.
        _search = entity
            .updateAfter(after)
            .updateBefore(before)
        entity = _search

        if (after > 0L) {
            UdcHelper.recordSearch(UdcValue.SearchField.From)
        }
        if (before > 0L) {
            UdcHelper.recordSearch(UdcValue.SearchField.To)
        }

        // When the composed entity equals EMPTY, the dialog stays open and an alert explains that
        // no criteria were given; nothing is sent.
        if (_search == ChatSearchEntity.EMPTY) {
            showNoCriteriaDialog()
            return
        }

        // The callback runs before the dismiss; with no callback attached, the dialog only closes.
        _callback?.onAdvancedSearchAction(Action.Search(entity))
        dismissAllowingStateLoss()
    }

    private fun showNoCriteriaDialog() {
        // Skipped when the fragment has no activity or the activity is finishing.
        val activity = activity?.takeUnless { it.isFinishing } ?: return
        AlertDialogFragment.Builder(activity)
            .setTitle(R.string.no_search_criteria)
            .setMessage(R.string.no_search_criteria_message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, childFragmentManager)
    }

    // endregion

    // region DatePicker for FROM and TO

    private fun showDatePicker(
        fromOrTo: Int,
        minMillis: Long = 0,
        maxMillis: Long = System.currentTimeMillis()
    ) {
        // The calendar is bounded by minMillis and maxMillis. The picked day is widened so the
        // range covers whole days: FROM becomes the start of the UTC day and TO its maximum
        // timestamp. The choice is applied through onDateChanged.
        val builder = ChatDatePicker.Builder()
            .setCalendarConstraints(minMillis, maxMillis)
            .setOnPositiveButtonClickListener {
                val time: Long = when (fromOrTo) {
                    FROM -> {
                        val zoneOffset: ZoneOffset = ZoneOffset.UTC
                        DateTimeUtil.getMinTimestampOfSameDay(it!!, zoneOffset)
                    }
                    else -> {
                        val zoneOffset: ZoneOffset = ZoneOffset.UTC
                        DateTimeUtil.getMaxTimestampOfSameDay(it!!, zoneOffset)
                    }
                }
                onDateChanged(_binding, fromOrTo, time)
            }
            .apply {
                when (fromOrTo) {
                    FROM -> {
                        // With no saved start date, the selection is null and the picker opens
                        // without a preselected day.
                        setSelection(_search.after.takeIf { it > 0 })
                    }
                    TO -> {
                        // With no saved end date, the picker preselects maxMillis, which defaults
                        // to the current time.
                        val before: Long = _search.before.takeIf { it > 0 } ?: maxMillis
                        setSelection(before)
                    }
                }
            }
        // Nothing is shown once the fragment is detached from its activity.
        val activity = activity ?: return
        val datePicker: IDialogPlugin = builder.build()
        datePicker.tryShow(activity, childFragmentManager)
    }

    // endregion

    // region Alert dialog fragments

    override fun onDialogViewCreated(requestCode: AlertRequestCode, view: View) {
        // Binds the inflated dialog view by request code, initialises its controls from the
        // current state and stores the binding so the button callback can read the final checkbox
        // values.
        when (requestCode) {
            AlertRequestCode.ADVANCED_SEARCH_HAS -> {
                val binding = DialogHasBinding.bind(view)
                setViewAndListeners(binding)
                _dialogHasBinding = binding
            }
            AlertRequestCode.ADVANCED_SEARCH_FILE_TYPE -> {
                val binding = DialogFileTypeBinding.bind(view)
                setViewAndListeners(binding)
                _dialogFileTypeBinding = binding
            }
            AlertRequestCode.ADVANCED_SEARCH_FROM -> {
                val binding = DialogAnyOrCustomTimeBinding.bind(view)
                setViewAndListeners(binding, FROM)
                _dialogAnyOrCustomBinding = binding
            }
            AlertRequestCode.ADVANCED_SEARCH_TO -> {
                val binding = DialogAnyOrCustomTimeBinding.bind(view)
                setViewAndListeners(binding, TO)
                _dialogAnyOrCustomBinding = binding
            }
            else -> {}
        }
    }

    /**
     * Only the positive button commits; cancelling leaves the arrays as they were, and the next
     * opening re-initialises the checkboxes from those arrays.
     */
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        if (buttonType == AlertDialogFragment.TYPE_POSITIVE) {
            when (requestCode) {
                AlertRequestCode.ADVANCED_SEARCH_HAS -> {
                    val dialogHasBinding = try { _dialogHasBinding } catch (t: Throwable) { null }
                    if (dialogHasBinding != null) {
                        updatePostTypeArray(dialogHasBinding)
                        // The "has" summary lists the titles of checked options with no "all"
                        // shortcut, so six checked options show all six titles.
                        _binding.layoutHas.subTitle = (_postTypeArray.mapToString(_postTypeTitleOptions))
                    }
                }
                AlertRequestCode.ADVANCED_SEARCH_FILE_TYPE -> {
                    val dialogFileTypeBinding = try { _dialogFileTypeBinding } catch (t: Throwable) { null }
                    if (dialogFileTypeBinding != null) {
                        updateFileTypeArray(dialogFileTypeBinding)
                        // The file-type summary shows the R.string.all text when all six are
                        // checked, and otherwise the comma-joined titles.
                        _binding.layoutFileType.subTitle = (
                            _fileTypeArray.mapToString(_fileTypeTitleOptions, R.string.all)
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Values in hasList that match no option are ignored, and options absent from the list are set
     * to false.
     */
    private fun updateHasSubtitleAndArray(
        binding: FragmentAdvancedSearchBinding,
        hasList: List<String>
    ) {
        _postTypeValueOptions.setToBooleanArray(
            filterList = hasList,
            booleanArray = _postTypeArray
        )
        binding.layoutHas.subTitle = (_postTypeArray.mapToString(_postTypeTitleOptions))
    }

    private fun updateFileTypeSubtitleAndArray(
        binding: FragmentAdvancedSearchBinding,
        fileTypeList: List<String>
    ) {
        _fileTypeValueOptions.setToBooleanArray(
            filterList = fileTypeList,
            booleanArray = _fileTypeArray
        )
        binding.layoutFileType.subTitle = (
            _fileTypeArray.mapToString(_fileTypeTitleOptions, R.string.all)
        )
    }

    /**
     * Writes true at each index whose option value is in filterList. Example: options [a, b, c, d,
     * e, f] with filterList [c] gives false, false, true, false, false, false.
     */
    private fun Array<String>.setToBooleanArray(
        filterList: List<String>,
        booleanArray: BooleanArray
    ) {
        val filterSet = filterList.toSet()
        forEachIndexed { index: Int, item: String ->
            booleanArray[index] = filterSet.contains(item)
        }
    }

    /**
     * Example: [true, false, true, false, false, false] with titles A to F gives "A, C"; all false
     * gives "". allString replaces the list only when every entry is true.
     */
    private fun BooleanArray.mapToString(options: Array<String>, allString: Int? = null): String {
        if (allString != null) {
            if (all { it }) {
                return getString(allString)
            }
        }
        var delimiter: String = ""
        // The delimiter starts empty and becomes ", " after the first checked title, so no
        // separator leads the text.
        return this.withIndex().joinToString("") { indexedValue: IndexedValue<Boolean> ->
            if (indexedValue.value) {
                val element = options[indexedValue.index]
                "$delimiter$element".also { delimiter = ", " }
            } else {
                ""
            }
        }
    }

    private fun DialogHasBinding.getChildrenList(): List<ChatDialogCheckbox> {
        // The order must match post_type_values, since index i of this list is read into and
        // written from _postTypeArray[i].
        return listOf(bookmark, url, file, reaction, pin, vote)
    }

    /**
     * The "has" dialog has no "all" checkbox, so null is passed as the parent.
     */
    private fun setViewAndListeners(binding: DialogHasBinding) {
        internalSetCheckboxesView(
            _postTypeArray,
            null,
            binding.getChildrenList()
        )
        internalSetCheckboxesListener(
            null,
            binding.getChildrenList()
        )
    }

    private fun updatePostTypeArray(binding: DialogHasBinding) {
        internalUpdateArray(
            _postTypeArray,
            null,
            binding.getChildrenList()
        )
    }

    private fun DialogFileTypeBinding.getChildrenList(): List<ChatDialogCheckbox> {
        // The order must match filetype_values, since index i maps to _fileTypeArray[i].
        return listOf(document, image, audio, video, compressedFile, code)
    }

    private fun setViewAndListeners(binding: DialogFileTypeBinding) {
        internalSetCheckboxesView(
            _fileTypeArray,
            binding.all,
            binding.getChildrenList()
        )
        internalSetCheckboxesListener(
            binding.all,
            binding.getChildrenList()
        )
    }

    private fun updateFileTypeArray(binding: DialogFileTypeBinding) {
        internalUpdateArray(
            _fileTypeArray,
            binding.all,
            binding.getChildrenList()
        )
    }

    private fun internalUpdateArray(
        booleanArray: BooleanArray,
        parentCheckboxAll: ChatDialogCheckbox?,
        childrenList: List<ChatDialogCheckbox>
    ) {
        // A checked "all" box sets every entry to true regardless of the children; otherwise each
        // entry copies its child checkbox.
        if (parentCheckboxAll?.isChecked == true) {
            booleanArray.fill(true)
        } else {
            childrenList.forEachIndexed { index, checkbox ->
                booleanArray[index] = checkbox.isChecked
            }
        }
    }

    private fun internalSetCheckboxesView(
        booleanArray: BooleanArray,
        parentCheckboxAll: ChatDialogCheckbox?,
        childrenList: List<ChatDialogCheckbox>
    ) {
        // When every entry is true, all children and the optional "all" box are checked. Otherwise
        // each child copies its entry, and the "all" box keeps its layout state.
        if (!booleanArray.all { it }) {
            childrenList.forEachIndexed { index, checkbox ->
                checkbox.isChecked = booleanArray[index]
            }
        } else {
            mutableListOf<ChatDialogCheckbox>().apply {
                addAll(childrenList)
                if (parentCheckboxAll != null) {
                    add(parentCheckboxAll)
                }
            }.forEach { checkbox ->
                checkbox.isChecked = true
            }
        }
    }

    /**
     * Uses click listeners, which fire only on user clicks, so the programmatic isChecked changes
     * made here do not trigger each other.
     */
    private fun internalSetCheckboxesListener(
        parentCheckboxAll: ChatDialogCheckbox?,
        childrenList: List<ChatDialogCheckbox>
    ) {
        // Checking "all" checks every child, and unchecking it clears every child.
        parentCheckboxAll?.setOnClickListener {
            if (parentCheckboxAll.isChecked) {
                childrenList.forEach { checkbox ->
                    checkbox.isChecked = true
                }
            } else {
                childrenList.forEach { checkbox ->
                    checkbox.isChecked = false
                }
            }
        }
        childrenList.forEach { child ->
            child.setOnClickListener {
                if (child.isChecked) {
                    if (parentCheckboxAll != null) {
                        // After a child is checked, "all" becomes checked only if every child is
                        // now checked.
                        parentCheckboxAll.isChecked = childrenList.all { checkbox -> checkbox.isChecked }
                    }
                } else {
                    if (parentCheckboxAll != null) {
                        parentCheckboxAll.isChecked = false
                    }
                }
            }
        }
    }

    /**
     * Sets up the pair of choices for one bound: "any" is selected when the stored value is 0 and
     * the custom option when it is positive. The click handlers act only while _anyOrCustomDialog
     * is set.
     */
    private fun setViewAndListeners(binding: DialogAnyOrCustomTimeBinding, fromOrTo: Int) {
        when (fromOrTo) {
            FROM -> {
                val after = _search.after
                binding.any.isChecked = after == 0L
                binding.customTime.isChecked = after > 0L
            }
            TO -> {
                val before = _search.before
                binding.any.isChecked = before == 0L
                binding.customTime.isChecked = before > 0L
            }
        }
        binding.any.setOnClickListener {
            // A click after the dialog reference was cleared is ignored.
            val dialog: AlertSupportFragment = _anyOrCustomDialog ?: return@setOnClickListener

            dialog.launchThenClear {
                // Choosing "any" removes the bound at once by storing 0 in _search and showing
                // "any" in the row.
                onDateChanged(_binding, fromOrTo, 0)

                binding
                    .customTime
                    .isChecked = false
            }
        }
        binding.customTime.setOnClickListener {
            val dialog: AlertSupportFragment = _anyOrCustomDialog ?: return@setOnClickListener

            dialog.launchThenClear {
                when (fromOrTo) {
                    FROM -> {
                        val before = _search.before
                        // The start date cannot be later than the saved end date, or the current
                        // time when no end date is set.
                        val maxTime = if (before <= 0L) System.currentTimeMillis() else before
                        showDatePicker(FROM, maxMillis = maxTime)
                    }
                    TO -> {
                        val after = _search.after
                        // The end date cannot be earlier than the saved start date; 0 leaves it
                        // unbounded below, and the upper bound defaults to now.
                        val minTime = after
                        showDatePicker(TO, minMillis = minTime)
                    }
                }

                binding
                    .any
                    .isChecked = false
            }
        }
    }

    /**
     * Any request code other than the two checkbox dialogs returns without showing anything. The
     * dialog is cancelable but ignores outside touches, and its result comes back through
     * onDialogButtonClicked.
     */
    private fun showHasOrFileTypeDialog(requestCode: AlertRequestCode) {
        val (title: Int, view: Int) = when (requestCode) {
            AlertRequestCode.ADVANCED_SEARCH_HAS -> Pair(R.string.has, R.layout.dialog_has)
            AlertRequestCode.ADVANCED_SEARCH_FILE_TYPE -> Pair(R.string.filetype, R.layout.dialog_file_type)
            else -> return
        }
        val activity = activity ?: return
        AlertDialogFragment.Builder(activity, requestCode)
            .setTitle(title)
            .setView(view)
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .setPositiveButton(android.R.string.ok)
            .setNegativeButton(android.R.string.cancel)
            .build()
            .tryShow(activity, childFragmentManager)
    }

    /**
     * The dialog is kept in _anyOrCustomDialog so the choice handlers can dismiss it. It has no
     * buttons, so a click on a choice is what commits.
     */
    private fun showAnyOrCustomTimeDialog(fromOrTo: AlertRequestCode) {
        val (requestCode: AlertRequestCode, title: Int) = when (fromOrTo) {
            AlertRequestCode.ADVANCED_SEARCH_FROM -> Pair(AlertRequestCode.ADVANCED_SEARCH_FROM, R.string.from)
            AlertRequestCode.ADVANCED_SEARCH_TO -> Pair(AlertRequestCode.ADVANCED_SEARCH_TO, R.string.to)
            else -> return
        }
        val activity = activity ?: return
        // Opening a second date dialog replaces the stored reference with the newer one.
        _anyOrCustomDialog = AlertDialogFragment.Builder(activity, requestCode)
            .setTitle(title)
            .setView(R.layout.dialog_any_or_custom_time)
            .build()
        (_anyOrCustomDialog as IDialogPlugin)
            .tryShow(activity, childFragmentManager)
    }

    // endregion

    private inline fun AlertSupportFragment.launchThenClear(action: () -> Unit) {
        // The action runs first, so a date picker is already shown before this dialog closes.
        action()
        // Add delay to let the clicking animation finish before the dialog goes away.
        lifecycleScope.launch {
            // Runs in lifecycleScope, so if the fragment is destroyed during the delay the
            // coroutine is cancelled and neither the dismiss nor the reference clearing happens.
            delay(DELAY_CLICKING_ANIMATION_MS)
            dismissAllowingStateLoss()
            _anyOrCustomDialog = null
        }
    }

    // region Navigate Events

    sealed interface Action {
        /**
         * Carries the composed query to the host.
         */
        data class Search(val query: ChatSearchEntity) : Action
    }

    /**
     * Resolved through the liveCallback delegate; the host implements it to receive the search.
     */
    interface Callback: LiveCallback {
        fun onAdvancedSearchAction(action: Action)
    }

    // endregion

    companion object {

        private val TAG = AdvancedSearchDialogFragment::class.simpleName.orEmpty()

        /**
         * 200 ms, the delay before a date-choice dialog closes after a click.
         */
        private const val DELAY_CLICKING_ANIMATION_MS = 200L

        /**
         * Internal selectors for the start and end bounds, used by onDateChanged, showDatePicker
         * and setViewAndListeners; they are separate from the AlertRequestCode values.
         */
        private const val FROM: Int = 0
        private const val TO: Int = 1

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            query: ChatSearchEntity = ChatSearchEntity.EMPTY
        ): AdvancedSearchDialogFragment {
            return AdvancedSearchDialogFragment()
                .apply { arguments = Bundle().apply { putParcelable("search_query", query) } }
        }
    }
}
