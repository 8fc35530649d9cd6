/*
 * Makes a ConstraintLayout act as one checkable unit. After inflation it collects its direct
 * Checkable children, takes over their clicks and copies its own checked flag onto them. A click
 * toggles the flag before the normal click handling runs. The flag is written into the saved
 * instance state and read back from it, so it survives view recreation.
 */
package com.zalvono.dschat.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that is Checkable and passes its checked state on to its Checkable children.
 */
open class CheckableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), Checkable {
    /**
     * Holds the checked state; the children only receive copies of it through setChecked.
     */
    private var _isCheck = false
    private val _checkableList: MutableList<Checkable> = ArrayList()
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Keeps focus on this layout rather than on any child control.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        // Only direct children are scanned, and only once at inflation, so Checkable views that
        // are added later or nested deeper are not tracked.
        var i = 0
        val childCount = childCount
        while (i < childCount) {
            val view = getChildAt(i)
            if (view is Checkable) {
                // Checkable children are not clickable themselves; this layout handles the click.
                view.isClickable = false
                _checkableList.add(view)
            }
            ++i
        }
    }

    override fun isChecked(): Boolean {
        return _isCheck
    }

    override fun setChecked(checked: Boolean) {
        // Returning early on an unchanged value skips updating the children and redrawing, so
        // calling setChecked(true) twice updates the children once.
        if (_isCheck == checked) return
        _isCheck = checked
        for (checkable in _checkableList) {
            checkable.isChecked = checked
        }
        refreshDrawableState()
    }

    override fun toggle() {
        isChecked = !_isCheck
    }

    protected open fun beforePerformClick() {
        toggle()
    }

    /**
     * The state is toggled first so that click listeners run by super.performClick already see the
     * new value; afterPerformClick is then a hook for subclasses.
     */
    override fun performClick(): Boolean {
        beforePerformClick()
        val b = super.performClick()
        afterPerformClick()
        return b
    }

    protected open fun afterPerformClick() {}
    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState(), isChecked)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The checked state is restored first and copied to the children tracked at inflation, and
        // only then is the base state handed to the parent.
        if (state is SavedState) {
            isChecked = state.isChecked
            super.onRestoreInstanceState(state.baseState)
        } else {
            super.onRestoreInstanceState(state)
        }
        requestLayout()
    }

    /**
     * The parcel holds the base state followed by the checked flag as an int, and createFromParcel
     * must read them back in that order.
     */
    private data class SavedState(val baseState: Parcelable?, val isChecked: Boolean) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(baseState, flags)
            out.writeInt(if (isChecked) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`.readParcelable(
                        SavedState::class.java.classLoader
                    ), `in`.readInt() != 0)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
