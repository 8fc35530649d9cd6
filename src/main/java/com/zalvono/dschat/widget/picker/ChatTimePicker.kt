/*
 * A builder for a Material time picker. It reads the device's 12- or 24-hour setting once, when
 * the builder is created, and stores an optional theme, hour, minute and positive-button listener.
 * build applies only the values that were set. The click listener reads the picker's hour and
 * minute when the button is pressed and passes them on through the app's own two-int callback.
 */
package com.zalvono.dschat.widget.picker

import android.app.Activity
import android.content.Context
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.tryCheckAndShow
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin
import com.zalvono.dschat.util.DateTimeUtil
import java.time.ZonedDateTime

object ChatTimePicker {

    class Builder(context: Context) {
        @StyleRes
        private var _themeOverlayRes: Int = R.style.ThemeOverlay_App_TimePicker
        /**
         * Evaluated once, in the builder's constructor, so a builder kept around does not see
         * later changes to the clock setting.
         */
        private val _timeFormat: Int = if (
            DateTimeUtil.is24HoursFormat(context)
        ) TimeFormat.CLOCK_24H
        else TimeFormat.CLOCK_12H
        private var _positiveListener: OnTimePickerClickListener? = null
        private var _hours: Int? = null
        private var _minutes: Int? = null

        fun setTheme(@StyleRes themeOverlayRes: Int): Builder {
            _themeOverlayRes = themeOverlayRes
            return this
        }


        /**
         * Material's builder takes the hour as 0 to 23 whatever the display format.
         */
        fun setHour(hours: Int): Builder {
            _hours = hours
            return this
        }

        fun setMinute(minutes: Int): Builder {
            _minutes = minutes
            return this
        }

        /**
         * Takes the fields as they are, without converting the time zone; 14:05+02:00 gives hour
         * 14 and minute 5. Whichever setter is called last wins.
         */
        fun setHourAndMinute(zonedDateTime: ZonedDateTime): Builder {
            _hours = zonedDateTime.hour
            _minutes = zonedDateTime.minute
            return this
        }

        fun setOnPositiveButtonClickListener(listener: OnTimePickerClickListener): Builder {
            _positiveListener = listener
            return this
        }

        fun build(): TimePicker {
            val builder = MaterialTimePicker.Builder()
                .setTheme(_themeOverlayRes)
                .setTimeFormat(_timeFormat)

            _hours?.let {
                builder.setHour(it)
            }
            _minutes?.let {
                builder.setMinute(it)
            }
            val picker = builder.build()

            // The values are read from the picker at click time, so the user's choice is reported
            // rather than the initial hour and minute.
            _positiveListener?.let { listener ->
                picker.addOnPositiveButtonClickListener {
                    listener.onClick(picker.hour, picker.minute)
                }
            }

            return TimePicker(picker)
        }

    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnTimePickerClickListener {
        fun onClick(hours: Int, minutes: Int)
    }

    /**
     * Holds one built picker and shows it through tryCheckAndShow, using the class name as the
     * tag.
     */
    class TimePicker(private val _timePicker: MaterialTimePicker): IDialogPlugin {
        override fun tryShow(activity: Activity, fragmentManager: FragmentManager) {
            _timePicker.tryCheckAndShow(activity, fragmentManager, TAG)
        }

        companion object {
            private val TAG = TimePicker::class.simpleName ?: ""
        }
    }
}
