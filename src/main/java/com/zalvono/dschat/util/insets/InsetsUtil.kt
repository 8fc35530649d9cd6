/*
 * Installs a window-insets listener that adds the combined system bar, display cutout and IME
 * insets to views' padding or margins. The first time a view is handled, its starting values are
 * stored in maps owned by that listener. Every later dispatch recomputes from those stored values,
 * so insets never pile up. With an empty map, the listener's own view gets padding on all edges;
 * otherwise each mapped view gets its chosen target and edges.
 */
package com.zalvono.dschat.util.insets

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object InsetsUtil {
    fun setInsetsListener(window: Window?) {
        // The decor view gets padding on all four edges.
        setInsetsListener(window?.decorView)
    }

    fun setInsetsListener(view: View?, viewInsetsOrientationMap: Map<View, Pair<InsetsTarget, InsetsOrientation>> = emptyMap()) {
        view ?: return
        ViewCompat.setOnApplyWindowInsetsListener(view, object : OnApplyWindowInsetsListener {
            // Keyed by view and kept for this listener's lifetime, so the baselines survive
            // repeated dispatches.
            private val _initialPaddingMap = mutableMapOf<View, Rect>()
            private val _initialMarginMap = mutableMapOf<View, Rect>()
            override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                // One Insets value covering all three types, so an open keyboard raises the bottom
                // inset.
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.ime())
                if (viewInsetsOrientationMap.isEmpty()) {
                    setPadding(v, _initialPaddingMap, systemInsets, InsetsOrientation.ALL)
                } else {
                    // The mapped views are changed even if none of them is the view that received
                    // the insets.
                    viewInsetsOrientationMap.forEach { (view, insetsTargetAndOrientation) ->
                        val (insetsTarget, insetsOrientation) = insetsTargetAndOrientation
                        when (insetsTarget) {
                            InsetsTarget.PADDING -> setPadding(view, _initialPaddingMap, systemInsets, insetsOrientation)
                            InsetsTarget.MARGIN -> setMargin(view, _initialMarginMap, systemInsets, insetsOrientation)
                            InsetsTarget.BOTH -> {
                                setPadding(view, _initialPaddingMap, systemInsets, insetsOrientation)
                                setMargin(view, _initialMarginMap, systemInsets, insetsOrientation)
                            }
                        }
                    }
                }
                // Consumed insets are not passed on to child views, so they are not applied twice
                // further down.
                return WindowInsetsCompat.CONSUMED
            }
        })
    }

    private fun setPadding(view: View, initialPaddingMap: MutableMap<View, Rect>, insets: Insets, orientation: InsetsOrientation) {
        // Only the first call records the baseline. With a starting top of 16 and an inset of 24,
        // the top becomes 40; a later inset of 0 gives 16 again, not 40.
        val initialRect = initialPaddingMap.computeIfAbsent(view) { Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom) }
        val leftDp = initialRect.left + (if (InsetsOrientation.LEFT in orientation) insets.left else 0)
        val topDp = initialRect.top + (if (InsetsOrientation.TOP in orientation) insets.top else 0)
        val rightDp = initialRect.right + (if (InsetsOrientation.RIGHT in orientation) insets.right else 0)
        val bottomDp = initialRect.bottom + (if (InsetsOrientation.BOTTOM in orientation) insets.bottom else 0)
        view.setPadding(leftDp, topDp, rightDp, bottomDp)
    }

    private fun setMargin(view: View, initialMarginMap: MutableMap<View, Rect>, insets: Insets, orientation: InsetsOrientation) {
        val initialRect = initialMarginMap.computeIfAbsent(view) {
            // Views without margin layout params get a baseline of zeros.
            val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            return@computeIfAbsent Rect(layoutParams?.leftMargin ?: 0, layoutParams?.topMargin ?: 0, layoutParams?.rightMargin ?: 0, layoutParams?.bottomMargin ?: 0)
        }
        val leftDp = initialRect.left + (if (InsetsOrientation.LEFT in orientation) insets.left else 0)
        val topDp = initialRect.top + (if (InsetsOrientation.TOP in orientation) insets.top else 0)
        val rightDp = initialRect.right + (if (InsetsOrientation.RIGHT in orientation) insets.right else 0)
        val bottomDp = initialRect.bottom + (if (InsetsOrientation.BOTTOM in orientation) insets.bottom else 0)
        // A failed cast is swallowed, leaving the view's layout params unchanged.
        runCatching {
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(leftDp, topDp, rightDp, bottomDp)
                // Reassigning the layout params requests a new layout so the new margins take
                // effect.
                view.layoutParams = this
            }
        }
    }
}
