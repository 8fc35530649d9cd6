/*
 * Backs a dialog that creates a new vote or edits an existing one's title, options and advanced
 * settings. On construction it launches on Dispatchers.IO. In Create mode it seeds two blank
 * options. In Edit mode it loads the post through PostEntry, decides from vote counts whether
 * options stay editable, and fills the title, settings and options. The current option map and
 * settings live in SavedStateHandle-backed StateFlows, and plain StateFlows hold the loaded
 * baselines. Each public mutator updates those flows on IO with validation, and a combine of
 * title, options and settings yields the Dirty/Empty EditState. Errors and the parsed edit-mode
 * title reach the UI through conflated channels exposed as LiveData.
 */
package com.zalvono.dschat.ui.viewmodel

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvono.dschat.Common
import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.exception.PostNotExistException
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.data.model.VoteChoice
import com.zalvono.dschat.data.model.VoteOptions
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.qualifier.FragmentArgument
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment
import com.zalvono.dschat.ui.state.post.vote.EditVoteOption
import com.zalvono.dschat.ui.state.post.vote.VoteAdvancedSetting
import com.zalvono.dschat.ui.state.post.vote.VoteAutoClosingTime
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.delegate.MessageDirtyCheck
import com.zalvono.dschat.ui.viewmodel.delegate.MessageDirtyCheckDelegate
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper
import com.zalvono.dschat.util.DateTimeUtil
import io.viascom.nanoid.NanoId
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * messageStateFlow, originMessage and setMessage used below come through MessageDirtyCheck,
 * delegated to MessageDirtyCheckDelegate on the same SavedStateHandle that stores the options and
 * settings.
 */
