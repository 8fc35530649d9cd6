/*
 * A builder that wraps construction of a Material date picker. It stores an optional theme,
 * selection, inclusive min/max bounds and a positive-button listener. When build is called, only
 * the options that were set are applied. The finished picker is held by LongDatePicker, which
 * shows it through the app's dialog-plugin interface. The bounds become a parcelable validator,
 * because CalendarConstraints validators are Parcelable and are saved with the dialog's state.
 */
package com.zalvono.dschat.widget.picker

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.tryCheckAndShow
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin

object ChatDatePicker {

    class Builder {
        @StyleRes
        private var _themeOverlayRes: Int = R.style.ThemeOverlay_App_DatePicker
        private var _positiveListener: MaterialPickerOnPositiveButtonClickListener<Long>? = null
        private var _selection: Long? = null
        private var _constraints: CalendarConstraints? = null

        fun setTheme(@StyleRes themeOverlayRes: Int): Builder {
            _themeOverlayRes = themeOverlayRes
            return this
        }

        /**
         * Both bounds are inclusive and in the same millisecond units as the picker's selection.
         * Each call replaces any earlier constraints, and no other CalendarConstraints option is
         * set.
         */
        fun setCalendarConstraints(minMillis: Long, maxMillis: Long): Builder {
            _constraints = CalendarConstraints.Builder()
                .setValidator(LongDateValidator(minMillis, maxMillis))
                .build()
            return this
        }

        fun setSelection(selection: Long?): Builder {
            _selection = selection
            return this
        }

        fun setOnPositiveButtonClickListener(listener: MaterialPickerOnPositiveButtonClickListener<Long>): Builder {
            _positiveListener = listener
            return this
        }

        /**
         * Each call creates a new MaterialDatePicker from the current builder values.
         */
        fun build(): LongDatePicker {
            val builder = MaterialDatePicker.Builder.datePicker()
                .setTheme(_themeOverlayRes)

            // Options left null are skipped, so the library defaults apply for them.
            _constraints?.let {
                builder.setCalendarConstraints(it)
            }

            _selection?.let {
                builder.setSelection(it)
            }

            val picker = builder.build()

            // The listener receives the selected date as a Long when the positive button is
            // pressed.
            _positiveListener?.let {
                picker.addOnPositiveButtonClickListener(it)
            }

            return LongDatePicker(picker)
        }
    }

    /**
     * Holds one built picker; tryShow hands it to the tryCheckAndShow extension, using the class
     * name as the fragment tag.
     */
    class LongDatePicker(private val _longPicker: MaterialDatePicker<Long>): IDialogPlugin {
        override fun tryShow(activity: Activity, fragmentManager: FragmentManager) {
            _longPicker.tryCheckAndShow(activity, fragmentManager, TAG)
        }

        companion object {
            private val TAG = LongDatePicker::class.simpleName ?: ""
        }
    }

    private data class LongDateValidator(val minDate: Long, val maxDate: Long): CalendarConstraints.DateValidator {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Inclusive on both ends: for min 1000 and max 2000, the dates 1000 and 2000 pass and 2001
         * fails. If min is greater than max, no date passes.
         */
        override fun isValid(date: Long): Boolean {
            return date <= maxDate && minDate <= date
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            // Written as min then max; createFromParcel reads them back in the same order.
            this.writeLong(minDate)
            this.writeLong(maxDate)
        }

        companion object CREATOR : Parcelable.Creator<LongDateValidator> {
            override fun createFromParcel(parcel: Parcel): LongDateValidator = with(parcel) {
                val min = this.readLong()
                val max = this.readLong()
                LongDateValidator(min, max)
            }

            override fun newArray(size: Int): Array<LongDateValidator?> = arrayOfNulls(size)
        }
    }
}
