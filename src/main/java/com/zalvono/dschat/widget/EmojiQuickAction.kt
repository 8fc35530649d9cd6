/*
 * Shows a popup of emoji skin variants next to an anchor view and reports which one is picked.
 * Construction puts the entity's chosen skin in slot 0 and up to five other keys from its skin
 * recent map in the following slots. It then sets up a focusable popup that closes on an outside
 * touch. show measures the content, centres it horizontally on the anchor, places it above or
 * below the anchor depending on free space and picks an animation. Tapping a slot passes the
 * updated entity to the listener and closes the popup.
 */
package com.zalvono.dschat.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.databinding.QuickactionEmojiBinding
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.orZero

class EmojiQuickAction(context: Context, private val _emoji: ChatEmojiEntity) {
    private val _binding = QuickactionEmojiBinding.inflate(LayoutInflater.from(context), null, false)
    /**
     * Slot 0 holds the chosen skin and slots 1 to 5 hold alternatives, so the index given to the
     * listener matches these positions.
     */
    private val _textViews: Array<TextView> = _binding.run {
        arrayOf(index0, index1, index2, index3, index4, index5)
    }
    private val _popupWindow = PopupWindow(_binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var _itemClickListener: OnItemClickListener? = null
    private val _windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
    /**
     * Nothing in this class assigns a new value, so setAnimationStyle takes the automatic branch.
     */
    private var _animStyle = ANIM_AUTO

    init {
        _textViews[0].text = _emoji.chosenSkin
        val candidates: MutableSet<String> = _emoji.skinRecentMap.keys.toMutableSet()
        // The chosen skin is removed so it is not repeated among the alternatives; with keys A, B
        // and C and chosen skin B, the candidates are A and C.
        candidates.remove(_emoji.chosenSkin)

        if (candidates.isNotEmpty()) {
            _binding.candidate.visibility = View.VISIBLE
            candidates.forEachIndexed { index, s ->
                if (index >= 5) return@forEachIndexed
                _textViews[index + 1].text = s
            }
        }

        _textViews.forEachIndexed { index, textView ->
            textView.setOnClickListener { onClickIndex(index) }
        }

        with (_popupWindow) {
            // An outside touch closes the popup and is consumed; every other event is passed on
            // unchanged.
            setTouchInterceptor { _, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    dismiss()
                    return@setTouchInterceptor true
                }
                return@setTouchInterceptor false
            }
            isTouchable = true
            isFocusable = true
            isOutsideTouchable = true

            setBackgroundDrawable(ColorDrawable(context.getColorByRes(android.R.color.transparent)))
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        _itemClickListener = listener
    }

    fun show(anchor: View) {
        val anchorRect = getAnchorRect(anchor)
        // Measure the root explicitly to get its size before it is shown
        _binding.root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val rootWidth = _binding.root.measuredWidth
        val rootHeight = _binding.root.measuredHeight

        // Each dimension falls back to 0 when the window manager or its metrics are null.
        val (screenWidth, screenHeight) = getScreenDimensions()

        val xPos = calculateXPosition(anchorRect, rootWidth, screenWidth)
        val (yPos, onTop) = calculateYPosition(anchorRect, rootHeight, screenHeight)

        setAnimationStyle(screenWidth = screenWidth, requestedX = anchorRect.centerX(), onTop = onTop)

        _popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos)
    }

    private fun getAnchorRect(anchor: View): Rect {
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        return Rect(location[0], location[1], location[0] + anchor.width, location[1] + anchor.height)
    }

    private fun getScreenDimensions(): Pair<Int, Int> {
        val bounds = _windowManager?.currentWindowMetrics?.bounds
        return (bounds?.width().orZero()) to (bounds?.height().orZero())
    }

    private fun calculateXPosition(
        anchorRect: Rect,
        rootWidth: Int,
        screenWidth: Int,
    ): Int {
        // Centres the popup on the anchor and then clamps it to the screen; an anchor centre of 50
        // with a width of 300 gives -100, which is clamped to 0. The upper bound is kept at 0 or
        // more so that a popup wider than the screen still has a valid range.
        val xPos = anchorRect.centerX() - rootWidth / 2
        return xPos.coerceIn(
            0,
            (screenWidth - rootWidth).coerceAtLeast(0)
        )
    }

