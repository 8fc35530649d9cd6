/*
 * Shows a dialog where the user chooses when to be reminded about a post, sends that time through
 * the API presenter, and reports success to a Callback. The choices are four relative offsets, the
 * same time tomorrow, or a custom date and time set with date and time pickers. The Mode argument
 * picks the flow. Create seeds the custom time from preferences and restores the last radio
 * choice, while Edit seeds it from the existing remindAt and checks the custom option. On save the
 * time must be in the future, and the choice is written to preferences. In Edit mode the presenter
 * first checks that the post still exists; if it does not, the time is kept in _recreateRemindAt,
 * which survives recreation, so a positive answer to the REMINDER_NO_EXISTS_RECREATE alert can
 * resend it.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.icu.text.RelativeDateTimeFormatter
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import com.zalvono.dschat.Common
import com.zalvono.dschat.R
import com.zalvono.dschat.data.exception.FutureTimeRequiredException
import com.zalvono.dschat.data.exception.ReminderPostNotExistsException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.databinding.FragmentCreateReminderBinding
import com.zalvono.dschat.ext.epochMillis
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.ext.sendBackPress
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.state.post.reminder.ReminderSelection
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.widget.picker.ChatDatePicker
import com.zalvono.dschat.widget.picker.ChatTimePicker
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.parcelize.Parcelize

/**
 * Implements IChatApiView so the presenter can report failures through onError, and ClickCallbacks
 * to receive answers from alert dialogs.
 */
class CreateReminderDialogFragment : BaseDialogFragment(), IChatApiView, AlertDialogFragment.ClickCallbacks {

