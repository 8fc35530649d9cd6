/*
 * A compound button that inflates an icon and a label into itself and fills both from the
 * PostActionButton styleable attributes at construction. After that, the name property reads and
 * writes only the label.
 */
package com.zalvono.dschat.widget.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ButtonPostActionBinding
import com.zalvono.dschat.ext.orEmpty

class PostActionButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

	private val _binding = ButtonPostActionBinding.inflate(LayoutInflater.from(context), this, true)

	var name: String
		get() = _binding.name.text.orEmpty()
		set(value) {
			_binding.name.text = value
		}

	init {
		context.obtainStyledAttributes(attrs, R.styleable.PostActionButton, defStyleAttr, defStyleRes)
			.use {
				_binding.name.text = it.getString(R.styleable.PostActionButton_text)
				// A missing src attribute gives resource id 0, so the icon is left empty.
				val resid = it.getResourceId(R.styleable.PostActionButton_android_src, 0)
				_binding.image.setImageResource(resid)
			}
	}
}
