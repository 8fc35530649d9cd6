/*
 * Wraps ScrollView with two switches read from XML attributes: isScrollable decides whether a
 * touch gesture can start scrolling, and isAlwaysDisallowParentIntercept asks the parent chain not
 * to take this view's touches. Both flags are saved into SavedState next to ScrollView's own state
 * and read back from it on restore.
 */
package com.zalvono.dschat.widget.scroll

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import com.zalvono.dschat.R

class ChatScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.scrollViewStyle, defStyleRes: Int = 0
) : ScrollView(context, attrs, defStyleAttr, defStyleRes), IInterceptTouchScroll {

    /**
     * The false here is replaced in init, where a missing attribute gives true.
     */
    override var isScrollable = false
    override var isAlwaysDisallowParentIntercept = false

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.ChatScrollView,
            defStyleAttr, defStyleRes
        ).use { typedArray ->
            isScrollable = typedArray.getBoolean(R.styleable.ChatScrollView_isScrollable, true)
            isAlwaysDisallowParentIntercept = typedArray.getBoolean(
                R.styleable.ChatScrollView_isAlwaysDisallowParentIntercept, false
            )
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return SavedState(superState, isScrollable, isAlwaysDisallowParentIntercept)
    }

    /**
     * Only a SavedState is unwrapped; any other Parcelable goes to ScrollView unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            isScrollable = state.isScrollable
            isAlwaysDisallowParentIntercept = state.isAlwaysDisallowParentIntercept
            super.onRestoreInstanceState(state.baseState)
        } else {
            super.onRestoreInstanceState(state)
        }
        requestLayout()
    }

    /**
     * Only ACTION_DOWN is gated: when scrolling is off, returning false for the down event means
     * this view is not sent the rest of that gesture.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            isScrollable && super.onTouchEvent(ev)
        } else {
            super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isAlwaysDisallowParentIntercept) {
            // keep ancestor views from intercepting the touch events of this view
            parent.requestDisallowInterceptTouchEvent(true)
        }
        // With scrolling off the view never intercepts, so its children get every touch.
        return isScrollable && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ParcelCreator")
    private data class SavedState(
        val baseState: Parcelable?, val isScrollable: Boolean,
        val isAlwaysDisallowParentIntercept: Boolean
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Write order must match createFromParcel: base state first, then the two flags as ints, 1
         * for true and 0 for false.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(baseState, flags)
            dest.writeInt(if (isScrollable) 1 else 0)
            dest.writeInt(if (isAlwaysDisallowParentIntercept) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(
                    parcel.readParcelable(SavedState::class.java.classLoader), parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }
}
