/*
 * Sizes a NavigationView drawer and wires its header items to dialogs, activities and a callback
 * to the host. The host then pushes state into the header through the update methods: avatar and
 * nickname, the set-yourself label, the pause countdown and the schedule snooze subtitle. The
 * header binding is created once in init, after every listener is attached, and all update methods
 * reuse it. The pause-notification subtitle serves as both the display and the state: its text is
 * read back on click to decide whether a pause is active.
 */
package com.zalvono.dschat.ui.helper

import android.content.Intent
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.DrawerHeaderBinding
import com.zalvono.dschat.ext.getReplacedString
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.to24Or12HoursString
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.activity.preference.ScheduleSnoozeActivity
import com.zalvono.dschat.ui.activity.preference.SettingActivity
import com.zalvono.dschat.ui.fragment.dialog.EditProfileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PauseNotificationActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.state.preferences.PauseNotification
import com.zalvono.dschat.ui.state.preferences.ScheduleSnooze
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.DeviceUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.udc.UdcValue
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class NavigationDrawerHelper(
    private val _activity: AppCompatActivity,
    drawer: NavigationView,
    private val _callback: (Action) -> Unit,
) {
    companion object {
        private val TAG = NavigationDrawerHelper::class.simpleName.orEmpty()

        /**
         * Fraction of the screen's shorter side used as the drawer width on devices that are not
         * wide-sized.
         */
        private const val COMPACT_WIDTH_PERCENTAGE = 0.8
    }

    sealed class Action {
        data class SetYourselfAs(val isActive: Boolean) : Action()
    }

    private val _binding: DrawerHeaderBinding

    init {
        // Calculate drawer width
        val res = _activity.resources
        // Wide devices use a fixed dimension. Others use the shorter side, so the width is the
        // same in both orientations: on a 1080x2400 screen, 1080 * 0.8 = 864 px.
        val width = if (DeviceUtil.isWideSize(_activity)) {
            res.getDimensionPixelSize(R.dimen.drawer_width)
        } else {
            val displayMetrics = res.displayMetrics
            val minSize = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
            (minSize * COMPACT_WIDTH_PERCENTAGE).roundToInt()
        }
        // The params are assigned back to the view so the new width takes effect.
        val params = drawer.layoutParams as ViewGroup.LayoutParams
        params.width = width
        drawer.layoutParams = params

        // The header is child 0 of the NavigationView. It is bound once here and kept in _binding,
        // which the public update methods need.
        val binding = DrawerHeaderBinding.bind(drawer.getHeaderView(0))
        setLayoutUser(binding)
        setPauseNotifications(binding)
        setScheduleSnooze(binding)
        setSettings(binding)
        setLogout(binding)
        _binding = binding
    }

    private fun setLayoutUser(binding: DrawerHeaderBinding) = binding.run {
        layoutUser.setOnClickListener {
            EditProfileDialogFragment.newInstance()
                .tryShow(_activity, _activity.supportFragmentManager)
        }
    }

    fun updateLayoutAvatar(
        dsmUid: Long,
        name: String,
        isOnline: Boolean,
        model: AvatarLoader.Model.UserAvatar
    ) = _binding.run {
        // A positive avatarVersion selects the model-based avatar. A failure there is only logged,
        // and the nickname is still set below. Zero or negative falls back to the overload built
        // from the name and dsmUid.
        if (model.avatarVersion > 0) {
            layoutAvatar.setActivatedUserAvatar(
                model,
                _activity,
                isOnline = isOnline,
            ).onFailure {
                LoggerUtil.e(TAG, RuntimeException("updateLayoutAvatar() failed: $it"))
            }
        } else {
            layoutAvatar.setActivatedUserAvatar(
                name,
                dsmUid,
                isOnline = isOnline,
            )
        }

        nickname.text = name
    }

    /**
     * The text and the listener are rebuilt on every call, so the click sees the latest
     * isAlwaysOffline. While always offline, the label offers "active" and a click sends isActive
     * = true. Otherwise a click sends false.
     */
    fun updateSetYourself(isAlwaysOffline: Boolean) = _binding.run {
        setYourselfAs.run {
            text = context.getReplacedString(
                if (isAlwaysOffline) R.string.set_yourself_as_active
                else R.string.set_yourself_as_away
            ) { _, _ -> StyleSpan(Typeface.BOLD) }
            setOnClickListener {
                // Only the switch to away records a click; switching back to active does not.
                if (!isAlwaysOffline) {
                    UdcHelper.recordUserClick(UdcValue.UserClick.DrawerActionSetYourselfAway)
                }
                _callback(Action.SetYourselfAs(isAlwaysOffline))
            }
        }
    }

    private fun setPauseNotifications(binding: DrawerHeaderBinding) = binding.run {
        pauseNotifications.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.DrawerActionPauseNotification)
            // updateCountdown sets this subtitle only while a positive duration remains, so
            // non-empty text means a pause is on. A null subtitle counts as off.
            val isPauseOn =
                pauseNotifications.subTitle?.isNotEmpty() ?: false
            PauseNotificationActionBottomSheetDialogFragment.newInstance(isPauseOn)
                .tryShow(_activity, _activity.supportFragmentManager)
        }
    }

    fun updatePauseNotifications(pauseNotification: PauseNotification) {
        // The remaining time is the snooze timestamp minus now. A snooze 60,000 ms ahead shows
        // about one minute from now. A snooze already past gives a non-positive duration and
        // clears the subtitle.
        _binding.updateCountdown(
            (pauseNotification.snooze - System.currentTimeMillis()).toDuration(DurationUnit.MILLISECONDS)
        )
    }

    private fun setScheduleSnooze(binding: DrawerHeaderBinding) = binding.run {
        scheduleSnooze.setOnClickListener {
            _activity.startActivity(Intent(_activity, ScheduleSnoozeActivity::class.java))
        }
    }

    /**
     * snoozeStart and snoozeEnd are in seconds and are converted from the server zone to local
     * time. Either result may be null, and a null is passed into the from/to string as is.
     */
    fun updateScheduleSnooze(scheduleSnooze: ScheduleSnooze, serverTimeZoneId: String) {
        _binding.updateScheduleSnoozeSubTitle(
            isScheduleSnoozeEnabled = scheduleSnooze.isEnable,
            startDuration = DateTimeUtil.serverSnoozeToLocal(
                scheduleSnooze.snoozeStart.toDuration(DurationUnit.SECONDS),
                serverZoneId = serverTimeZoneId
            ),
            endDuration = DateTimeUtil.serverSnoozeToLocal(
                scheduleSnooze.snoozeEnd.toDuration(DurationUnit.SECONDS),
                serverZoneId = serverTimeZoneId
            )
        )
    }

    private fun DrawerHeaderBinding.updateScheduleSnoozeSubTitle(
        isScheduleSnoozeEnabled: Boolean,
        startDuration: Duration?,
        endDuration: Duration?,
    ) = scheduleSnooze.run {
        // When schedule snooze is disabled, the subtitle is cleared instead of showing a range.
        if (isScheduleSnoozeEnabled) {
            @Suppress("UnsafeThirdPartyFunctionCall")
            val context = root.context
            subTitle = context.getString(
                R.string.from_to,
                startDuration?.to24Or12HoursString(context),
                endDuration?.to24Or12HoursString(context),
            )
        } else {
            subTitle = null
        }
    }

    private fun setSettings(binding: DrawerHeaderBinding) = binding.run {
        settings.setOnClickListener {
            _activity.startActivity(Intent(_activity, SettingActivity::class.java))
        }
    }

    private fun setLogout(binding: DrawerHeaderBinding) = binding.run {
        logout.setOnClickListener {
            // The dialog only asks for confirmation and tags the result with PRE_LOGOUT. Because
            // it cannot be cancelled, the user must press a button.
            AlertDialogFragment.Builder(_activity, AlertRequestCode.PRE_LOGOUT)
                .setTitle(R.string.logout_title)
                .setMessage(R.string.logout_confirm)
                .setPositiveButton(R.string.logout)
                .setNegativeButton(android.R.string.cancel)
                .setCancelable(false)
                .build().tryShow(_activity, _activity.supportFragmentManager)
        }
    }

    /**
     * Duration.ZERO takes the clearing branch of updateCountdown.
     */
    fun turnOffCountdown() {
        _binding.updateCountdown(Duration.ZERO)
    }

    fun turnOnCountdown(duration: Duration) {
        _binding.updateCountdown(duration)
    }

    private fun DrawerHeaderBinding.updateCountdown(duration: Duration) {
        if (duration > Duration.ZERO) {
            // The remaining duration is turned back into an absolute time so it can be shown as a
            // relative date-time.
            val until = System.currentTimeMillis() + duration.inWholeMilliseconds
            val context = root.context
            pauseNotifications.subTitle = context.getString(
                R.string.pause_notification_until,
                DateTimeUtil.getRelativeDateTimeIn24Hours(context, until)
            )
        } else {
            pauseNotifications.subTitle = null
        }
    }
}
