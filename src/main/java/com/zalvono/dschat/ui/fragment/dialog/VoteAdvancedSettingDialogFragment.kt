/*
 * Edits a vote's advanced settings, reading from and writing to a CreateVoteViewModel that it
 * shares with its parent fragment. onCreateView inflates the layout, fills each switch, the
 * closing-mode radio group, the date and time rows and the after-time row from the view model's
 * current values, and attaches their listeners. onViewCreated then observes the view model, so
 * every later change reapplies visibility and subtitles. Choosing an "after" duration opens an
 * alert dialog whose custom view comes back through onDialogViewCreated; there the current
 * duration is checked, and a new pick is stored and the dialog dismissed after a short pause.
 * Durations are matched only against seven fixed values, which drive the subtitle text, the dialog
 * labels and the radio ids alike.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.icu.text.RelativeDateTimeFormatter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.Common
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.DialogAfterTimeBinding
import com.zalvono.dschat.databinding.FragmentVoteAdvancedSettingBinding
import com.zalvono.dschat.ext.epochMillis
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.ui.state.post.vote.VoteAdvancedSetting
import com.zalvono.dschat.ui.state.post.vote.VoteAutoClosingTime
import com.zalvono.dschat.ui.viewmodel.CreateVoteViewModel
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.widget.picker.ChatDatePicker
import com.zalvono.dschat.widget.picker.ChatTimePicker
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements CustomViewCallbacks so the after-time alert dialog can hand its inflated view back to
 * this fragment.
 */
