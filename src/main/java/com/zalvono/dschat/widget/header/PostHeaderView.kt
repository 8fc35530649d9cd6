/*
 * Wraps a single ComposeView in a FrameLayout. addAll renders a list of PostHeaderInfo through
 * PostHeaderContent.
 */
package com.zalvono.dschat.widget.header

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zalvono.dschat.ui.state.post.header.PostHeaderInfo

class PostHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val _composeView: ComposeView

    init {
        _composeView = ComposeView(context)
            .apply {
                // The composition is disposed when the view leaves the window or is released from
                // a RecyclerView pool.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            }
        addView(_composeView)
    }

    fun addAll(itemList: List<PostHeaderInfo>) {
        // Each call replaces the whole previous content rather than appending to it.
        _composeView.setContent {
            PostHeaderContent(itemList)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false without calling super means no touch reaches the ComposeView, and the
        // event is reported as unhandled to the parent.
        return false
    }
}
