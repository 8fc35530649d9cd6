/*
 * A clickable text view that acts as a checkable menu row. The checked flag picks the right-hand
 * drawable, either a checkmark or a placeholder. toggle and state restore both go through
 * setChecked, so the icon is updated with the flag. Across view state saving, the flag travels in
 * a parcelable record that wraps the parent's saved state.
 */
package com.zalvono.dschat.widget.menu

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView
import com.zalvono.dschat.R

class CheckableMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), Checkable {

    /**
     * Starts false, but no drawable is set until setChecked is first called.
     */
    private var _isChecked = false

    init {
        // Lets the row receive taps and key focus, which a plain text view does not by default.
        isClickable = true
        isFocusable = true
    }

    override fun setChecked(checked: Boolean) {
        _isChecked = checked
        if (_isChecked) {
            // Only the right-hand slot gets a drawable; passing 0 clears the left, top and bottom
            // slots.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_checkmark, 0)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.placeholder_24dp, 0)
        }
    }

    override fun isChecked() = _isChecked

    override fun toggle() {
        // Assigning isChecked calls setChecked, so the drawable swaps along with the flag.
        isChecked = !_isChecked
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState(), isChecked)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            // Goes through setChecked so the restored flag also restores the matching drawable.
            isChecked = state.isChecked
            super.onRestoreInstanceState(state.baseState)
        } else {
            super.onRestoreInstanceState(state)
        }

        // Requested after both branches so the view is measured again with whichever drawable is
        // now set.
        requestLayout()
    }

    private data class SavedState(
        val baseState: Parcelable?,
        val isChecked: Boolean
    ): Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            this.writeParcelable(baseState, flags)
            // The boolean is stored as 1 or 0, after the parent state; createFromParcel must read
            // them in this same order.
            this.writeInt(if (isChecked) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<SavedState?> {
            override fun createFromParcel(parcel: Parcel): SavedState = with(parcel) {
                // The parent state is read first with this class's loader, matching the write
                // order.
                val baseState = this.readParcelable<Parcelable>(SavedState::class.java.classLoader)
                val isChecked = this.readInt() != 0
                SavedState(baseState, isChecked)
            }

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)

        }
    }
}