@FragmentScope
class CreateVoteViewModel(
    private val _savedStateHandle: SavedStateHandle,
    @FragmentArgument private val _arguments: Bundle,
    private val _userMentionViewModelHelper: UserMentionViewModelHelper,
    private val _postEntry: PostEntry,
    private val _spannableParser: SpannableParser,
) : ViewModel(), MessageDirtyCheck by MessageDirtyCheckDelegate(_savedStateHandle) {

    /**
     * Holds the injected dependencies and builds a fresh SavedStateHandle from the CreationExtras
     * on each create call. modelClass is not checked, so any requested class receives a
     * CreateVoteViewModel through the unchecked cast.
     */
    class Factory @Inject constructor(
        @FragmentArgument private val _arguments: Bundle,
        private val _userMentionViewModelHelper: UserMentionViewModelHelper,
        private val _postEntry: PostEntry,
        private val _spannableParser: SpannableParser,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return CreateVoteViewModel(
                extras.createSavedStateHandle(),
                _arguments,
                _userMentionViewModelHelper,
                _postEntry,
                _spannableParser
            ) as T
        }
    }

    /**
     * Read on first access. A missing "channel_id" argument makes requireNotNull throw
     * IllegalArgumentException, which first happens in init.
     */
    val channelId: Int by casLazy { requireNotNull(_arguments.getIntOrNull("channel_id")) {} }

    /**
     * Parcelable under "mode", either Create or Edit carrying a postId. Like channelId, a missing
     * value throws IllegalArgumentException on first access.
     */
    val mode: CreateVoteDialogFragment.Mode by casLazy {
        requireNotNull(
            BundleCompat.getParcelable(
                _arguments,
                "mode",
                CreateVoteDialogFragment.Mode::class.java
            )
        ) {}
    }

    /**
     * Computed once at construction, so the fallback closing timestamp stays the same for the
     * ViewModel's lifetime, whatever the current time does.
     */
    private val _defaultOnDateTime: Long = DateTimeUtil.asTomorrowTimestamp(hourOffset = 12)
    /**
     * 10 minutes becomes 600000 ms, the fallback for the AFTER closing time.
     */
    private val _defaultAfterTime: Long by unsafeLazy { DEFAULT_CLOSING_AFTER_TIME.inWholeMilliseconds }
    /**
     * Baseline for Create-mode dirty checks and the initial saved setting. Auto-close is off, but
     * both closing times are prefilled so turning it on starts from the defaults.
     */
    private val _defaultAdvancedSetting: VoteAdvancedSetting by unsafeLazy {
        VoteAdvancedSetting(
            isAllowMultipleChoose = true,
            isAnonymousVoting = false,
            isAllowOthersAddOption = false,
            isAutoClose = false,
            autoClosingTimeChosen = VoteAutoClosingTime.ON,
            autoClosingTimeMap = mapOf(
                VoteAutoClosingTime.ON to _defaultOnDateTime,
                VoteAutoClosingTime.AFTER to _defaultAfterTime
            ),
        )
    }

    /**
     * Options as loaded, kept in memory only. It is the Edit-mode baseline for
     * isEditVoteOptionDirty and is rebuilt by launchInitFromMode whenever the ViewModel is
     * created.
     */
    private val _originEditVoteOptionMapStateFlow: MutableStateFlow<LinkedHashMap<String, EditVoteOption.Exist>> =
        MutableStateFlow(linkedMapOf())
    /**
     * Options currently on screen, keyed by generated id. Insertion order of the LinkedHashMap is
     * the display order, and the saved value is restored with the SavedStateHandle.
     */
    private val _existEditVoteOptionMapStateFlow = _savedStateHandle.getMutableStateFlow(
        key = KEY_VOTE_OPTION_MAP,
        initialValue = linkedMapOf<String, EditVoteOption.Exist>()
    )
    /**
     * Stays false until launchInitFromMode decides, and also stays false if an Edit-mode load
     * fails.
     */
    private val _isEditableStateFlow = MutableStateFlow(false)
    /**
     * Edit-mode baseline for settings. In Create mode it keeps the default and is not read.
     */
    private val _originAdvancedSettingStateFlow: MutableStateFlow<VoteAdvancedSetting> =
        MutableStateFlow(_defaultAdvancedSetting)
    private val _advancedSettingStateFlow: MutableStateFlow<VoteAdvancedSetting> =
        _savedStateHandle.getMutableStateFlow(KEY_VOTE_ADVANCED_SETTING, _defaultAdvancedSetting)

    /**
     * Recomputes whenever title, options or settings change, and is dirty if any one of the three
     * differs from its baseline. Because of WhileSubscribed, the value is kept current only while
     * something collects it, such as editStateLiveData. It starts as Empty.
     */
    private val _editStateFlow: StateFlow<EditState> =
        combine(
            messageStateFlow,
            _existEditVoteOptionMapStateFlow,
            _advancedSettingStateFlow
        ) { title, existEditVoteOptionMap, advancedSetting ->
            val isDirty: Boolean = isTitleDirty(title)
                    || isEditVoteOptionDirty(existEditVoteOptionMap)
                    || isAdvancedSettingDirty(advancedSetting)
            if (isDirty) EditState.Dirty else EditState.Empty
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), EditState.Empty)

    /**
     * CONFLATED keeps only the newest undelivered value, so trySend never suspends or fails while
     * the channel is open. receiveAsFlow hands each value to a single collector.
     */
    private val _throwableChannel: Channel<Throwable> = Channel(Channel.CONFLATED)
    private val _editModeVoteTitleChannel: Channel<CharSequence> = Channel(Channel.CONFLATED)

    val mentionListPayloadLiveData: LiveData<MentionUserListPayload> =
        _userMentionViewModelHelper.mentionUserListPayloadLiveData
    val editVoteOptionListLiveData: LiveData<List<EditVoteOption>> =
        combine(_existEditVoteOptionMapStateFlow, _isEditableStateFlow) { map, isEditable ->
            val optionList = map.values.toList()
            // No "add option" entry once the option limit is reached.
            if (optionList.size == Common.MAX_VOTE_OPTIONS) {
                optionList
            } else {
                // Appends the "add option" row carrying the current editability. For example, two
                // options become three rows.
                optionList + EditVoteOption.NewCreate(isEditable)
            }
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
            .asLiveData()
    val advancedSettingLiveData: LiveData<VoteAdvancedSetting> =
        _advancedSettingStateFlow.asLiveData()
    /**
     * Lazy, so nothing reads from the channel until the LiveData is first accessed and observed.
     */
    val exceptionLiveData: LiveData<Throwable> by unsafeLazy {
        _throwableChannel.receiveAsFlow().asLiveData()
    }
    val isEditableLiveData: LiveData<Boolean> by unsafeLazy {
        _isEditableStateFlow.asLiveData()
    }
    val editModeVoteTitleLiveData: LiveData<CharSequence> by unsafeLazy {
        _editModeVoteTitleChannel.receiveAsFlow().asLiveData()
    }
    val editStateLiveData: LiveData<EditState> = _editStateFlow.asLiveData()

    /**
     * launchInitFromMode starts a child coroutine and returns at once, so mention collection for
     * channelId starts alongside the option loading rather than after it.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            launchInitFromMode(this)
            _userMentionViewModelHelper.launchCollectMentionUserList(this, channelId)
        }
    }

    fun getAdvancedSetting(): VoteAdvancedSetting {
        return _advancedSettingStateFlow.value
    }

    fun getVoteClosingChosen(): VoteAutoClosingTime {
        return getAdvancedSetting().autoClosingTimeChosen
    }

    /**
     * Falls back to the construction-time timestamp when the setting has no ON time.
     */
    fun getVoteClosingOnTime(): Long {
        return getAdvancedSetting().closingOnTime ?: _defaultOnDateTime
    }

    /**
     * Falls back to 600000 ms when the setting has no AFTER time.
     */
    fun getVoteClosingAfterTime(): Long {
        return getAdvancedSetting().closingAfterTime ?: _defaultAfterTime
    }

    /**
     * Keeps map order and drops blank texts. For example, options "A", "" and "B" give two
     * choices, A then B.
     */
    fun getVoteChoiceList(): List<VoteChoice> {
        return _existEditVoteOptionMapStateFlow.value
            .mapNotNull { (_, v) ->
                v.text
                    .takeIf { it.isNotBlank() }
                    ?.let { VoteChoice(_text = it) }
            }
    }

    /**
     * Passes the defaults so VoteOptions.newInstance has times to use where the setting lacks
     * them.
     */
    fun getVoteOptions(): VoteOptions {
        return VoteOptions.newInstance(
            advancedSetting = getAdvancedSetting(),
            defaultOnTime = _defaultOnDateTime,
            defaultAfterTime = _defaultAfterTime
        )
    }

    /**
     * Reads the latest combined state rather than recomputing it.
     */
    override fun isDirty(): Boolean = _editStateFlow.value is EditState.Dirty

    fun isEditable(): Boolean = _isEditableStateFlow.value

    /**
     * True only when auto-close is on, ON is chosen and that time is earlier than
     * System.currentTimeMillis(). AFTER never counts as past.
     */
    fun isAutoCloseOnTimeInPast(): Boolean {
        val advancedSetting = getAdvancedSetting()
        if (!advancedSetting.isAutoClose) return false
        if (advancedSetting.autoClosingTimeChosen != VoteAutoClosingTime.ON) return false
        val onTime = advancedSetting.closingOnTime ?: _defaultOnDateTime
        return onTime < System.currentTimeMillis()
    }

    /**
     * Each new option gets a NanoId key. StateFlow.update retries the lambda if another coroutine
     * changed the map first, so concurrent adds are not lost. At MAX_VOTE_OPTIONS the map comes
     * back unchanged. Otherwise deletable flags are recomputed because the count changed, while
     * conflict flags are left as they were.
     */
    fun addEditVoteOption() {
        viewModelScope.launch(Dispatchers.IO) {
            val newId = NanoId.generate()
            val newEditVoteOption = EditVoteOption.Exist(
                id = newId,
                isEditable = _isEditableStateFlow.value
            )
            _existEditVoteOptionMapStateFlow.update { voteOptionMap ->
                voteOptionMap.takeIf { it.size < Common.MAX_VOTE_OPTIONS }
                    ?.plus(newId to newEditVoteOption)
                    ?.validateExistEditVoteOptionMap(isCheckDeletable = true, isCheckConflict = false)
                    ?: voteOptionMap
            }
        }
    }

    /**
     * Stores the trimmed text, so "A" and " A " both become "A" and are marked conflicted.
     * Conflicts are recomputed over the whole map because one edit can create or clear a duplicate
     * on another option. An unknown id leaves the map unchanged.
     */
    fun updateEditVoteOption(id: String, text: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val trimmedText: String = text.trim()
            updatePersistentExistVoteOptionMap { voteOptionMap ->
                voteOptionMap[id]
                    ?.let { voteOption -> voteOption.copy(text = trimmedText) }
                    ?.let { newEditVoteOption ->
                        voteOptionMap
                            .plus(id to newEditVoteOption)
                            .validateExistEditVoteOptionMap(isCheckDeletable = false, isCheckConflict = true)
                    }
                    ?: voteOptionMap
            }
        }
    }

    /**
     * Refuses to go to or below MIN_VOTE_OPTIONS. Both flags are recomputed because removing an
     * option changes the count and may remove a duplicate. An unknown id removes nothing but still
     * revalidates.
     */
    fun deleteEditVoteOption(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            updatePersistentExistVoteOptionMap { voteOptionMap ->
                if (voteOptionMap.size > Common.MIN_VOTE_OPTIONS) {
                    voteOptionMap
                        .minus(id)
                        .validateExistEditVoteOptionMap(isCheckDeletable = true, isCheckConflict = true)
                } else {
                    voteOptionMap
                }
            }
        }
    }

    /**
     * Like the other setters below, this replaces one field through
     * updatePersistentAdvancedSetting, so the change is saved and flows into
     * advancedSettingLiveData and the dirty check.
     */
    fun setMultipleChoose(isEnabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            updatePersistentAdvancedSetting { advancedSetting -> advancedSetting.copy(isAllowMultipleChoose = isEnabled) }
        }
    }

    fun setAnonymousVoting(isEnabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            updatePersistentAdvancedSetting { advancedSetting -> advancedSetting.copy(isAnonymousVoting = isEnabled) }
        }
    }

    fun setAllowOthersAddOption(isEnabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            updatePersistentAdvancedSetting { advancedSetting -> advancedSetting.copy(isAllowOthersAddOption = isEnabled) }
        }
    }

    fun setAutoClose(isEnabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            updatePersistentAdvancedSetting { advancedSetting -> advancedSetting.copy(isAutoClose = isEnabled) }
        }
    }

    fun setAutoCloseChosen(chosen: VoteAutoClosingTime) {
        viewModelScope.launch(Dispatchers.IO) {
            updatePersistentAdvancedSetting { advancedSetting -> advancedSetting.copy(autoClosingTimeChosen = chosen) }
        }
    }

    /**
     * Copies the map and replaces only the ON entry, so the previous setting object is not mutated
     * and the AFTER time is kept.
     */
    fun setAutoCloseOnTime(dateTime: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            updatePersistentAdvancedSetting { advancedSetting ->
                advancedSetting.copy(
                    autoClosingTimeMap = advancedSetting.autoClosingTimeMap.toMutableMap().apply {
                        this[VoteAutoClosingTime.ON] = dateTime
                    }
                )
            }
        }
    }

    /**
     * Stored in milliseconds, so 30 minutes becomes 1800000 under AFTER.
     */
    fun setAutoCloseAfterTime(duration: Duration) {
        viewModelScope.launch(Dispatchers.IO) {
            updatePersistentAdvancedSetting { advancedSetting ->
                advancedSetting.copy(
                    autoClosingTimeMap = advancedSetting.autoClosingTimeMap.toMutableMap().apply {
                        this[VoteAutoClosingTime.AFTER] = duration.inWholeMilliseconds
                    }
                )
            }
        }
    }

    /**
     * Closing the channels completes the flows built by receiveAsFlow for the LiveData above.
     */
    override fun onCleared() {
        super.onCleared()
        _throwableChannel.close()
        _editModeVoteTitleChannel.close()
    }

    /**
     * Runs in the caller's scope, so init's IO dispatcher applies. Each branch yields the (id,
     * option) pairs that become both the baseline and, in Edit mode, the current map. If the Edit
     * load finds no vote, the code returns early, the option maps stay empty and editing stays
     * disabled.
     */
    private fun launchInitFromMode(scope: CoroutineScope): Job = scope.launch {
        val initOptionPairList = when (val mode: CreateVoteDialogFragment.Mode = mode) {
            CreateVoteDialogFragment.Mode.Create -> {
                _isEditableStateFlow.value = true
                getCreateModeOptionPairList()
            }

            is CreateVoteDialogFragment.Mode.Edit -> {
                // A failed query and a post without a vote both collapse to null and are reported
                // the same way.
                val vote: Vote? = _postEntry
                    .queryOrFetchPost(
                        channelId = channelId,
                        postId = mode.postId
                    ).getOrNull()
                    ?.vote
                if (vote == null) {
                    _throwableChannel.trySend(PostNotExistException)
                    return@launch
                }
                // Options stay editable only while nobody has voted yet.
                val isEditable: Boolean = vote.choiceList.all { it.count == 0 }
                _isEditableStateFlow.value = isEditable
                setEditModeMessage(vote)
                setEditModeAdvancedSetting(vote)
                // Child coroutine that sends the parsed CharSequence title to the UI through the
                // channel. setEditModeMessage parses the same title again for the plain-string
                // message state.
                launch {
                    val titleCharSequence: CharSequence =
                        _spannableParser.parseAtTagOnlySuspend(vote.title)
                    _editModeVoteTitleChannel.trySend(titleCharSequence)
                }
                getEditModeOptionPairList(vote, isEditable)
            }
        }
        // Collecting into linkedMapOf keeps list order as display order.
        val linkedMap: LinkedHashMap<String, EditVoteOption.Exist> = initOptionPairList.toMap(linkedMapOf())
        _originEditVoteOptionMapStateFlow.value = linkedMap
        // In Edit mode, freshly loaded options replace whatever SavedStateHandle restored. Create
        // mode keeps restored options through getCreateModeExistVoteOptionMap.
        _existEditVoteOptionMapStateFlow.update { voteOptionMap: LinkedHashMap<String, EditVoteOption.Exist> ->
            when (mode) {
                CreateVoteDialogFragment.Mode.Create -> {
                    getCreateModeExistVoteOptionMap(voteOptionMap, linkedMap, initOptionPairList)
                }

                is CreateVoteDialogFragment.Mode.Edit -> {
                    linkedMap
                }
            }
        }
    }

    /**
     * Merges restored Create-mode options with the two fresh ones. With 0 restored, the fresh map
     * is used. With 1 restored, the first fresh option is placed before it: restored {x} with
     * fresh [a, b] gives {a, x}. With 2 or more, the restored map is kept.
     */
    private fun getCreateModeExistVoteOptionMap(
        voteOptionMap: LinkedHashMap<String, EditVoteOption.Exist>,
        newVoteOptionMap: LinkedHashMap<String, EditVoteOption.Exist>,
        initOptionPairList: List<Pair<String, EditVoteOption.Exist>>
    ): LinkedHashMap<String, EditVoteOption.Exist> = when (voteOptionMap.size) {
        0 -> newVoteOptionMap // map is empty.
        1 -> LinkedHashMap(initOptionPairList.take(1).toMap() + voteOptionMap)
        else -> voteOptionMap
    }

    /**
     * originMessage is set before setMessage so the next dirty check compares the new title with
     * the new baseline. Both run on Main.
     */
    private suspend fun setEditModeMessage(vote: Vote) {
        val voteTitle: String = _spannableParser.parseAtTagOnlySuspend(vote.title).orEmpty()
        withContext(Dispatchers.Main) {
            originMessage = voteTitle
            setMessage(voteTitle)
        }
    }

    /**
     * Any expireAt above 0 means auto-close was on. ON is always chosen, and AFTER gets the 600000
     * ms default.
     */
    private fun setEditModeAdvancedSetting(vote: Vote) {
        val originAdvancedSetting: VoteAdvancedSetting = VoteAdvancedSetting(
            isAllowOthersAddOption = vote.options.isAddOption,
            isAllowMultipleChoose = vote.options.isMultiple,
            isAnonymousVoting = vote.options.isAnonymous,
            isAutoClose = vote.options.expireAt > 0,
            autoClosingTimeChosen = VoteAutoClosingTime.ON,
            autoClosingTimeMap = mapOf(
                VoteAutoClosingTime.ON to vote.options.expireAt,
                VoteAutoClosingTime.AFTER to _defaultAfterTime
            )
        )
        _originAdvancedSettingStateFlow.value = originAdvancedSetting
        // With auto-close off, expireAt holds no usable time, so the current setting gets the
        // default ON timestamp. The baseline keeps the original map.
        _advancedSettingStateFlow.value = if (originAdvancedSetting.isAutoClose) {
            originAdvancedSetting
        } else {
            val defaultAutoClosingTimeMap: MutableMap<VoteAutoClosingTime, Long> =
                originAdvancedSetting.autoClosingTimeMap.toMutableMap().apply {
                    this[VoteAutoClosingTime.ON] = _defaultOnDateTime
                }
            originAdvancedSetting.copy(autoClosingTimeMap = defaultAutoClosingTimeMap)
        }
    }

    /**
     * Create mode starts with two blank editable options, each keyed by its own NanoId.
     */
    private fun getCreateModeOptionPairList(): List<Pair<String, EditVoteOption.Exist>> =
        listOf(
            EditVoteOption.Exist(
                id = NanoId.generate(),
                isEditable = true
            ),
            EditVoteOption.Exist(
                id = NanoId.generate(),
                isEditable = true
            )
        ).map { editVoteOption -> editVoteOption.id to editVoteOption }

    /**
     * Ids are generated fresh on each load, so they do not carry over from the server choices.
     * Texts are trimmed, and every option shares the vote-wide editability.
     */
    private fun getEditModeOptionPairList(
        vote: Vote,
        isEditable: Boolean
    ): List<Pair<String, EditVoteOption.Exist>> {
        return vote
            .choiceList
            .map { voteChoice ->
                EditVoteOption.Exist(
                    id = NanoId.generate(),
                    text = voteChoice.text.trim(),
                    isEditable = isEditable
                )
            }
            .map { editVoteOption ->
                editVoteOption.id to editVoteOption
            }

    }

    /**
     * Always returns a new LinkedHashMap in the same order. isDeletable becomes size >
     * MIN_VOTE_OPTIONS for every option. isConflicted marks any non-blank text that occurs more
     * than once. For example, texts "A", "A" and "" mark both A options, but never the blank one.
     * The count table is lazy, so it is built only when conflicts are checked.
     */
    internal fun Map<String, EditVoteOption.Exist>.validateExistEditVoteOptionMap(
        isCheckDeletable: Boolean,
        isCheckConflict: Boolean
    ): LinkedHashMap<String, EditVoteOption.Exist> {
        if (isCheckDeletable || isCheckConflict) {
            val isOverTwo: Boolean = size > Common.MIN_VOTE_OPTIONS
            val duplicatedMap: Map<String, Int> by unsafeLazy {
                values.groupingBy { it.text }.eachCount()
            }
            return entries.associateTo(
                destination = linkedMapOf(),
                transform = { (id, oldEditVoteOption) ->
                    id to oldEditVoteOption.copy(
                        isDeletable = if (isCheckDeletable) isOverTwo else oldEditVoteOption.isDeletable,
                        isConflicted = if (isCheckConflict) {
                            oldEditVoteOption.text.isNotBlank()
                                    && duplicatedMap[oldEditVoteOption.text].orZero() > 1
                        } else {
                            oldEditVoteOption.isConflicted
                        }
                    )
                }
            )
        } else {
            // With both checks off, the result is a plain copy with flags untouched.
            return linkedMapOf<String, EditVoteOption.Exist>()
                .also { newMap ->
                    newMap.putAll(this)
                }
        }
    }

    /**
     * update may run operation more than once under contention, so operation must only compute a
     * new map.
     */
    private fun updatePersistentExistVoteOptionMap(
        operation: (voteOptionMap: LinkedHashMap<String, EditVoteOption.Exist>) -> LinkedHashMap<String, EditVoteOption.Exist>
    ) {
        _existEditVoteOptionMapStateFlow.update(operation)
    }

    /**
     * Same retry rule as the option map: operation must only compute a new setting.
     */
    private fun updatePersistentAdvancedSetting(
        operation: (advancedSetting: VoteAdvancedSetting) -> VoteAdvancedSetting
    ) {
        _advancedSettingStateFlow.update(operation)
    }

    /**
     * In Create mode any non-empty title is dirty. In Edit mode the title is compared with
     * originMessage, which setEditModeMessage sets.
     */
    private fun isTitleDirty(newTitle: String): Boolean = when (mode) {
        CreateVoteDialogFragment.Mode.Create -> newTitle.isNotEmpty()
        is CreateVoteDialogFragment.Mode.Edit -> newTitle != originMessage
    }

    /**
     * In Create mode, any non-blank option is dirty. In Edit mode, ordered text lists are
     * compared. For example, origin [A, B] against [A, B, ""] after an add is dirty even though
     * the new option is blank.
     */
    private fun isEditVoteOptionDirty(editVoteOptionMap: LinkedHashMap<String, EditVoteOption.Exist>): Boolean =
        when (mode) {
            CreateVoteDialogFragment.Mode.Create -> editVoteOptionMap.values
                .filter { editVoteOption -> editVoteOption.text.isNotBlank() }
                .toSet()
                .isNotEmpty()

            is CreateVoteDialogFragment.Mode.Edit -> {
                val originTextList: List<String> =
                    _originEditVoteOptionMapStateFlow.value.values.map { it.text }
                val newTextList: List<String> = editVoteOptionMap.values.map { it.text }
                originTextList != newTextList
            }
        }

    /**
     * Compares with the default in Create mode and with the loaded setting in Edit mode.
     */
    private fun isAdvancedSettingDirty(newSetting: VoteAdvancedSetting): Boolean = when (mode) {
        CreateVoteDialogFragment.Mode.Create -> {
            newSetting.isSettingChanged(_defaultAdvancedSetting)
        }

        is CreateVoteDialogFragment.Mode.Edit -> {
            newSetting.isSettingChanged(_originAdvancedSettingStateFlow.value)
        }
    }

    /**
     * Result of the combined title, options and settings dirty check that drives editStateLiveData
     * and isDirty().
     */
    sealed interface EditState {
        data object Empty : EditState

        data object Dirty : EditState
    }

    /**
     * Keys under which the SavedStateHandle stores settings and options. The delegate stores the
     * title itself.
     */
    companion object {
        private const val KEY_VOTE_ADVANCED_SETTING = "vote_advanced_setting"
        private const val KEY_VOTE_OPTION_MAP = "vote_option_map"
        private val DEFAULT_CLOSING_AFTER_TIME: Duration = 10.minutes
    }
}
