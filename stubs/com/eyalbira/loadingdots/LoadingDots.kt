// Stand-in for the unserved library LoadingDots: three dots jumping in turn ("someone is typing").
package com.eyalbira.loadingdots

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class LoadingDots @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Dot size, colour and count are fixed; attrs reach only LinearLayout, whereas the library
     * reads its own dot attributes.
     */
    private val size = (6 * resources.displayMetrics.density).toInt()
    private val animators = ArrayList<ObjectAnimator>()

    init {
        gravity = Gravity.CENTER_VERTICAL
        repeat(3) { i ->
            val dot = View(context).apply { background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFF9E9E9E.toInt()) } }
            addView(dot, LayoutParams(size, size).apply { marginStart = if (i == 0) 0 else size / 2 })
            animators += ObjectAnimator.ofFloat(dot, View.TRANSLATION_Y, 0f, -size.toFloat(), 0f).apply {
                duration = 600; startDelay = i * 150L; repeatCount = ValueAnimator.INFINITE
            }
        }
    }

    fun startAnimation() = animators.forEach { if (!it.isStarted) it.start() }

    fun stopAnimation() = animators.forEach { it.cancel(); (it.target as? View)?.translationY = 0f }
}
