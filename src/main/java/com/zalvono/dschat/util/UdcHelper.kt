/*
 * Records analytics events through Firebase Analytics, gated by a stored opt-in flag combined with
 * a GDPR consent check. Each record method describes its parameters as a map of UdcParam to
 * UdcValue and passes it to logEvent. logEvent returns early when collection is off; otherwise it
 * flattens the map into a Bundle keyed by parameter names. init must run before isEnabled is set
 * or any enabled event is logged, because both check the analytics instance. setEnterChannel and
 * recordLoadPrev share the channel-entry timing state, and tab page views are debounced through a
 * single pending coroutine job.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.os.Bundle
import androidx.core.content.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.zalvono.dschat.App
import com.zalvono.dschat.util.udc.UdcEvent
import com.zalvono.dschat.util.udc.UdcParam
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.dschat.util.udc.UdcValue.PageView
import com.zalvono.dschat.util.udc.UdcValue.Plain
import com.zalvono.dschat.util.udc.UdcValue.ScheduleMessage
import com.zalvono.dschat.util.udc.UdcValue.SearchField
import com.zalvono.dschat.util.udc.UdcValue.UserClick
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object UdcHelper {
    private const val PREF_UDC = "UDCSettings"
    private const val PREF_KEY_ENABLE = "enable"
    private const val MESSAGE_NOT_INIT = "Not call init() before use _firebaseAnalytics"
    /**
     * recordLoadPrev reports the LoadPrev duration in 5-second buckets, capped at 30 seconds.
     */
    private const val LOAD_PREV_STEP_SIZE = 5
    private const val LOAD_PREV_UPPER_BOUND = 30

    private var _firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Millisecond timestamp of the last channel entry; 0 means there is no entry to measure, so
     * recordLoadPrev skips.
     */
    private var _lastEnterChannelTime = 0L
    /**
     * True once LoadPrev has been logged for the current channel entry; it starts true so nothing
     * is logged before setEnterChannel.
     */
    private var _isLoadPrevRecorded = true
    /**
     * The pending delayed tab page-view job; only the newest one is kept.
     */
    private var _tabUdcJob: Job? = null

    @JvmStatic
    val currentTime: Long
        get() = System.currentTimeMillis()

    /**
     * Reading re-evaluates the stored flag and consent on every access, so withdrawn consent turns
     * logging off even while the stored flag is still true. Setting requires init, pushes the
     * value to Firebase and persists it.
     */
    @JvmStatic
    var isEnabled: Boolean
        get() = getPreference()
        set(value) {
            val firebaseAnalytics = checkNotNull(_firebaseAnalytics) { MESSAGE_NOT_INIT }
            // Clearing the timing means a later recordLoadPrev logs nothing until the next
            // setEnterChannel.
            if (!value) {
                // reset
                _lastEnterChannelTime = 0L
                _isLoadPrevRecorded = true
            }
            firebaseAnalytics.setAnalyticsCollectionEnabled(value)
            setPreference(value)
        }

    /**
     * True only when the stored flag (default false) is set and ChatGdprHelper.isAgreeUdc reports
     * consent.
     */
    private fun getPreference(): Boolean {
        val context = App.getContext()
        return (
            context.getSharedPreferences(PREF_UDC, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEY_ENABLE, false) &&
                ChatGdprHelper.isAgreeUdc(context)
            )
    }

    private fun setPreference(isEnabled: Boolean) {
        val preference = App.getContext().getSharedPreferences(PREF_UDC, Context.MODE_PRIVATE)
        preference.edit {
            putBoolean(PREF_KEY_ENABLE, isEnabled)
        }
    }

    @JvmStatic
    fun init() {
        _firebaseAnalytics = Firebase.analytics
        // Re-applies the combined state to Firebase at startup, so collection is disabled if
        // consent was withdrawn since the flag was saved.
        isEnabled = getPreference()
    }

    @JvmStatic
    fun init(firebase: FirebaseAnalytics) {
        _firebaseAnalytics = firebase
        isEnabled = getPreference()
    }

    @JvmStatic
    fun recordPageViewEntry(entry: PageView.Entry) {
        logEvent(UdcEvent.PageView) {
            put(UdcParam.Entry, entry)
        }
    }

    @JvmStatic
    fun recordPageViewTab(scope: LifecycleCoroutineScope, tab: PageView.Tab) {
        // Cancels a still-waiting tab event, so switching tabs several times within 3 seconds logs
        // only the last tab.
        _tabUdcJob?.cancel()
        val job = scope.launch {
            delay(3.seconds)
            logEvent(UdcEvent.PageView) {
                put(UdcParam.Tab, tab)
            }
        }
        _tabUdcJob = job
        // Clears the field only while it still holds this job, so a cancelled older job cannot
        // null out a newer one.
        job.invokeOnCompletion {
            if (_tabUdcJob === job) _tabUdcJob = null
        }
    }

    @JvmStatic
    fun recordUserClick(option: UserClick) {
        logEvent(UdcEvent.UserClick) {
            put(UdcParam.Option, option)
        }
    }

    @JvmStatic
    fun recordScheduleMessage(time: ScheduleMessage) {
        logEvent(UdcEvent.ScheduleMessage) {
            put(UdcParam.Time, time)
        }
    }

    @JvmStatic
    fun recordScheduleSnooze() {
        logEvent(UdcEvent.ScheduleSnooze)
    }

    @JvmStatic
    fun recordSearch(field: SearchField) {
        logEvent(UdcEvent.Search) {
            put(UdcParam.Field, field)
        }
    }

    @JvmStatic
    fun setEnterChannel() {
        // A previous entry without a LoadPrev is flushed before its timing is overwritten. Setting
        // the time to 1 measures from the epoch, so the elapsed time exceeds 30 seconds and the
        // event is logged as "30".
        if (!_isLoadPrevRecorded) {
            _lastEnterChannelTime = 1
            recordLoadPrev()
        }
        _lastEnterChannelTime = currentTime
        _isLoadPrevRecorded = false
    }

    @JvmStatic
    fun recordLoadPrev() {
        // Logs at most once per channel entry, and never without a recorded entry.
        if (_isLoadPrevRecorded || _lastEnterChannelTime == 0L) {
            return
        }

        logEvent(UdcEvent.LoadPrev) {
            // Example: 17 s elapsed gives 17 / 5 * 5 = 15, 4 s gives 0, exactly 30 s gives 30, and
            // anything above 30 s gives "30".
            val duration = (currentTime - _lastEnterChannelTime).milliseconds.inWholeSeconds
            val durationValue = when {
                duration > LOAD_PREV_UPPER_BOUND -> "30"
                else -> ((duration / LOAD_PREV_STEP_SIZE) * LOAD_PREV_STEP_SIZE).toString()
            }
            put(UdcParam.Duration, Plain(durationValue))
            // The builder runs only when logging is enabled, so while disabled this flag is not
            // set here.
            _isLoadPrevRecorded = true
        }
    }

    @JvmStatic
    fun recordApiMaxVersion(
        userApiMaxVersion: Int,
        postApiMaxVersion: Int,
        channelApiMaxVersion: Int,
        teamApiMaxVersion: Int,
        permissionApiMaxVersion: Int,
        uploadedFileApiMaxVersion: Int,
        licenseApiMaxVersion: Int
    ) {
        logEvent(key = UdcEvent.ApiMaxVersion) {
            put(UdcParam.ApiUserMaxVersion, Plain(userApiMaxVersion))
            put(UdcParam.ApiPostMaxVersion, Plain(postApiMaxVersion))
            put(UdcParam.ApiChannelMaxVersion, Plain(channelApiMaxVersion))
            put(UdcParam.ApiTeamMaxVersion, Plain(teamApiMaxVersion))
            put(UdcParam.ApiPermissionMaxVersion, Plain(permissionApiMaxVersion))
            put(UdcParam.ApiUploadedFileMaxVersion, Plain(uploadedFileApiMaxVersion))
            put(UdcParam.ApiLicenseMaxVersion, Plain(licenseApiMaxVersion))
        }
    }

    /**
     * Shared sink for all record methods; the builder lambda is invoked only after the enabled
     * check passes.
     */
    private fun logEvent(
        key: UdcEvent,
        paramMapBuilder: MutableMap<UdcParam, UdcValue>.() -> Unit = {}
    ) {
        if (!isEnabled) {
            return
        }

        // isEnabled does not touch Firebase, so this check is the point where a missing init
        // fails.
        check(_firebaseAnalytics != null) { MESSAGE_NOT_INIT }

        val paramMap = Bundle().apply {
            buildMap(paramMapBuilder).forEach { (key, value) ->
                when (value) {
                    is Plain -> {
                        // Plain values keep their Bundle type for Boolean, Int, Long and Float;
                        // any other payload is stored as its string form. Other UdcValue kinds are
                        // stored by their name.
                        when (value.any) {
                            is Boolean -> putBoolean(key.name, value.any)
                            is Int -> putInt(key.name, value.any)
                            is Long -> putLong(key.name, value.any)
                            is Float -> putFloat(key.name, value.any)
                            else -> putString(key.name, value.any.toString())
                        }
                    }

                    else -> {
                        putString(key.name, value.name)
                    }
                }
            }
        }
        // The Firebase event name is the UdcEvent's name.
        _firebaseAnalytics?.logEvent(key.name, paramMap)
    }
}