    companion object {
        private const val ARG_MODE = "mode"

        private val TAG = CreateReminderDialogFragment::class.simpleName.orEmpty()

        /**
         * Id for the progress dialog shown while a reminder request runs, so cancelling it can
         * cancel the matching presenter work.
         */
        private const val PROGRESS_REQUEST_SET_REMINDER = 0

        private const val ARG_RECREATE_REMIND_AT = "recreate_remind_at"

        private const val ARG_CURRENT_CUSTOM_TIME = "current_custom_time"

        /**
         * The post id goes under "post_id", which _postId reads, and the mode is stored as a
         * Parcelable under ARG_MODE.
         */
        fun newInstance(postId: Long, mode: Mode): CreateReminderDialogFragment {
            return CreateReminderDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong("post_id", postId)
                    putParcelable(ARG_MODE, mode)
                }
            }
        }
    }

    /**
     * Parcelable so it can travel in the fragment arguments; Edit carries the reminder's current
     * time in epoch milliseconds.
     */
    sealed interface Mode : Parcelable {
        @Parcelize
        data object Create : Mode

        @Parcelize
        data class Edit(val remindAt: Long) : Mode
    }

    sealed interface Action {
        data object ReminderSaved : Action
    }

    /**
     * Resolved on each access through liveCallback, and receives ReminderSaved just before the
     * dialog dismisses itself.
     */
    interface Callback : LiveCallback {
        fun onCreateReminderAction(action: Action)
    }

    /**
     * Lazily read from the arguments, and requireNotNull throws IllegalArgumentException on first
     * use if the id is missing.
     */
    private val _postId by unsafeLazy {
        requireNotNull(arguments?.getLongOrNull("post_id")) {}
    }

    /**
     * Yields null when the key is absent, so a fragment built without newInstance fails on first
     * access to the mode.
     */
    private val _mode by unsafeLazy {
        requireNotNull(
            arguments?.let { args ->
                if (args.containsKey(ARG_MODE)) BundleCompat.getParcelable(args, ARG_MODE, Mode::class.java) else null
            },
        ) {}
    }

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    private var _binding: FragmentCreateReminderBinding by viewBinding()

    private val _callback: Callback? by liveCallback<Callback>()

    /**
     * Localized labels for the first four radio options, built once per instance by DateTimeUtil.
     */
    private val _afterTenMinutes by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            10,
            RelativeDateTimeFormatter.Direction.NEXT,
            RelativeDateTimeFormatter.RelativeUnit.MINUTES,
        )
    }

    private val _afterThirtyMinutes by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            30,
            RelativeDateTimeFormatter.Direction.NEXT,
            RelativeDateTimeFormatter.RelativeUnit.MINUTES,
        )
    }

    private val _afterOneHour by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            1,
            RelativeDateTimeFormatter.Direction.NEXT,
            RelativeDateTimeFormatter.RelativeUnit.HOURS,
        )
    }

    private val _afterThreeHours by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            3,
            RelativeDateTimeFormatter.Direction.NEXT,
            RelativeDateTimeFormatter.RelativeUnit.HOURS,
        )
    }

    /**
     * Lower bound for the date picker, computed once on first use, so it stays fixed while the
     * dialog is open.
     */
    private val _todayTime: Long by unsafeLazy {
        DateTimeUtil.asTodayTimestamp()
    }

    private val _tomorrowTwelveTime: Long by unsafeLazy {
        DateTimeUtil.asTomorrowTimestamp(12)
    }

    /**
     * Upper bound for the date picker: now in the system zone plus Common.DAYS_OF_THREE_YEAR days.
     */
    private val _daysOfThreeYearTime: Long by unsafeLazy {
        Instant.now().atZone(ZoneId.systemDefault()).plusDays(Common.DAYS_OF_THREE_YEAR).epochMillis
    }

    /**
     * These getters are re-evaluated on every read, so a relative option is measured from the
     * moment of saving, not from when the dialog opened.
     */
    private val _afterTenMinutesTime: Long
        get() = DateTimeUtil.asTodayRelativeTimestamp(minuteOffset = 10)

    private val _afterThirtyMinutesTime: Long
        get() = DateTimeUtil.asTodayRelativeTimestamp(minuteOffset = 30)

    private val _afterOneHourTime: Long
        get() = DateTimeUtil.asTodayRelativeTimestamp(hourOffset = 1)

    private val _afterThreeHoursTime: Long
        get() = DateTimeUtil.asTodayRelativeTimestamp(hourOffset = 3)

    private val _sameTimeTomorrowTime: Long
        get() = DateTimeUtil.asTomorrowRelativeTimestamp()

    /**
     * Zero means unset; setDateAndTime treats zero, like any time before now, as past and falls
     * back to a default.
     */
    private var _currentCustomTime: Long = 0L

    /**
     * Holds the time to resend when the edited reminder's post no longer exists; it is persisted
     * in onSaveInstanceState and cleared once the alert is answered.
     */
    private var _recreateRemindAt: Long? = null

    /**
     * Backed by preferences, and written only when a save is made with the custom option checked.
     */
    private var _lastCustomRemindedTime: Long
        get() = _preferencesHelper.lastCustomRemindedTime
        set(value) {
            _preferencesHelper.lastCustomRemindedTime = value
        }

    private var _lastReminderSelection: ReminderSelection
        get() = _preferencesHelper.lastReminderSelection
        set(value) {
            _preferencesHelper.lastReminderSelection = value
        }

    /**
     * The mode default is applied first and the saved value second, so after recreation the user's
     * unsaved custom time wins over the seed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _recreateRemindAt = savedInstanceState?.getLongOrNull(ARG_RECREATE_REMIND_AT)

        setCurrentCustomTimeByMode()
        savedInstanceState?.getLongOrNull(ARG_CURRENT_CUSTOM_TIME)?.let { _currentCustomTime = it }
    }

    /**
     * An explicit cast is needed because _mode is a delegated property and cannot be smart cast.
     */
    private fun setCurrentCustomTimeByMode() {
        _currentCustomTime = when (_mode) {
            Mode.Create -> _lastCustomRemindedTime
            is Mode.Edit -> (_mode as Mode.Edit).remindAt
        }
    }

    /**
     * _binding is assigned only after the helpers run, so each helper receives the binding as a
     * parameter instead of reading _binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentCreateReminderBinding.inflate(inflater, container, false).also { binding ->
            setToolbar(binding)

            setTimeSectionRadioGroup(binding)

            setDateAndTime(binding)

            _binding = binding
        }.root
    }

    /**
     * The save listener goes on every toolbar menu item whose id is R.id.save.
     */
    private fun setToolbar(binding: FragmentCreateReminderBinding) {
        binding.toolbar.setNavigationOnClickListener {
            sendBackPress()
        }

        if (_mode == Mode.Create) {
            binding.toolbar.setTitle(R.string.title_set_reminder)
        } else {
            binding.toolbar.setTitle(R.string.title_edit_reminder)
        }

        binding.toolbar.menu.apply {
            (0 until size()).map { index ->
                getItem(index)
            }.filter { item ->
                item.itemId == R.id.save
            }.forEach { item ->
                item.setOnMenuItemClickListener {
                    save()
                    true
                }
            }
        }
    }

    private fun setTimeSectionRadioGroup(binding: FragmentCreateReminderBinding) {
        setRadioTitle(binding)

        setRadioChangedListener(binding)

        setRadioLastSelection(binding)
    }

    private fun setRadioTitle(binding: FragmentCreateReminderBinding) {
        binding.radioOption1.text = _afterTenMinutes
        binding.radioOption2.text = _afterThirtyMinutes
        binding.radioOption3.text = _afterOneHour
        binding.radioOption4.text = _afterThreeHours
    }

    /**
     * The custom date and time group is shown only while the custom option is checked, and each
     * change re-evaluates whether save is enabled.
     */
    private fun setRadioChangedListener(binding: FragmentCreateReminderBinding) {
        binding.radioGroup.setOnCheckedChangeListener { checkedId ->
            binding.groupCustomDateTime.visibility = if (checkedId == binding.radioCustomTime.id) View.VISIBLE else View.GONE

            updateSaveItemMenu(binding)
        }
    }

    /**
     * Edit mode always opens on the custom option, because the existing reminder is an absolute
     * time.
     */
    private fun setRadioLastSelection(binding: FragmentCreateReminderBinding) {
        if (_mode == Mode.Create) {
            setCreateModeReminderSelection(binding)
        } else {
            binding.radioGroup.setCheckedViewId(binding.radioCustomTime.id)
        }
    }

    private fun setCreateModeReminderSelection(binding: FragmentCreateReminderBinding) {
        when (_lastReminderSelection) {
            ReminderSelection.IN_10_MINUTES -> binding.radioGroup.setCheckedViewId(binding.radioOption1.id)
            ReminderSelection.IN_30_MINUTES -> binding.radioGroup.setCheckedViewId(binding.radioOption2.id)
            ReminderSelection.IN_1_HOURS -> binding.radioGroup.setCheckedViewId(binding.radioOption3.id)
            ReminderSelection.IN_3_HOURS -> binding.radioGroup.setCheckedViewId(binding.radioOption4.id)
            ReminderSelection.SAME_TIME_TOMORROW -> binding.radioGroup.setCheckedViewId(binding.radioSameTimeTomorrow.id)
            ReminderSelection.CUSTOM_TIME -> binding.radioGroup.setCheckedViewId(binding.radioCustomTime.id)
        }
    }

    /**
     * For example, if the stored custom time was yesterday at 9:00, the fields show tomorrow at
     * 12:00 and _currentCustomTime becomes that value.
     */
    private fun setDateAndTime(binding: FragmentCreateReminderBinding) {
        updateCustomDateAndTime(
            binding = binding,
            remindAt = when {
                //  When the custom time is already in the past (or unset),
                //  fall back to tomorrow 12:00 as default
                System.currentTimeMillis() > _currentCustomTime -> _tomorrowTwelveTime
                else -> _currentCustomTime
            },
        )

        binding.date.setOnClickListener {
            // The picker selection is the current custom day as a UTC day timestamp. The picked
            // day is then merged with the current time of day by asSameDayTimestamp, and the range
            // is limited to today through three years ahead.
            val selectedDate = DateTimeUtil.asDayTimestamp(_currentCustomTime, zone = ZoneOffset.UTC)

            // With no activity, the fragment is detached and the click is ignored.
            val activity = activity ?: return@setOnClickListener
            ChatDatePicker.Builder()
                .setCalendarConstraints(_todayTime, _daysOfThreeYearTime)
                .setSelection(selectedDate)
                .setOnPositiveButtonClickListener { selection ->
                    updateCustomDateAndTimeAndSaveMenu(binding, DateTimeUtil.asSameDayTimestamp(_currentCustomTime, selection))
                }
                .build()
                .tryShow(activity, childFragmentManager)
        }

        binding.time.setOnClickListener {
            // The time picker is seeded with the hour and minute in the system zone, and the
            // picked values are applied to the same day through asDayTimestamp.
            val remindAt = ZonedDateTime
                .ofInstant(Instant.ofEpochMilli(_currentCustomTime), ZoneId.systemDefault())

            val activity = activity ?: return@setOnClickListener
            ChatTimePicker.Builder(activity)
                .setHourAndMinute(remindAt)
                .setOnPositiveButtonClickListener { hour, minute ->
                    updateCustomDateAndTimeAndSaveMenu(binding, DateTimeUtil.asDayTimestamp(_currentCustomTime, hour, minute))
                }
                .build()
                .tryShow(activity, childFragmentManager)
        }
    }

    /**
     * The single place that writes _currentCustomTime together with the date and time subtitles,
     * keeping the stored value and the display in sync.
     */
    private fun updateCustomDateAndTime(
        binding: FragmentCreateReminderBinding,
        remindAt: Long,
    ) {
        _currentCustomTime = remindAt

        binding.date.subTitle = DateTimeUtil.getDate(remindAt)
        binding.time.subTitle = DateTimeUtil.getTime(binding.time.context, remindAt)
    }

    private fun updateCustomDateAndTimeAndSaveMenu(
        binding: FragmentCreateReminderBinding,
        remindAt: Long,
    ) {
        updateCustomDateAndTime(
            binding = binding,
            remindAt = remindAt,
        )

        updateSaveItemMenu(binding)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the initial radio choice and custom time are in place, so the first enabled
        // state reflects both.
        updateSaveItemMenu(_binding)
    }

    /**
     * Example: in Edit mode with remindAt T and the custom option checked, save stays disabled
     * while the time equals T. It becomes enabled once another minute is picked or any other
     * option is checked.
     */
    private fun updateSaveItemMenu(
        binding: FragmentCreateReminderBinding,
    ) {
        var saveItem: MenuItem?
        binding.toolbar.menu.run {
            saveItem = findItem(R.id.save)
        }

        saveItem?.run {
            //  Save is always enabled in Create mode

            if (_mode == Mode.Create) {
                updateDirtyState(true)
            } else {
                //  The mode is Edit

                if (binding.radioCustomTime.isChecked) {
                    //  Compare current time with mode original time
                    val isDirty = _currentCustomTime != (_mode as Mode.Edit).remindAt
                    updateDirtyState(isDirty)
                } else {
                    updateDirtyState(true)
                }
            }
        }
    }

    private fun MenuItem.updateDirtyState(isDirty: Boolean) {
        isEnabled = isDirty
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The custom time is always saved; the pending recreate time is saved only while it is
        // set.
        outState.putLong(ARG_CURRENT_CUSTOM_TIME, _currentCustomTime)

        _recreateRemindAt?.let { remindAt ->
            outState.putNotNullLong(ARG_RECREATE_REMIND_AT, remindAt)
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing when no option is checked. A time that is not strictly in the future, such as a
     * custom time that passed while the dialog was open, is rejected with
     * FutureTimeRequiredException.
     */
    private fun save() {
        val (selection, remindAtTime) = getSelectedReminderWithRemindAtTime(_binding) ?: return
        if (remindAtTime <= System.currentTimeMillis()) {
            onError(FutureTimeRequiredException)
            return
        }

        showProgressDialog(PROGRESS_REQUEST_SET_REMINDER)

        // Preferences are updated before the request is sent, so they change even if the request
        // later fails.
        savePreferences(selection, remindAtTime)

        if (_mode == Mode.Create) {
            sendSetPostReminder(remindAtTime)
        } else {
            // In Edit mode, the presenter first checks whether the reminder's post still exists
            // before setting the new time.
            _apiPresenter.checkReminderPostExists(this, _postId) { isReminderExists ->
                onReminderPostExistsRetrieved(isReminderExists, remindAtTime)
            }
        }
    }

    /**
     * If the post still exists the new time is sent; otherwise the time is kept for a later resend
     * and the not-exists error is shown.
     */
    private fun onReminderPostExistsRetrieved(isReminderExists: Boolean, remindAt: Long) {
        if (isReminderExists) {
            //  Still set the value
            sendSetPostReminder(remindAt)
        } else {
            //  The original post is deleted, prompt the dialog and let user choose if set reminder again
            _recreateRemindAt = remindAt
            onError(ReminderPostNotExistsException.SentOrDeleted)
        }
    }

    /**
     * The selection is always stored; the custom time is stored only when the custom option is the
     * one checked.
     */
    private fun savePreferences(
        selection: ReminderSelection,
        remindAtTime: Long,
    ) {
        val checked = _binding.radioGroup.getCheckedViewId()
        if (checked == _binding.radioCustomTime.id) {
            _lastCustomRemindedTime = remindAtTime
        }

        _lastReminderSelection = selection
    }

    /**
     * Cancelling the progress dialog cancels the presenter work tracked under the "set_reminder"
     * key.
     */
    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)

        when (requestId) {
            PROGRESS_REQUEST_SET_REMINDER -> _apiPresenter.cancelDisposable("set_reminder")
        }
    }

    /**
     * Maps the checked radio id to its selection and an absolute epoch time; the relative times
     * are computed at this call.
     */
    private fun getSelectedReminderWithRemindAtTime(
        binding: FragmentCreateReminderBinding,
    ): Pair<ReminderSelection, Long>? {
        return when (binding.radioGroup.getCheckedViewId()) {
            binding.radioOption1.id -> ReminderSelection.IN_10_MINUTES to _afterTenMinutesTime

            binding.radioOption2.id -> ReminderSelection.IN_30_MINUTES to _afterThirtyMinutesTime

            binding.radioOption3.id -> ReminderSelection.IN_1_HOURS to _afterOneHourTime

            binding.radioOption4.id -> ReminderSelection.IN_3_HOURS to _afterThreeHoursTime

            binding.radioSameTimeTomorrow.id -> ReminderSelection.SAME_TIME_TOMORROW to _sameTimeTomorrowTime

            binding.radioCustomTime.id -> ReminderSelection.CUSTOM_TIME to _currentCustomTime

            else -> {
                // With no option checked, the problem is logged and null is returned, so save
                // stops silently.
                val ex = IllegalStateException("No radio option chosen")
                LoggerUtil.e("$TAG::getTimeSectionScheduledTimeWhenSave failed: ", ex)
                null
            }
        }
    }

    /**
     * Used both by the presenter and by local checks; the progress dialog is dismissed first, then
     * the error is shown.
     */
    override fun onError(ex: Throwable) {
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    /**
     * A positive answer with a pending time resends it with a progress dialog. Any answer clears
     * the pending time so it cannot be reused.
     */
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (requestCode) {
            AlertRequestCode.REMINDER_NO_EXISTS_RECREATE -> {
                if (buttonType == AlertDialogFragment.TYPE_POSITIVE) {
                    _recreateRemindAt?.run {
                        //  Create the reminder again at the previously chosen time

                        showProgressDialog(PROGRESS_REQUEST_SET_REMINDER)

                        sendSetPostReminder(this)
                    }
                }
                _recreateRemindAt = null
            }

            else -> Unit
        }
    }

    /**
     * On success the progress dialog closes, then the callback is told and the dialog dismissed;
     * with no callback found, the dialog stays open.
     */
    private fun sendSetPostReminder(remindAt: Long) {
        _apiPresenter.setPostReminder(this, _postId, remindAt) {
            dismissProgressDialog {
                _callback?.run {
                    actionAndDismiss(this, Action.ReminderSaved)
                }
            }
        }
    }

    private fun actionAndDismiss(callback: Callback, action: Action) {
        callback.onCreateReminderAction(action)
        // dismissAllowingStateLoss lets the dismissal go through even when the result arrives
        // after the host's state was saved.
        dismissAllowingStateLoss()
    }

}
