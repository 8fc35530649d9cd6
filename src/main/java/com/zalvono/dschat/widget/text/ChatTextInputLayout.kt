/*
 * Wraps a Material TextInputLayout so two XML-driven flags gate its touch handling. isScrollable
 * decides whether it claims a gesture's first touch and whether it may intercept child events.
 * isAlwaysDisallowParentIntercept makes it ask its parent not to intercept on every intercept
 * pass. Both flags survive recreation through a private SavedState that wraps the superclass
 * state.
 */
package com.zalvono.dschat.widget.text

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.textfield.TextInputLayout
import com.zalvono.dschat.R
import com.zalvono.dschat.widget.scroll.IInterceptTouchScroll

class ChatTextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr), IInterceptTouchScroll {

    override var isScrollable = false
    override var isAlwaysDisallowParentIntercept = false

    init {
        // Runs after the property initializers, so the attribute values replace the false
        // defaults; isScrollable falls back to true when the XML omits it.
        context.obtainStyledAttributes(attrs, R.styleable.ChatTextInputLayout, defStyleAttr, 0)
            .use { typedArray ->
                isScrollable = typedArray.getBoolean(R.styleable.ChatTextInputLayout_isScrollable, true)
                isAlwaysDisallowParentIntercept = typedArray.getBoolean(
                    R.styleable.ChatTextInputLayout_isAlwaysDisallowParentIntercept, false
                )
            }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState(), isScrollable, isAlwaysDisallowParentIntercept)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // State not wrapped by this class goes straight to super, so the base class can still
        // restore it.
        if (state is SavedState) {
            isScrollable = state.isScrollable
            isAlwaysDisallowParentIntercept = state.isAlwaysDisallowParentIntercept
            super.onRestoreInstanceState(state.baseState)
        } else {
            super.onRestoreInstanceState(state)
        }
        requestLayout()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false for ACTION_DOWN when not scrollable leaves the gesture unclaimed by this
        // view; every later action goes to super unchanged.
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            isScrollable && super.onTouchEvent(ev)
        } else {
            super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isAlwaysDisallowParentIntercept) {
            // Repeated on each intercept pass because a parent's disallow request only lasts for
            // the current gesture.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return isScrollable && super.onInterceptTouchEvent(ev)
    }

    private data class SavedState(
        val baseState: Parcelable?,
        val isScrollable: Boolean,
        val isAlwaysDisallowParentIntercept: Boolean,
    ) : Parcelable {
        override fun describeContents() = 0
        /**
         * Write order must match createFromParcel: base state, then isScrollable, then the other
         * flag, each boolean as 1 or 0.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(baseState, flags)
            out.writeInt(if (isScrollable) 1 else 0)
            out.writeInt(if (isAlwaysDisallowParentIntercept) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    val baseState = `in`.readParcelable<Parcelable>(
                        SavedState::class.java.classLoader
                    )
                    val isScrollable = `in`.readInt() != 0
                    val isAlwaysDisallowParentIntercept = `in`.readInt() != 0
                    return SavedState(baseState, isScrollable, isAlwaysDisallowParentIntercept)
                }

                override fun newArray(size: Int): Array<SavedState?>? {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
