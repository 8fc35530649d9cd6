/*
 * Compound view that inflates the new-message toast layout into this frame and fills its
 * newMessageView once, at construction, from the ToastTextView XML attributes.
 */
package com.zalvono.dschat.widget.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.NewMessageToastBinding

class ToastTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val binding = NewMessageToastBinding.inflate(LayoutInflater.from(context), this)

        // use releases the TypedArray after reading; a missing text attribute gives null text, and
        // a missing drawable leaves the start slot empty, which follows layout direction.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.ToastTextView,
            defStyleAttr,
            0
        ).use {
            binding.newMessageView.text = it.getString(R.styleable.ToastTextView_text)
            val drawable = it.getDrawable(R.styleable.ToastTextView_drawableStartCompat)
            binding.newMessageView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }
    }
}
