/*
 * Shows a title, an optional subtitle and an optional icon from an inflated binding, switching
 * between one-line and two-line row heights as the subtitle empties or fills. The subTitle setter
 * drives that switch through toOneLine and toTwoLine unless the always-shown flag is set. In init,
 * XML attributes supply the text, appearances, colors, icon and padding, and the view becomes
 * clickable with the theme's selectable background.
 */
package com.zalvono.dschat.widget.text

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.TextViewDualBinding
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.getDrawableByAttrRes

class DualTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val _binding: TextViewDualBinding
    var title: CharSequence?
        get() = _binding.title.text
        set(value) {
            _binding.title.text = value
        }

    fun setTitle(@StringRes resId: Int) {
        _binding.title.text = context.getString(resId)
    }

    var subTitle: CharSequence?
        get() = _binding.subTitle.text
        set(value) {
            _binding.subTitle.text = value
            // With the flag on, visibility and min height are left as they are, so empty text no
            // longer collapses the row.
            if (!_isAlwaysShownSubTitle) {
                when {
                    value.isNullOrEmpty() -> toOneLine()
                    else -> toTwoLine()
                }
            }
        }

    fun setSubTitle(@StringRes resId: Int) {
        subTitle = context.getString(resId)
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        _binding.icon.setImageResource(drawableRes)
        // Resources.ID_NULL (0) means no icon, so the default passed from init hides it.
        _binding.icon.isVisible = drawableRes != Resources.ID_NULL
    }

    /**
     * This flag and the two heights below are declared above init: Kotlin runs initializers in
     * order, so init sees the heights and its flag assignment is not reset to false afterward.
     */
    private var _isAlwaysShownSubTitle: Boolean = false

    fun setAlwaysShownSubTitle(isAlwaysShownSubTitle: Boolean) {
        // Switches to two lines before storing the flag, so passing false still leaves the
        // subtitle visible until the next empty subTitle assignment collapses it.
        toTwoLine()
        _isAlwaysShownSubTitle = isAlwaysShownSubTitle
    }

    private val _oneLineHeight: Int =
        context.resources.getDimensionPixelSize(R.dimen.one_line_row_regular_height)
    private val _twoLineHeight: Int =
        context.resources.getDimensionPixelSize(R.dimen.two_line_row_regular_height)

    init {
        _binding = TextViewDualBinding.inflate(LayoutInflater.from(context), this)
        // The flag is read before title and subTitle are assigned so the subTitle setter already
        // honours it; a missing subTitle attribute gives null, which starts the row one-line
        // unless the flag is set.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.DualTextView,
            defStyleAttr,
            defStyleRes,
        ).use { typedArray ->
            _isAlwaysShownSubTitle =
                typedArray.getBoolean(R.styleable.DualTextView_isAlwaysShowSubTitle, false)
            title = typedArray.getString(R.styleable.DualTextView_title)
            subTitle = typedArray.getString(R.styleable.DualTextView_subTitle)

            // Appearance goes before color because setTextAppearance can apply its own text color,
            // which the explicit colors then override.
            initTextAppearance(typedArray)
            initTextColor(typedArray)

            setIcon(typedArray.getResourceId(R.styleable.DualTextView_icon, Resources.ID_NULL))
            // The horizontal value pads left and right, the vertical one top and bottom, each
            // defaulting to a dimension resource.
            val paddingHorizontal = typedArray.getDimensionPixelSize(
                R.styleable.DualTextView_android_paddingHorizontal,
                context.resources.getDimensionPixelSize(R.dimen.dual_text_horizontal_padding)
            )
            val paddingVertical = typedArray.getDimensionPixelSize(
                R.styleable.DualTextView_android_paddingVertical,
                context.resources.getDimensionPixelSize(R.dimen.dual_text_vertical_padding)
            )
            setPadding(
                paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical
            )
        }
        // Press feedback from this background shows only because the view is also made clickable.
        background = context.getDrawableByAttrRes(android.R.attr.selectableItemBackground)
        isClickable = true
    }

    private fun initTextAppearance(typedArray: TypedArray) {
        val titleTextAppearanceId = typedArray.getResourceId(
            R.styleable.DualTextView_titleTextAppearance,
            R.style.TextAppearance_Material3_BodyLarge
        )
        val subTitleTextAppearanceId = typedArray.getResourceId(
            R.styleable.DualTextView_subTitleTextAppearance,
            R.style.TextAppearance_Material3_BodyMedium
        )
        _binding.title.setTextAppearance(titleTextAppearanceId)
        _binding.subTitle.setTextAppearance(subTitleTextAppearanceId)
    }

    private fun initTextColor(typedArray: TypedArray) {
        val titleColor = typedArray.getColor(
            R.styleable.DualTextView_titleTextColor,
            context.getColorByRes(R.color.colorOnSurface)
        )
        val subTitleColor = typedArray.getColor(
            R.styleable.DualTextView_subTitleTextColor,
            context.getColorByRes(R.color.colorOnSurfaceVariant)
        )
        _binding.title.setTextColor(titleColor)
        _binding.subTitle.setTextColor(subTitleColor)
    }

    private fun toOneLine() {
        // GONE rather than INVISIBLE, so the subtitle takes no space in the one-line row.
        _binding.subTitle.isGone = true
        minHeight = _oneLineHeight
    }

    private fun toTwoLine() {
        _binding.subTitle.isVisible = true
        minHeight = _twoLineHeight
    }
}