    private fun calculateYPosition(
        anchorRect: Rect,
        rootHeight: Int,
        screenHeight: Int,
    ): Pair<Int, Boolean> {
        val topSpace = anchorRect.top
        val bottomSpace = screenHeight - anchorRect.bottom

        // The popup goes below the anchor only when the space above is too small for it and is
        // also smaller than the space below; in every other case it goes above.
        return if (topSpace < rootHeight && topSpace < bottomSpace) {
            if (rootHeight > bottomSpace) {
                // Shrinks the root to the free space below when the popup does not fit there; if
                // layoutParams is null, nothing changes.
                _binding.root.layoutParams?.height = bottomSpace
            }
            anchorRect.bottom.to(false) // position and onTop
        } else {
            // Above the anchor the height is capped at the space above, so the top edge is never
            // placed above 0; an anchor top of 120 and a height of 200 give y 0 with a height of
            // 120.
            val adjustedHeight = if (rootHeight > topSpace) topSpace else rootHeight
            if (rootHeight > topSpace) {
                _binding.root.layoutParams?.height = topSpace
            }
            (anchorRect.top - adjustedHeight).to(true) // position and onTop
        }

    }

    private fun onClickIndex(index: Int) {
        // The listener receives the slot index and the result of updateChosenSkin for the tapped
        // text, and the popup is closed even when no listener is set.
        _itemClickListener?.run {
            val clickedEmoji = _textViews[index].text.toString()
            onItemClick(index, _emoji.updateChosenSkin(clickedEmoji))
        }
        dismiss()
    }

    private fun setAnimationStyle(screenWidth: Int, requestedX: Int, onTop: Boolean) {
        val animRes = when (_animStyle) {
            ANIM_GROW_FROM_LEFT -> if (onTop) R.style.Animations_PopUpMenu_Left else R.style.Animations_PopDownMenu_Left
            ANIM_GROW_FROM_RIGHT -> if (onTop) R.style.Animations_PopUpMenu_Right else R.style.Animations_PopDownMenu_Right
            ANIM_GROW_FROM_CENTER -> if (onTop) R.style.Animations_PopUpMenu_Center else R.style.Animations_PopDownMenu_Center
            ANIM_REFLECT -> if (onTop) R.style.Animations_PopUpMenu_Reflect else R.style.Animations_PopDownMenu_Reflect
            else -> {
                when {
                    // In automatic mode the anchor's centre x picks the side: up to a quarter of
                    // the width is left, under three quarters is centre, and the rest is right.
                    // With a width of 1080, x 200 gives left, 600 gives centre and 900 gives
                    // right.
                    requestedX <= screenWidth / 4 ->
                        if (onTop) R.style.Animations_PopUpMenu_Left else R.style.Animations_PopDownMenu_Left
                    requestedX < 3 * (screenWidth / 4) ->
                        if (onTop) R.style.Animations_PopUpMenu_Center else R.style.Animations_PopDownMenu_Center
                    else ->
                        if (onTop) R.style.Animations_PopUpMenu_Right else R.style.Animations_PopDownMenu_Right
                }
            }
        }
        _popupWindow.animationStyle = animRes
    }

    fun dismiss() {
        _popupWindow.dismiss()
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, emoji: ChatEmojiEntity)
    }

    /**
     * Values for the animation mode; any value outside 1 to 4 behaves like ANIM_AUTO.
     */
    companion object {
        /**
         * Pick the animation from the anchor's horizontal position on the screen.
         */
        const val ANIM_AUTO = 5

        /**
         * Animate from the left side.
         */
        const val ANIM_GROW_FROM_LEFT = 1

        /**
         * Animate from the right side.
         */
        const val ANIM_GROW_FROM_RIGHT = 2

        /**
         * Animate from the center.
         */
        const val ANIM_GROW_FROM_CENTER = 3

        /**
         * Reflect animation.
         */
        const val ANIM_REFLECT = 4
    }
}
