package com.zalvono.sylibx.ui.style

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

object InsetsHelper {
    /**
     * The "extended" default set of insets types to apply to use with [ViewCompat.setOnApplyWindowInsetsListener],
     * including [WindowInsetsCompat.Type.systemBars], [WindowInsetsCompat.Type.displayCutout], and [WindowInsetsCompat.Type.tappableElement].
     */
    val defaultTypeMask: Int =
        WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() or
            WindowInsetsCompat.Type.tappableElement()

    /**
     * Default implementation that always returns true.
     */
    private var applyCondition = ApplyInsetsCondition { true }

    fun shouldApplyInsets(context: Context): Boolean {
        return applyCondition.shouldApplyInsets(context)
    }

    /**
     * Sets a custom condition for applying window insets.
     *
     * @param condition The condition to determine whether to apply insets.
     */
    fun setApplyInsetsCondition(condition: ApplyInsetsCondition) {
        // This replaces the condition for every later call. Listeners that are already installed
        // stay in place.
        applyCondition = condition
    }

    /**
     * Enables edge-to-edge mode for the specified [ComponentActivity] if the condition to apply insets is met.
     *
     * @param activity The [ComponentActivity] to enable edge-to-edge mode for.
     */
    fun enableEdgeToEdge(activity: ComponentActivity) {
        if (shouldApplyInsets(activity)) {
            activity.enableEdgeToEdge()
        }
    }

    /**
     * Applies window insets to this [View] by setting on a [OnApplyWindowInsetsListener] ([ViewCompat.setOnApplyWindowInsetsListener]).
     * You can provide a customized mask by [typeMask] to define which types of insets to apply.
     * It also provides an [onSystemInsetsChanged] callback to monitor the insets changing.
     *
     * For example, apply top and bottom system insets to the margins of a view.
     *
     * ```
     * myView.applyWindowInsets(Direction.TOP or Direction.BOTTOM, Mode.MARGIN)
     * ```
     *
     * @param direction The [Direction] to apply the insets to.
     * @param mode The [Mode] (PADDING or MARGIN) to apply the insets.
     * @param typeMask The types of insets to apply ([WindowInsetsCompat.Type]).
     * @param dispatchToChildren Whether to dispatch the insets to the children of the view.
     * @param onSystemInsetsChanged A callback to be invoked when [Insets] of the specified [typeMask] change.
     */
    fun View.applyWindowInsets(
        direction: Direction,
        mode: Mode = Mode.PADDING,
        dispatchToChildren: Boolean = false,
        typeMask: (Int) -> Int = { it },
        onSystemInsetsChanged: (Insets) -> Unit = {},
    ) {
        // When the condition is false, no listener is installed and the view keeps its layout
        // values as they are.
        if (!shouldApplyInsets(context)) {
            return
        }
        // The base insets are read once, when the listener is created. Each dispatch therefore
        // starts from the same base and does not stack on values already applied.
        val listener =
            object : OnApplyWindowInsetsListener {
                // the view's own insets before any window insets are added
                private val initialInsets = this@applyWindowInsets.resolveInsets(mode)

                override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                    // typeMask gets the default mask and may widen or narrow it. The default
                    // returns it unchanged.
                    val systemInsets = insets.getInsets(typeMask(defaultTypeMask))
                    onSystemInsetsChanged(systemInsets)
                    // Each side is the base value plus the system inset, but only for sides in
                    // direction. For example, with a top padding of 8, a status bar of 24 and
                    // Direction.TOP, top becomes 32 and the other sides keep their base values.
                    view.updateInsets(
                        mode,
                        Rect(
                            initialInsets.left + systemInsets.left * direction.getLeft(),
                            initialInsets.top + systemInsets.top * direction.getTop(),
                            initialInsets.right + systemInsets.right * direction.getRight(),
                            initialInsets.bottom + systemInsets.bottom * direction.getBottom(),
                        ),
                    )
                    // Returning CONSUMED stops children from receiving these insets.
                    return if (dispatchToChildren) insets else WindowInsetsCompat.CONSUMED
                }
            }
        ViewCompat.setOnApplyWindowInsetsListener(this, listener)
    }

    internal fun View.resolveInsets(mode: Mode): Rect {
        return when (mode) {
            Mode.PADDING -> Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
            // If the layout params hold no margins, the base is all zeros.
            Mode.MARGIN -> (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                Rect(leftMargin, topMargin, rightMargin, bottomMargin)
            } ?: Rect()
        }
    }

    internal fun View.updateInsets(
        mode: Mode,
        rect: Rect,
    ) {
        when (mode) {
            Mode.PADDING -> updatePadding(
                left = rect.left,
                top = rect.top,
                right = rect.right,
                bottom = rect.bottom,
            )
            // MARGIN mode needs MarginLayoutParams here, and the cast throws otherwise.
            Mode.MARGIN -> (layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = rect.left
                topMargin = rect.top
                rightMargin = rect.right
                bottomMargin = rect.bottom
                // Reassigning the params requests a layout, so the new margins take effect.
                layoutParams = this
            }
        }
    }

    // Shorthands and decoders for callers that size a view by the bars inset (the callback's
    // insets are those of defaultTypeMask, which also keep the content clear of the keyboard's bar).
    val TOP = Direction.TOP
    val BOTTOM = Direction.BOTTOM
    val HORIZONTAL = Direction.HORIZONTAL
    val Insets.systemBarsAndCutout: Insets get() = this
    val Insets.keyboard: Insets get() = this

    fun decodeBottom(insets: Insets): Int = insets.bottom

    fun applyWindowInsets(view: View, direction: Direction) = view.applyWindowInsets(direction)

    fun decodeKeyboardBottom(insets: Insets): Int = insets.bottom

    private fun Boolean.toInt() = if (this) 1 else 0

    @JvmInline
    value class Direction private constructor(private val mask: Int) {
        companion object {
            val NONE = Direction(0)
            val LEFT = Direction(1 shl 3)
            val TOP = Direction(1 shl 2)
            val RIGHT = Direction(1 shl 1)
            val BOTTOM = Direction(1 shl 0)
            val HORIZONTAL = LEFT or RIGHT
            val VERTICAL = TOP or BOTTOM
            val ALL = HORIZONTAL or VERTICAL
        }

        infix fun or(other: Direction) = Direction(mask or other.mask)

        fun getTop(): Int = (mask and TOP.mask != 0).toInt()

        fun getBottom(): Int = (mask and BOTTOM.mask != 0).toInt()

        fun getLeft(): Int = (mask and LEFT.mask != 0).toInt()

        fun getRight(): Int = (mask and RIGHT.mask != 0).toInt()
    }

    enum class Mode {
        // change padding to apply insets
        PADDING,

        // change margin to apply insets
        MARGIN,
    }

    fun interface ApplyInsetsCondition {
        fun shouldApplyInsets(context: Context): Boolean
    }
}
