package com.zalvono.dschat.widget

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns a tap anywhere on a RecyclerView, items included, into one click of the whole list; with
 * no listener set, touches go to the items as usual.
 */
class RecyclerViewClickListener(context: Context) : RecyclerView.OnItemTouchListener {

    private var _listener: View.OnClickListener? = null
    private val _gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    fun setOnClickListener(listener: View.OnClickListener?) {
        _listener = listener
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val listener = _listener ?: return false
        if (!_gestureDetector.onTouchEvent(e)) return false
        listener.onClick(rv)
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
