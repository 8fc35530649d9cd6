/*
 * Extension helpers for views, text, scrolling lists, tabs and badges, kept out of the screens
 * that use them. They resolve colors and drawables through each receiver's own context and map
 * avatar seeds to colors through AvatarUtil. Other helpers query or adjust IME, scroll and
 * RecyclerView state. None of them keeps state between calls, so they can be called in any order.
 */
package com.zalvono.dschat.ext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout
import com.zalvono.dschat.R
import com.zalvono.dschat.ui.state.list.BadgeIndicatorInfo
import com.zalvono.dschat.util.AvatarUtil

fun View.setBackgroundByRes(drawableRes: Int) {
    background = context.getDrawableByRes(drawableRes)
}

/**
 * Setting this callback replaces any insets animation callback already on the view. The listener
 * hears the IME's visibility only when an animation ends, not while it runs. Visibility is read
 * from the root insets, which are null for a detached view, and that case reports false.
 */
fun View.doOnImeAnimationEnd(
    dispatchMode: Int = WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE,
    onImeVisibleChanged: (Boolean) -> Unit,
) {
    ViewCompat.setWindowInsetsAnimationCallback(
        this,
        object : WindowInsetsAnimationCompat.Callback(dispatchMode) {
            override fun onEnd(animation: WindowInsetsAnimationCompat) {
                val windowInsets = ViewCompat.getRootWindowInsets(this@doOnImeAnimationEnd)
                onImeVisibleChanged(
                    windowInsets != null && windowInsets.isVisible(WindowInsetsCompat.Type.ime())
                )
            }

            // Returns the insets unchanged, so nothing is consumed and progress frames are
            // ignored.
            override fun onProgress(
                insets: WindowInsetsCompat,
                runningAnimations: MutableList<WindowInsetsAnimationCompat>,
            ): WindowInsetsCompat {
                return insets
            }
        }
    )
}

fun View.setBackgroundColorByRes(colorRes: Int) {
    setBackgroundColor(context.getColorByRes(colorRes))
}

fun View.setBackgroundTintByRes(colorRes: Int) {
    backgroundTintList = context.getColorStateList(colorRes)
}

fun View.setBackgroundColorBySeed(colorSeed: Int) {
    setBackgroundColor(AvatarUtil.getAvatarBackgroundColor(colorSeed))
}

fun View.setBackgroundColorBySeed(colorSeed: Long) {
    setBackgroundColor(AvatarUtil.getAvatarBackgroundColor(colorSeed))
}

/**
 * The lifecycle state is checked when the posted message runs, not when it is posted. An action
 * posted just before the owner is destroyed is therefore dropped.
 */
fun View.postInLifecycle(owner: LifecycleOwner, action: () -> Unit) {
    post {
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            action()
        }
    }
}

fun TextView.setTextColorByRes(colorRes: Int) {
    setTextColor(context.getColorByRes(colorRes))
}

fun TextView.setTextColorTintByRes(colorRes: Int) {
    setTextColor(context.getColorStateList(colorRes))
}

fun TextView.setTextColorBySeed(colorSeed: Int) {
    setTextColor(AvatarUtil.getAvatarTextColor(colorSeed))
}

fun TextView.setTextColorBySeed(colorSeed: Long) {
    setTextColor(AvatarUtil.getAvatarTextColor(colorSeed))
}

/**
 * Alpha is scaled to 0..255 and truncated; for example 0.5 gives 127 because 127.5 drops its
 * fraction. A value outside 0..1 throws IllegalArgumentException before any tint is applied, and
 * withAlpha replaces the alpha of every state in the list.
 */
fun TextView.setDrawableTint(colorRes: Int, alphaPercent: Float? = null) {
    var tintColor: ColorStateList = context.getColorStateList(colorRes)
    if (alphaPercent != null) {
        require(alphaPercent in 0.0f..1.0f) { "Alpha percent must be between 0.0 and 1.0" }
        tintColor = tintColor.withAlpha((255 * alphaPercent).toInt())
    }
    TextViewCompat.setCompoundDrawableTintList(this, tintColor)
}

fun ImageView.setTintColorByRes(
    colorRes: Int,
    mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
) {
    setColorFilter(context.getColorByRes(colorRes), mode)
}

