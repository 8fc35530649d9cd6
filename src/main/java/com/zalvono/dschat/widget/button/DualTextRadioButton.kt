/*
 * A checkable row with a title and an optional subtitle, filled from XML attributes or the title
 * and subTitle properties. A null or empty subtitle is hidden and the minimum height drops to the
 * one-line row height; otherwise the two-line height applies. Horizontal and vertical padding come
 * from the android padding attributes, with dimension fallbacks, and toggling only ever checks the
 * row.
 */
package com.zalvono.dschat.widget.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.RadioButtonDualTextBinding
import com.zalvono.dschat.widget.CheckableConstraintLayout

class DualTextRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : CheckableConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val _binding = RadioButtonDualTextBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read before init runs, since the subTitle setter called there uses both heights.
     */
    private val _oneLineHeight = context.resources.getDimensionPixelSize(R.dimen.one_line_row_regular_height)
    private val _twoLineHeight = context.resources.getDimensionPixelSize(R.dimen.two_line_row_regular_height)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DualTextRadioButton, defStyleAttr, defStyleRes).use {
            title = it.getString(R.styleable.DualTextRadioButton_title)
            subTitle = it.getString(R.styleable.DualTextRadioButton_subTitle)

            // The horizontal value is used for both start and end, and the vertical value for both
            // top and bottom.
            val startPadding = it.getDimensionPixelSize(
                R.styleable.DualTextRadioButton_android_paddingHorizontal,
                context.resources.getDimensionPixelSize(R.dimen.dual_text_horizontal_padding)
            )
            val topPadding = it.getDimensionPixelSize(
                R.styleable.DualTextRadioButton_android_paddingVertical,
                context.resources.getDimensionPixelSize(R.dimen.dual_text_vertical_padding)
            )
            setPadding(startPadding, topPadding, startPadding, topPadding)
        }
    }

    var title: CharSequence?
        get() = _binding.title.text
        set(value) {
            _binding.title.text = value
        }

    var subTitle: CharSequence?
        get() = _binding.subTitle.text
        set(value) {
            _binding.subTitle.text = value
            // For example, a subTitle of "" sets the view to GONE so it takes no space, and the
            // row keeps only the one-line minimum height.
            if (value.isNullOrEmpty()) {
                _binding.subTitle.visibility = View.GONE
                minHeight = _oneLineHeight
            } else {
                _binding.subTitle.visibility = View.VISIBLE
                minHeight = _twoLineHeight
            }
        }

    override fun toggle() {
        // Prevent uncheck the view. Only check after user clicks it.
        isChecked = true
    }
}
