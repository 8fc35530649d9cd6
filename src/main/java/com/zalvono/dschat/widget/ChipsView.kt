package com.zalvono.dschat.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The hashtag and reaction chips under a post, wrapping onto new rows.
 */
class ChipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdapterFlowView(context, attrs)