/**
 * view.y is in its parent's coordinates, so the view's parent must be the scroll content for it to
 * match the scrolled drawing rect. Example: with scrollY 100 and height 500 the rect spans
 * 100..600, and a child at y 550 with height 40 ends at 590, so it counts as fully visible.
 */
fun ScrollView.isViewFullyVisible(view: View): Boolean {
    val scrollBounds = Rect()
    getDrawingRect(scrollBounds)

    val top = view.y
    val bottom = top + view.height

    return scrollBounds.top <= top && scrollBounds.bottom >= bottom
}

/**
 * Removes every newline, not just one. Each pass searches again from the end after a deletion, so
 * the loop stops only when no '\n' remains.
 */
fun Editable.deleteNewLineIfExists() {
    var newLineIndex = lastIndexOf('\n')
    while (newLineIndex != -1) {
        delete(newLineIndex, newLineIndex + 1)
        newLineIndex = lastIndexOf('\n')
    }
}

/**
 * Any layout manager that is not a LinearLayoutManager yields NO_POSITION. When no item is
 * completely visible, such as one item taller than the list, the last partly visible item is
 * returned.
 */
val RecyclerView.lastFullyOrVisiblePosition: Int
    get() {
        val layoutManager = layoutManager as? LinearLayoutManager ?: return RecyclerView.NO_POSITION
        val fullyVisibleLastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        return if (fullyVisibleLastItemPosition != RecyclerView.NO_POSITION) {
            fullyVisibleLastItemPosition
        } else {
            layoutManager.findLastVisibleItemPosition()
        }
    }

/**
 * The property getter already compiles to getLastFullyOrVisiblePosition, and this JVM name avoids
 * a clash between the two signatures.
 */
@JvmName("lastFullyOrVisiblePositionOf")
fun RecyclerView.getLastFullyOrVisiblePosition(): Int = lastFullyOrVisiblePosition

/**
 * Also true when the content is too short to scroll at all.
 */
fun RecyclerView.isVerticalScrollReachedBottom(): Boolean {
    return !canScrollVertically(1)
}

/**
 * The check is by type, so an existing decoration of type T or a subclass blocks the new one. The
 * return inside repeat exits this whole inline function.
 */
inline fun <reified T : RecyclerView.ItemDecoration> RecyclerView.addDecorationTypeIfAbsent(
    decoration: T
) {
    repeat(itemDecorationCount) { index ->
        if (getItemDecorationAt(index) is T) return
    }
    addItemDecoration(decoration)
}

fun RecyclerView.clearAllListeners() {
    clearOnScrollListeners()
    clearOnChildAttachStateChangeListeners()
}

/**
 * Style is reapplied every time the badge is shown; hiding removes the badge rather than making it
 * invisible.
 */
fun TabLayout.Tab.setBadgeVisible(context: Context, isVisible: Boolean) {
    if (isVisible) {
        val resources = context.resources
        getOrCreateBadge().also {
            it.badgeGravity = BadgeDrawable.TOP_END
            it.backgroundColor = context.getColorByRes(R.color.ac_142_error_450)
            it.horizontalOffset = resources.getDimensionPixelOffset(R.dimen.badge_offset_horizontal)
            it.verticalOffset = resources.getDimensionPixelOffset(R.dimen.badge_offset_vertical)
        }
    } else {
        removeBadge()
    }
}

/**
 * badgeCount takes priority and shows a number, with counts above 99 capped by maxNumber.
 * Otherwise a positive nonBadgeCount shows a dot without a number in the lighter error color.
 * Example: badgeCount 0 and nonBadgeCount 3 give that dot; both 0 hide the badge.
 */
fun BadgeDrawable.setBadgeByIndicatorInfo(context: Context, info: BadgeIndicatorInfo) {
    maxNumber = 99
    when {
        info.badgeCount > 0 -> {
            isVisible = true
            backgroundColor = context.getColorByRes(R.color.ac_143_error_500)
            number = info.badgeCount
        }

        info.nonBadgeCount > 0 -> {
            isVisible = true
            backgroundColor = context.getColorByRes(R.color.ac_142_error_450)
            clearNumber()
        }

        else -> {
            isVisible = false
        }
    }
}
