// Stand-in for the maker's UI guideline library (sylib.uiguideline.widget): a scrolling
// introduction text with one or two links under it.
package com.zalvono.sylib.uiguideline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes

class IntroView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val scroll = ScrollView(context)
    private val content = TextView(context)
    private val link = TextView(context)
    private val link2 = TextView(context)
    private var action: String? = null
    private var action2: String? = null
    private var linkListener: ((View, String) -> Unit)? = null

    init {
        orientation = VERTICAL
        val pad = (24 * resources.displayMetrics.density).toInt()
        content.setPadding(pad, pad, pad, pad)
        scroll.addView(content)
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        for (l in listOf(link, link2)) {
            l.setPadding(pad, pad / 3, pad, pad / 3)
            addView(l, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        link.setOnClickListener { v -> action?.let { linkListener?.invoke(v, it) } }
        link2.setOnClickListener { v -> action2?.let { linkListener?.invoke(v, it) } }
        link2.visibility = GONE
    }

    fun getSynoScrollView(): ScrollView = scroll

    fun setContent(text: CharSequence) { content.text = text }

    fun isContentReachBottom(): Boolean = !scroll.canScrollVertically(1)

    fun scrollDownContent() = scroll.smoothScrollBy(0, scroll.height * 4 / 5)

    fun setContentScrollListener(listener: View.OnScrollChangeListener) = scroll.setOnScrollChangeListener(listener)

    fun setIsMultiLink(multi: Boolean) { link2.visibility = if (multi) VISIBLE else GONE }

    fun setLink(@StringRes text: Int) = link.setText(text)

    fun setLink2(@StringRes text: Int) = link2.setText(text)

    fun setLinkAction(url: String) { action = url }

    fun setLinkAction2(url: String) { action2 = url }

    fun setLinkClickListener(listener: (View, String) -> Unit) { linkListener = listener }
}
