/*
 * A checkable image view whose checked state sets a fixed background color and the state_checked
 * drawable state, so drawable selectors can react to it. Clicking toggles the state, setChecked
 * notifies one optional listener, and the state survives recreation through a small Parcelable
 * that wraps the base view state.
 */
package com.zalvono.dschat.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.zalvono.dschat.R

class ToggleImageView : AppCompatImageView, Checkable {

    companion object {
        private const val INSTANCE_STATE = "instanceState"
        private const val STATE = "state"
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: ToggleImageView, isChecked: Boolean)
    }

    /**
     * Guards against re-entrant notification: if the listener itself calls setChecked, the state
     * and visuals still change but the listener is not called again for that nested change.
     */
    private var isBroadCasting = false
    private var checkedState: Boolean = false
    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    /**
     * Reads no XML attributes, so a view built this way starts unchecked.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttr(context, attrs, 0)
    }

    /**
     * This constructor and the two-argument one read the checked attribute from XML.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initAttr(context, attrs, defStyle)
    }

    private fun initAttr(context: Context, attrs: AttributeSet, defStyle: Int) {
        // Runs during construction, before any listener can be registered, so the XML value is
        // applied without a callback.
        context.obtainStyledAttributes(attrs, R.styleable.ToggleImageButton, defStyle, 0).apply {
            setChecked(getBoolean(R.styleable.ToggleImageButton_checked, false))
            recycle()
        }
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick means an OnClickListener already sees the new state.
        toggle()
        return super.performClick()
    }

    override fun isChecked(): Boolean =
        checkedState

    override fun setChecked(checked: Boolean) {
        if (checkedState != checked) {
            checkedState = checked
            updateBackgroundColor()
            refreshDrawableState()
            if (!isBroadCasting) {
                isBroadCasting = true
                onCheckedChangeListener?.onCheckedChanged(this, checkedState)
                isBroadCasting = false
            }
        }
    }

    private fun updateBackgroundColor() {
        if (checkedState) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.ac_203_surface_container_low))
        } else {
            // Clearing the background also drops any background set in XML or elsewhere.
            background = null
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so state_checked can be merged into the array without overflow.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    override fun toggle() {
        setChecked(!checkedState)
    }

    override fun onSaveInstanceState(): Parcelable =
        SavedState(super.onSaveInstanceState(), checkedState)

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            // setChecked runs here and can fire the listener during restore when the saved value
            // differs from the current one.
            setChecked(state.isChecked)
            super.onRestoreInstanceState(state.baseState)
            return
        }
        super.onRestoreInstanceState(state)
    }

    private data class SavedState(val baseState: Parcelable?, val isChecked: Boolean) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(baseState, flags)
            // createFromParcel reads the fields in this same order: base state first, then the
            // flag as 0 or 1.
            dest.writeInt(if (isChecked) 1 else 0)
        }

        class Creator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState =
                SavedState(parcel.readParcelable(SavedState::class.java.classLoader), parcel.readInt() != 0)

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = Creator()
        }
    }
}
