/*
 * Behaves like a regular ViewPager, except that any Throwable raised while deciding whether to
 * intercept a touch is logged and swallowed, and false is returned so the event goes on to the
 * children.
 */
package com.zalvono.dschat.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HackyViewPager : ViewPager {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = try {
        super.onInterceptTouchEvent(event)
    } catch (t: Throwable) {
        Log.e(TAG, "onInterceptTouchEvent() swallowed: ", t)
        false
    }

    companion object {
        private val TAG = HackyViewPager::class.java.simpleName
    }
}