class VoteAdvancedSettingDialogFragment : BaseDialogFragment(),
    AlertDialogFragment.CustomViewCallbacks {

    companion object {
        /**
         * Pause in milliseconds between storing an after-time choice and dismissing its dialog, so
         * the click animation can finish first.
         */
        private const val DELAY_CLICKING_ANIMATION_MS: Long = 200L
        /**
         * The when blocks below match these with Duration equality, so a stored value must be
         * exact: 600000 ms becomes 10.minutes and matches, while 600001 ms matches none.
         */
        private val DURATION_10_MINUTES: Duration = 10.minutes
        private val DURATION_20_MINUTES: Duration = 20.minutes
        private val DURATION_1_HOUR: Duration = 1.hours
        private val DURATION_2_HOURS: Duration = 2.hours
        private val DURATION_4_HOURS: Duration = 4.hours
        private val DURATION_8_HOURS: Duration = 8.hours
        private val DURATION_24_HOURS: Duration = 24.hours

        fun newInstance(): VoteAdvancedSettingDialogFragment {
            return VoteAdvancedSettingDialogFragment()
        }
    }

    /**
     * Assigned in onCreateView; the live data observers and updateOnDateTime or updateAfterTime
     * read it afterwards.
     */
    private var _binding: FragmentVoteAdvancedSettingBinding by viewBinding()
    /**
     * Assigned only in onDialogViewCreated, after that dialog's listeners are set.
     */
    private var _dialogAfterTimeBinding: DialogAfterTimeBinding by viewBinding()

    /**
     * Set when the after-time row is clicked. It is cleared after dismissal in launchThenClear and
     * in onDestroy; while it is null the dialog's radio listener stores nothing.
     */
    private var _afterTimeDialog: AlertSupportFragment? = null

    /**
     * Scoped to the parent fragment, so this dialog and its parent work on one view model
     * instance; requireParentFragment throws if there is no parent.
     */
    private val _parentViewModel: CreateVoteViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Earliest selectable day for the date picker, computed on first use and then kept.
     */
    private val _todayTime by unsafeLazy { DateTimeUtil.asTodayTimestamp() }

    /**
     * Latest selectable day: now in the device zone plus Common.DAYS_OF_FOUR_MONTH days, in epoch
     * milliseconds. It is computed once, so it does not move while this instance lives.
     */
    private val _daysOfFourMonthsTime by unsafeLazy {
        val now = Instant.now().atZone(ZoneId.systemDefault())
        val daysOfFourMonths = now.plusDays(Common.DAYS_OF_FOUR_MONTH) // 120 日
        daysOfFourMonths.epochMillis
    }

    /**
     * Each label is a relative "next" phrase built once; the same strings fill both the row
     * subtitle and the dialog radio texts, so the two always read alike.
     */
    private val _afterTenMinutes by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            number = 10,
            direction = RelativeDateTimeFormatter.Direction.NEXT,
            unit = RelativeDateTimeFormatter.RelativeUnit.MINUTES
        )
    }
    private val _afterTwentyMinutes by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            number = 20,
            direction = RelativeDateTimeFormatter.Direction.NEXT,
            unit = RelativeDateTimeFormatter.RelativeUnit.MINUTES
        )
    }
    private val _afterOneHour by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            number = 1,
            direction = RelativeDateTimeFormatter.Direction.NEXT,
            unit = RelativeDateTimeFormatter.RelativeUnit.HOURS
        )
    }
    private val _afterTwoHours by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            number = 2,
            direction = RelativeDateTimeFormatter.Direction.NEXT,
            unit = RelativeDateTimeFormatter.RelativeUnit.HOURS
        )
    }
    private val _afterFourHours by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            number = 4,
            direction = RelativeDateTimeFormatter.Direction.NEXT,
            unit = RelativeDateTimeFormatter.RelativeUnit.HOURS
        )
    }
    private val _afterEightHours by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            number = 8,
            direction = RelativeDateTimeFormatter.Direction.NEXT,
            unit = RelativeDateTimeFormatter.RelativeUnit.HOURS
        )
    }
    private val _afterTwentyFourHours by unsafeLazy {
        DateTimeUtil.getRelativeTimeString(
            number = 24,
            direction = RelativeDateTimeFormatter.Direction.NEXT,
            unit = RelativeDateTimeFormatter.RelativeUnit.HOURS
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each setter assigns the initial checked state before attaching its listener, so filling
        // the views does not write the same values back into the view model.
        _binding = FragmentVoteAdvancedSettingBinding.inflate(inflater, container, false).apply {
            setToolbar(this)
            setMultipleChoose(this)
            setAnonymous(this)
            setOtherAddOption(this)
            setClosingTime(this)
            setRadioGroup(this)
            setOnDateTime(this)
            setAfterTime(this)
        }
        return _binding.root
    }

    private fun setToolbar(binding: FragmentVoteAdvancedSettingBinding) {
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun setMultipleChoose(binding: FragmentVoteAdvancedSettingBinding) {
        binding.multipleChoose.isChecked = _parentViewModel.getAdvancedSetting().isAllowMultipleChoose
        binding.multipleChoose.setOnCheckedChangeListener { _, isChecked ->
            _parentViewModel.setMultipleChoose(isChecked)
        }
    }

    private fun setAnonymous(binding: FragmentVoteAdvancedSettingBinding) {
        binding.anonymous.isChecked = _parentViewModel.getAdvancedSetting().isAnonymousVoting
        binding.anonymous.setOnCheckedChangeListener { _, isChecked ->
            _parentViewModel.setAnonymousVoting(isChecked)
        }
    }

    private fun setOtherAddOption(binding: FragmentVoteAdvancedSettingBinding) {
        binding.otherAddOption.isChecked = _parentViewModel.getAdvancedSetting().isAllowOthersAddOption
        binding.otherAddOption.setOnCheckedChangeListener { _, isChecked ->
            _parentViewModel.setAllowOthersAddOption(isChecked)
        }
    }

    private fun setClosingTime(binding: FragmentVoteAdvancedSettingBinding) {
        binding.closingTime.isChecked = _parentViewModel.getAdvancedSetting().isAutoClose
        binding.closingTime.setOnCheckedChangeListener { _, isChecked ->
            _parentViewModel.setAutoClose(isChecked)
            // Hides the radio group at once; onAdvancedSettingRetrieved sets the same visibility
            // again when the live data changes.
            binding.radioGroup.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
    }

    private fun setRadioGroup(binding: FragmentVoteAdvancedSettingBinding) {
        // Exhaustive over both modes, so every stored choice maps to one of the two radio buttons.
        val checkedViewId: Int = when (_parentViewModel.getVoteClosingChosen()) {
            VoteAutoClosingTime.ON -> binding.radioOn.id
            VoteAutoClosingTime.AFTER -> binding.radioAfter.id
        }
        binding.radioGroup.setCheckedViewId(checkedViewId)
        binding.radioGroup.setOnCheckedChangeListener { checkedId: Int ->
            val autoClosingTime: VoteAutoClosingTime = when (checkedId) {
                binding.radioOn.id -> VoteAutoClosingTime.ON
                binding.radioAfter.id -> VoteAutoClosingTime.AFTER
                else -> {
                    // Any other id leaves the stored choice untouched.
                    return@setOnCheckedChangeListener
                }
            }
            _parentViewModel.setAutoCloseChosen(autoClosingTime)
        }
    }

    private fun setOnDateTime(binding: FragmentVoteAdvancedSettingBinding) {
        binding.onDate.setOnClickListener {
            // Read at click time, so the picker always opens on the currently stored closing time.
            val time = _parentViewModel.getVoteClosingOnTime()

            // DatePicker 的日期時間取 UTC
            val selection = DateTimeUtil.asDayTimestamp(time, zone = ZoneOffset.UTC)
            // Without an attached activity the click is ignored and no picker is shown.
            val activity = activity ?: return@setOnClickListener
            val dialog = ChatDatePicker.Builder()
                .setCalendarConstraints(_todayTime, _daysOfFourMonthsTime)
                .setSelection(selection)
                .setOnPositiveButtonClickListener {
                    // 將 DatePicker 選中的日期設定為自動關閉的時間
                    val newTime = DateTimeUtil.asSameDayTimestamp(time, targetTimeInMillis = it)
                    _parentViewModel.setAutoCloseOnTime(dateTime = newTime)
                }
                .build()

            dialog.tryShow(activity, childFragmentManager)
        }
        binding.onTime.setOnClickListener {
            val time = _parentViewModel.getVoteClosingOnTime()
            // Opens the picker on the stored time's hour and minute in the device zone.
            val defaultShowTime = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault())
            val activity = activity ?: return@setOnClickListener
            val dialog = ChatTimePicker.Builder(activity)
                .setHourAndMinute(defaultShowTime)
                .setOnPositiveButtonClickListener { hour, min ->
                    // 將 TimePicker 選中的時間設定為自動關閉的時間
                    val newTime = DateTimeUtil.asDayTimestamp(timeInMillis = time, hourOffset = hour, minuteOffset = min)
                    _parentViewModel.setAutoCloseOnTime(dateTime = newTime)
                }
                .build()

            dialog.tryShow(activity, childFragmentManager)
        }
    }

    private fun setAfterTime(binding: FragmentVoteAdvancedSettingBinding) {
        binding.afterTime.setOnClickListener {
            // Keeps the dialog so the radio listener can later dismiss it; this is null when no
            // activity is attached.
            _afterTimeDialog = showAfterTimeDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observers stop when the view is destroyed and never
        // touch a stale binding.
        _parentViewModel.advancedSettingLiveData.observe(viewLifecycleOwner) {
            onAdvancedSettingRetrieved(it)
        }
        _parentViewModel.isEditableLiveData.observe(viewLifecycleOwner) {
            onIsEditableRetrieved(it)
        }
    }

    /**
     * Rebuilds visibility and subtitles from one snapshot: ON shows the date/time group and hides
     * afterTime, and AFTER does the reverse.
     */
    private fun onAdvancedSettingRetrieved(advancedSetting: VoteAdvancedSetting) {
        // 自動關閉開啟時才顯示 radio
        _binding.radioGroup.visibility = if (advancedSetting.isAutoClose) View.VISIBLE else View.GONE

        // 根據選擇, 自動關閉的 On Date/Time 與 After Time 的顯示狀態互換(顯示或是隱形)
        when (advancedSetting.autoClosingTimeChosen) {
            VoteAutoClosingTime.ON -> {
                _binding.groupOnDateTime.visibility = View.VISIBLE
                _binding.afterTime.visibility = View.GONE
            }
            VoteAutoClosingTime.AFTER -> {
                _binding.afterTime.visibility = View.VISIBLE
                _binding.groupOnDateTime.visibility = View.GONE
            }
        }

        // 更新 onDate, onTime(milliseconds)
        advancedSetting.closingOnTime?.let { onDateTime ->
            updateOnDateTime(_binding, onDateTime)
        }

        // 更新 afterTime(milliseconds)
        advancedSetting.closingAfterTime?.let { afterTime ->
            updateAfterTime(_binding, afterTime.toDuration(DurationUnit.MILLISECONDS))
        }
    }

    private fun onIsEditableRetrieved(isEditable: Boolean) {
        // Only these two switches follow isEditable.
        _binding.multipleChoose.isEnabled = isEditable
        _binding.anonymous.isEnabled = isEditable
    }

    private fun showAfterTimeDialog(): AlertSupportFragment? {
        val activity = activity ?: return null
        // The request code is what routes the dialog's view back into onDialogViewCreated.
        val dialog = AlertDialogFragment.Builder(activity, AlertRequestCode.VOTE_AFTER_TIME)
            .setTitle(R.string.time)
            .setView(R.layout.dialog_after_time)
            .build()
        dialog.tryShow(activity, childFragmentManager)
        return dialog
    }

    /**
     * Handles only VOTE_AFTER_TIME; views from any other request code are ignored.
     */
    override fun onDialogViewCreated(requestCode: AlertRequestCode, view: View) {
        when(requestCode) {
            AlertRequestCode.VOTE_AFTER_TIME -> {
                val binding: DialogAfterTimeBinding = DialogAfterTimeBinding.bind(view)
                setViewAndListeners(binding)
                _dialogAfterTimeBinding = binding
            }
            else -> Unit
        }
    }

    private fun updateOnDateTime(
        binding: FragmentVoteAdvancedSettingBinding,
        onDateTime: Long
    ) {
        // Both subtitles come from the same epoch-millisecond value, so date and time stay
        // consistent.
        binding.onDate.subTitle = DateTimeUtil.getDate(onDateTime)
        binding.onTime.subTitle = DateTimeUtil.getTime(binding.root.context, onDateTime)
    }

    private fun updateAfterTime(
        binding: FragmentVoteAdvancedSettingBinding,
        afterTime: Duration
    ) {
        // A duration outside the seven fixed values, such as 30 minutes, returns early and keeps
        // the old subtitle.
        binding.afterTime.subTitle = (when (afterTime) {
            DURATION_10_MINUTES -> _afterTenMinutes
            DURATION_20_MINUTES -> _afterTwentyMinutes
            DURATION_1_HOUR -> _afterOneHour
            DURATION_2_HOURS -> _afterTwoHours
            DURATION_4_HOURS -> _afterFourHours
            DURATION_8_HOURS -> _afterEightHours
            DURATION_24_HOURS -> _afterTwentyFourHours
            else -> return
        })
    }

    private fun setViewAndListeners(binding: DialogAfterTimeBinding) {
        // Labels first, then the current check, then the listener, so the initial check is not
        // treated as a user pick.
        setAfterTimesText(binding)

        // The view model's value is read as milliseconds, as in onAdvancedSettingRetrieved.
        val checkViewId = durationToViewId(
            binding = binding,
            afterTime = _parentViewModel
                .getVoteClosingAfterTime()
                .milliseconds,
        )
        binding.root.setCheckedViewId(checkViewId)
        binding.root.setOnCheckedChangeListener { checkedId: Int ->
            checkIdToDuration(binding, checkedId)?.let { duration ->
                val afterTimeDialog = _afterTimeDialog ?: return@setOnCheckedChangeListener
                launchThenClear(afterTimeDialog) {
                    _parentViewModel.setAutoCloseAfterTime(duration)
                }
            }
        }
    }

    private fun setAfterTimesText(binding: DialogAfterTimeBinding) {
        binding.tenMinutes.text = _afterTenMinutes
        binding.twentyMinutes.text = _afterTwentyMinutes
        binding.oneHour.text = _afterOneHour
        binding.twoHours.text = _afterTwoHours
        binding.fourHours.text = _afterFourHours
        binding.eightHours.text = _afterEightHours
        binding.twentyFourHours.text = _afterTwentyFourHours
    }

    /**
     * Any unmatched duration, for example zero or 30 minutes, falls back to checking the
     * ten-minute button.
     */
    private fun durationToViewId(
        binding: DialogAfterTimeBinding,
        afterTime: Duration,
    ): Int = when (afterTime) {
        DURATION_20_MINUTES -> binding.twentyMinutes.id
        DURATION_1_HOUR -> binding.oneHour.id
        DURATION_2_HOURS -> binding.twoHours.id
        DURATION_4_HOURS -> binding.fourHours.id
        DURATION_8_HOURS -> binding.eightHours.id
        DURATION_24_HOURS -> binding.twentyFourHours.id
        else -> binding.tenMinutes.id
    }

    /**
     * Inverse of durationToViewId for the seven buttons; any other id gives null, which the
     * listener skips.
     */
    private fun checkIdToDuration(
        binding: DialogAfterTimeBinding,
        checkViewId: Int,
    ): Duration? = when (checkViewId) {
        binding.tenMinutes.id -> DURATION_10_MINUTES
        binding.twentyMinutes.id -> DURATION_20_MINUTES
        binding.oneHour.id -> DURATION_1_HOUR
        binding.twoHours.id -> DURATION_2_HOURS
        binding.fourHours.id -> DURATION_4_HOURS
        binding.eightHours.id -> DURATION_8_HOURS
        binding.twentyFourHours.id -> DURATION_24_HOURS
        else -> null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog reference so it is not kept past this fragment's life.
        _afterTimeDialog = null
    }

    // Runs the action, then dismisses the dialog after the click animation and clears it
    private inline fun launchThenClear(dialog: AlertSupportFragment, action: () -> Unit) {
        // Runs right away, so the view model holds the new duration before the pause starts.
        action()
        // Launched in the dialog's own lifecycleScope, so if the dialog is destroyed first the
        // coroutine is cancelled and the dismiss and clear here do not run.
        dialog.lifecycleScope.launch {
            delay(DELAY_CLICKING_ANIMATION_MS)
            dialog.dismissAllowingStateLoss()
            _afterTimeDialog = null
        }
    }
}
