package com.zalvono.dschat.util.listener

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** A touch listener that does nothing; override only the callbacks you need. */
open class RecyclerViewOnItemTouchAdapter : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = false

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
