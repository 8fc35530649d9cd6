/*
 * Shows a preference screen where scheduled snooze is switched on or off and its start and end
 * times are picked. Server state comes from the view model's flow into renderScheduleSnooze, which
 * converts server-zone seconds into device-zone durations and caches them in _startDuration and
 * _endDuration. A switch change or a confirmed time picker sends the cached times back through
 * toServerSnooze and the presenter's setScheduleSnooze. The presenter's callbacks then close the
 * progress dialog and either hand the result to the view model or show the error.
 */
package com.zalvono.dschat.ui.fragment.preference

import android.util.Log
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import com.zalvono.dschat.Common
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.to24Or12HoursString
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.state.preferences.ScheduleSnooze
import com.zalvono.dschat.ui.viewmodel.ScheduleSnoozeViewModel
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.widget.picker.ChatTimePicker
import java.time.ZoneId
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ScheduleSnoozeFragment : BasePreferenceFragmentCompat(), IChatApiView {
    companion object {
        private val TAG = ScheduleSnoozeFragment::class.simpleName ?: ""
        private const val KEY_SCHEDULE_SNOOZE = "schedule_snooze"
        private const val KEY_TIME_CATEGORY = "time_category"
        private const val KEY_START = "start"
        private const val KEY_END = "end"
        private const val KEY_TIMEZONE_NOTE = "timezone_note"
    }

    @Inject
    lateinit var _factory: ScheduleSnoozeViewModel.Factory
    /**
     * The view model is built lazily with the injected factory, so _factory must be injected
     * before _viewModel is first used.
     */
    private val _viewModel: ScheduleSnoozeViewModel by viewModels { _factory }

    /**
     * Setter injection is routed through presenterBinding, which attaches and detaches this
     * fragment as the presenter's view with each view lifecycle.
     */
    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    // default 6pm
    private var _startDuration: Duration = Common.SCHEDULE_SNOOZE_START.toDuration(DurationUnit.SECONDS)

    // default  9am
    private var _endDuration: Duration = Common.SCHEDULE_SNOOZE_END.toDuration(DurationUnit.SECONDS)

    /**
     * Each of these getters looks up its preference on every access, so it returns null before the
     * XML is inflated or if the key is absent.
     */
    private val _scheduleSnoozeSwitch
        get() = findPreference<SwitchPreferenceCompat>(KEY_SCHEDULE_SNOOZE)

    private val _timeCategory
        get() = findPreference<PreferenceCategory>(KEY_TIME_CATEGORY)

    private val _startScreen
        get() = findPreference<PreferenceScreen>(KEY_START)

    private val _endScreen
        get() = findPreference<PreferenceScreen>(KEY_END)

    private val _timezoneNote
        get() = findPreference<Preference>(KEY_TIMEZONE_NOTE)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflation must come first because the click listeners and the category visibility below
        // all look up preferences by key. The time rows stay hidden until state arrives.
        setPreferencesFromResource(R.xml.pref_schedule_snooze, rootKey)
        setStartPreference()
        setEndPreference()
        updateTimeCategory(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to viewLifecycleOwner, so rendering only happens while a view exists.
        _viewModel
            .scheduleSnoozeWithTimezoneStateFlow
            .launchCollectInLifecycle(viewLifecycleOwner) { timezone ->
                renderScheduleSnooze(
                    scheduleSnooze = timezone.scheduleSnooze,
                    serverTimeZoneId = timezone.serverTimezoneUtc,
                    deviceZoneId = timezone.devicePresentation.zoneId,
                )
            }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the view model's device time presentation, which supplies
        // the device zone id used for rendering, is refreshed each time the screen becomes
        // visible.
        _viewModel.refreshDeviceTimePresentation()
    }

    private fun updateTimezoneNote(deviceZoneId: String) {
        _timezoneNote?.summary = getString(R.string.snooze_timezone, deviceZoneId)
    }

    private fun updateScheduleSnoozeSwitchPreference(scheduleSnooze: ScheduleSnooze) {
        val switch = _scheduleSnoozeSwitch ?: return
        switch.isChecked = scheduleSnooze.isEnable
        // Each render installs a new listener, which replaces the previous one. Returning false
        // for a non-Boolean value rejects the change. Returning true lets the switch keep the new
        // state.
        switch.setOnPreferenceChangeListener { _, newValue ->
            if (newValue !is Boolean) return@setOnPreferenceChangeListener false

            if (newValue) {
                UdcHelper.recordScheduleSnooze()
            }
            showProgressDialog(null, false)
            // The time rows are shown or hidden at once, before the server replies, and the
            // request carries the currently cached start and end times.
            updateTimeCategory(newValue)
            _apiPresenter.setScheduleSnooze(
                isEnable = newValue,
                start = _startDuration.toServerSnooze(),
                end = _endDuration.toServerSnooze()
            )
            return@setOnPreferenceChangeListener true
        }
    }

    private fun updateTimeCategory(isEnabledSnooze: Boolean) {
        _timeCategory?.isVisible = isEnabledSnooze
    }

    private fun updateSnoozeStartAndPreference(snoozeStart: Duration) {
        _startDuration = snoozeStart
        // The cached field and the visible summary are updated together. The summary becomes null
        // when the fragment has no context.
        _startScreen?.summary = context?.let { snoozeStart.to24Or12HoursString(it) }
    }

    private fun updateSnoozeEndAndPreference(snoozeEnd: Duration) {
        _endDuration = snoozeEnd
        _endScreen?.summary = context?.let { snoozeEnd.to24Or12HoursString(it) }
    }

    private fun setStartPreference() {
        _startScreen?.setOnPreferenceClickListener {
            // A null starting argument marks the start as the value being edited. The current end
            // is passed along so confirmedTime can keep it.
            showTimepickerDialog(starting = null, ending = _endDuration)
            return@setOnPreferenceClickListener true
        }
    }

    private fun setEndPreference() {
        _endScreen?.setOnPreferenceClickListener {
            showTimepickerDialog(starting = _startDuration, ending = null)
            return@setOnPreferenceClickListener true
        }
    }

    private fun showTimepickerDialog(
        starting: Duration?,
        ending: Duration?,
    ) {
        // the picker opens at the time that is being edited
        val duration = if (starting != null) {
            _endDuration
        } else {
            _startDuration
        }

        activity?.also {
            ChatTimePicker.Builder(it)
                .setHour(duration.inWholeHours.toInt() % 24)
                .setMinute(duration.inWholeMinutes.toInt() % 60)
                .setOnPositiveButtonClickListener { hour, minute ->
                    confirmedTime(
                        hour.toDuration(DurationUnit.HOURS),
                        minute.toDuration(DurationUnit.MINUTES),
                        starting,
                        ending
                    )
                }
                .build().apply { tryShow(it, childFragmentManager) }
        }
    }

    private fun confirmedTime(
        hour: Duration,
        minute: Duration,
        starting: Duration?,
        ending: Duration?,
    ) {
        // For example, when editing the end with a start of 18h and a pick of 7:15, the result is
        // the pair 18h to 7h15m. The picked hour and minute always replace whichever side was
        // passed as null.
        val (starting: Duration, ending: Duration) =
            /**
             * the time will only update if the corresponding starting or ending time is set
             */
            if (starting != null) {
                // starting set, update ending
                starting to (hour + minute)
            } else if (ending != null) {
                // ending set, update starting
                (hour + minute) to ending
            } else {
                // both undefined, impossible case
                Log.e(TAG, "confirmedTime() failed: start or end not set: $this")
                return
            }

        // Equal start and end, such as 9:00 and 9:00, show a dialog. In that case neither the
        // cache nor the server is changed.
        if (starting == ending) {
            showStartEndTheSameDialog()
            return
        } else {
            // The cache and summaries are updated before the request is sent. isEnable is always
            // true here, so confirming a time turns snooze on.
            updateSnoozeStartAndPreference(starting)
            updateSnoozeEndAndPreference(ending)
            _apiPresenter.setScheduleSnooze(
                isEnable = true,
                start = starting.toServerSnooze(),
                end = ending.toServerSnooze()
            )
        }
    }

    /**
     * This converts a device-local time of day into the server's representation, using the view
     * model's serverTimezoneUtc.
     */
    private fun Duration.toServerSnooze() =
        DateTimeUtil.localSnoozeToServer(this, _viewModel.serverTimezoneUtc)

    private fun showStartEndTheSameDialog() {
        activity?.also { activity ->
            AlertDialogFragment.Builder(activity)
                .setMessage(R.string.validate_snooze_schedule_duplicate)
                .setPositiveButton(android.R.string.ok)
                .build()
                .tryShow(activity, childFragmentManager)

        }
    }

    private fun renderScheduleSnooze(
        scheduleSnooze: ScheduleSnooze,
        serverTimeZoneId: String,
        deviceZoneId: String,
    ) {
        updateTimezoneNote(deviceZoneId)

        // ZoneId.of throws if the device zone id is not a valid zone id.
        val deviceZone = ZoneId.of(deviceZoneId)
        val snoozeStart = DateTimeUtil.serverSnoozeToLocal(
            serverDuration = scheduleSnooze.snoozeStart.toDuration(DurationUnit.SECONDS),
            serverZoneId = serverTimeZoneId,
            localZone = deviceZone,
        )
        val snoozeEnd = DateTimeUtil.serverSnoozeToLocal(
            serverDuration = scheduleSnooze.snoozeEnd.toDuration(DurationUnit.SECONDS),
            serverZoneId = serverTimeZoneId,
            localZone = deviceZone,
        )

        // The switch state and visibility are set before the cached durations are replaced, so
        // later picker or switch actions use the server-derived times.
        updateScheduleSnoozeSwitchPreference(scheduleSnooze)
        updateTimeCategory(scheduleSnooze.isEnable)
        updateSnoozeStartAndPreference(snoozeStart)
        updateSnoozeEndAndPreference(snoozeEnd)
    }

    override fun onSetScheduleSnoozeSent(isEnabled: Boolean, start: Duration, end: Duration) {
        dismissProgressDialog {
            // The start and end are stored as whole seconds in Int form, and the view model is
            // updated only after the progress dialog is dismissed.
            val scheduleSnooze = ScheduleSnooze(
                isEnable = isEnabled,
                snoozeStart = start.inWholeSeconds.toInt(),
                snoozeEnd = end.inWholeSeconds.toInt()
            )
            _viewModel.updateScheduleSnooze(scheduleSnooze)
        }
    }

    override fun onError(ex: Throwable) {
        // The error is shown only while the fragment is attached to an activity. The dialog is
        // dismissed in either case.
        dismissProgressDialog { activity?.showExceptionError(ex) }
    }
}
