/*
 * Inflates the checkbox row layout into this checkable container and fills its label from the
 * ChatDialogCheckbox text attribute.
 */
package com.zalvono.dschat.widget.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.CheckboxDialogBinding
import com.zalvono.dschat.widget.CheckableConstraintLayout

class ChatDialogCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : CheckableConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        val binding = CheckboxDialogBinding.inflate(LayoutInflater.from(context), this, true)
        // use releases the TypedArray once it has been read; when the attribute is absent,
        // getString returns null and the label is left empty.
        context.obtainStyledAttributes(attrs, R.styleable.ChatDialogCheckbox, defStyleAttr, defStyleRes).use {
            binding.name.text = it.getString(R.styleable.ChatDialogCheckbox_text)
        }
    }
}
