package com.zalvono.dschat.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The link previews of a post, one under another.
 */
class UrlsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdapterFlowView(context, attrs)
