/*
 * A checkable dialog row whose label comes from XML or setText, and which toggling can only check,
 * never uncheck.
 */
package com.zalvono.dschat.widget.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.RadioButtonDialogBinding
import com.zalvono.dschat.widget.CheckableConstraintLayout

class ChatDialogRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : CheckableConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Declared before the init block because Kotlin runs initializers in declaration order and the
     * text setter called there needs the binding.
     */
    private val _binding = RadioButtonDialogBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ChatDialogRadioButton, defStyleAttr, defStyleRes).use {
            text = it.getString(R.styleable.ChatDialogRadioButton_text)
        }
    }

    var text: CharSequence?
        get() = _binding.name.text
        set(value) {
            _binding.name.text = value
        }

    fun setText(@StringRes resId: Int) {
        text = context.getString(resId)
    }

    /**
     * Clicking an already checked row leaves it checked; the row is unchecked only when isChecked
     * is set to false directly, as ChatRadioGroup does.
     */
    override fun toggle() {
        // Prevent uncheck the view. Only check after user clicks it.
        isChecked = true
    }
}
