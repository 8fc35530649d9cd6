/*
 * Combines a scrollable chip group with a multi-autocomplete text field, sized and labelled from
 * styleable attributes in init. Each chip carries its model in its view tag, which the getChipList
 * overloads and replaceAllChips read back. A hierarchy listener keeps the text field's gravity in
 * step with whether any chips exist and forwards each add or removal to the caller's listener. A
 * key listener lets backspace on empty text first activate and then delete the last chip. The chip
 * scroll view only starts deciding whether to block parent touch interception once
 * setInterceptParentOnScrolling is called with a lifecycle scope.
 */
package com.zalvono.dschat.widget.chip

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ChipGroupInputLayoutBinding
import com.zalvono.dschat.databinding.ChipRemovableDenseBinding
import com.zalvono.dschat.ext.addRemovableChip
import com.zalvono.dschat.ext.isViewFullyVisible
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.widget.scroll.ChatScrollView
import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ChipGroupInputView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

	private val _binding = ChipGroupInputLayoutBinding.inflate(LayoutInflater.from(context), this)

	private val _scrollViewChipGroup: ChatScrollView
		get() = _binding.scrollViewChipGroup

	private val _chipGroup: ChipGroup
		get() = _binding.chipGroup

	val autoCompleteTextView: MsgMultiAutoCompleteTextView
		get() = _binding.autoCompleteTextView

	val isChipListEmpty: Boolean
		get() = _chipGroup.childCount == 0

	/**
	 * Conflated, so only the latest laid-out scroll view waits for the collector: a burst of
	 * layout passes collapses into one visibility check, and trySend never suspends.
	 */
	private val _layoutViewChannel = Channel<ChatScrollView>(Channel.CONFLATED)

	private val _onLayoutChangedListener by unsafeLazy {
		OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
			if (v is ChatScrollView) {
				_layoutViewChannel.trySend(v)
			}
		}
	}

	/**
	 * Starts a main-thread collector tied to scope, then registers the layout listener, so each
	 * relayout of the chip scroll view re-runs the check. When the chip group is not fully visible
	 * (for example, more rows of chips than the max height allows), the scroll view keeps the
	 * parent from intercepting touches so it can scroll itself.
	 */
	fun setInterceptParentOnScrolling(scope: LifecycleCoroutineScope) {
		scope.launch(Dispatchers.Main) {
			_layoutViewChannel.receiveAsFlow().collect { view ->
				val isChildVisible = view.isViewFullyVisible(_chipGroup)
				_scrollViewChipGroup.isAlwaysDisallowParentIntercept = !isChildVisible
			}
		}
		_scrollViewChipGroup.addOnLayoutChangeListener(_onLayoutChangedListener)
	}

	/**
	 * Because T is erased, as? T here only drops chips whose tag is null; every non-null tag is
	 * returned, and a mismatched T fails later, where the caller reads the elements.
	 */
	fun <T> getChipList(): List<T> {  //Note: T must be the super type of all types of chip.tag
		return kotlin.runCatching {
			_chipGroup.children
				.mapNotNull { it.tag as? T }
				.toList()
		}.onFailure {
			LoggerUtil.e("$TAG::getChipList unexpected failed(): ", it)
		}.getOrDefault(emptyList())
	}

	/**
	 * A tag that is not really a T fails inside mapping, within runCatching, so the whole result
	 * falls back to an empty list and the error is logged.
	 */
	fun <T, R> getChipList(mapping: (T) -> R): List<R> {  //Note: T must be the super type that match chip.tag type
		return kotlin.runCatching {
			_chipGroup.children
				.mapNotNull { (it.tag as? T)?.let(mapping) }
				.toList()
		}.onFailure {
			LoggerUtil.e("$TAG::getChipList unexpected failed(): ", it)
		}.getOrDefault(emptyList())
	}

	fun addRemovableChip(chip: RemovableChip) {
		_chipGroup.addRemovableChip(chip)
	}

	/**
	 * Tags that are not RemovableChip are skipped. When predicate returns an equal value the chip
	 * is left alone; otherwise its tag and label are swapped in place without re-adding the view,
	 * so neither the add nor the remove listener fires.
	 */
	fun replaceAllChips(predicate: (RemovableChip) -> RemovableChip) {
		_chipGroup.children.forEach {
			val chip = it.tag as? RemovableChip ?: return@forEach
			predicate(chip).also { newChip ->
				if (chip == newChip) return@forEach

				it.tag = newChip
				ChipRemovableDenseBinding.bind(it).root.text = newChip.showName
			}
		}
	}

	fun removeAllChips() {
		_chipGroup.removeAllViews()
	}

	private var onChipRemovedListener: OnChipRemovedListener = object : OnChipRemovedListener {
		override fun onChipRemoved(chip: Chip) {}
	}

	private var onChipAddedListener: OnChipAddedListener = object : OnChipAddedListener {
		override fun onChipAdded(chip: Chip) {}
	}

	fun setOnChipRemovedListener(listener: OnChipRemovedListener) { onChipRemovedListener = listener }

	fun setOnChipAddedListener(listener: OnChipAddedListener) { onChipAddedListener = listener }

	private fun setListener(chipGroup: ChipGroup) {
		chipGroup.setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
			override fun onChildViewAdded(parent: View, child: View) {
				autoCompleteTextView.gravity = Gravity.BOTTOM
				onChipAddedListener.onChipAdded(child as Chip)
			}

			override fun onChildViewRemoved(parent: View, child: View) {
				if (chipGroup.childCount == 0) {
					autoCompleteTextView.gravity = Gravity.CENTER_VERTICAL
				}
				onChipRemovedListener.onChipRemoved(child as Chip)
			}
		})
	}

	private fun setListener(autoCompleteTextView: MsgMultiAutoCompleteTextView, chipGroup: ChipGroup) {
		// Backspace on empty text works in two presses: the first activates the last chip and the
		// second removes it, which fires the removal listener. Returning false leaves every key to
		// the text field's default handling.
		autoCompleteTextView.setOnKeyListener { _, _, event ->
			when {
				//empty text and delete pressed
				autoCompleteTextView.text.isNullOrEmpty()
					&& (event.action == KeyEvent.ACTION_DOWN
					&& event.keyCode == KeyEvent.KEYCODE_DEL) -> {

					if (chipGroup.childCount == 0) {
						return@setOnKeyListener false
					}

					if ((chipGroup.getChildAt(chipGroup.childCount - 1) as Chip).isActivated) {
						chipGroup.removeView(chipGroup.getChildAt(chipGroup.childCount - 1))
					} else {
						(chipGroup.getChildAt(chipGroup.childCount - 1) as Chip).isActivated = true
					}
				}
			}

			false
		}
	}

	init {
		context.obtainStyledAttributes(attrs, R.styleable.ChipGroupInputView, defStyleAttr, defStyleRes).use {
			_binding.scrollViewChipGroup.updateLayoutParams<LayoutParams> {
				topMargin = it.getDimensionPixelSize(
					R.styleable.ChipGroupInputView_chipGroupTopMargin, 0
				)
				matchConstraintMaxHeight = it.getDimensionPixelSize(
					R.styleable.ChipGroupInputView_chipGroupMaxHeight,
					resources.getDimensionPixelSize(R.dimen.chip_group_max_height)
				)
			}

			_binding.textInputLayout.apply {
				placeholderText = it.getString(R.styleable.ChipGroupInputView_placeholderText)
				hint = it.getString(R.styleable.ChipGroupInputView_hint)
			}

			autoCompleteTextView.run {
				imeOptions = it.getInt(
					R.styleable.ChipGroupInputView_android_imeOptions, EditorInfo.IME_FLAG_NO_FULLSCREEN
				)
			}
		}

		setListener(_chipGroup)
		setListener(autoCompleteTextView, _chipGroup)
	}

	fun interface OnChipRemovedListener {
		fun onChipRemoved(chip: Chip)
	}

	fun interface OnChipAddedListener {
		fun onChipAdded(chip: Chip)
	}

	companion object {
		private val TAG = ChipGroupInputView::class.simpleName.orEmpty()
	}
}
