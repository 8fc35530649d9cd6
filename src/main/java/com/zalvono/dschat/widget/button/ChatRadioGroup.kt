package com.zalvono.dschat.widget.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get

/**
 * The container that handles checkable view status and the interaction between items.
 */
class ChatRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Keyed by view id, so children that share an id overwrite each other and only the last one is
     * tracked.
     */
    private val _checkableViewIdMap = mutableMapOf<Int, View>()
    private var _onCheckedChangeListener: ((Int) -> Unit)? = null
    private var _onItemClickListener: ((Int) -> Unit)? = null
    private var _prevCheckedId: Int? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only direct children present after inflation are registered. Nested views and children
        // added later are never tracked.
        for (index in 0 until childCount) {
            attachGroupIfCheckable(get(index))
        }
    }

    private fun attachGroupIfCheckable(view: View) {
        if (view is Checkable) {
            _checkableViewIdMap[view.id] = view
            // Replaces any click listener the child already had.
            view.setOnClickListener { setCheckedViewId(it.id) }
        }
    }

    /**
     * Used to check view by id and uncheck the other views.
     */
    fun setCheckedViewId(id: Int, isNotifyListener: Boolean = true) {
        // Unknown ids are ignored: nothing is checked and no listener fires.
        val targetCheckableView = _checkableViewIdMap[id] ?: return
        (targetCheckableView as? Checkable)?.isChecked = true
        _checkableViewIdMap.minus(id).values.forEach { uncheckableView ->
            (uncheckableView as? Checkable)?.isChecked = false
        }

        // The checked-change listener fires only when the id differs from the previous call. The
        // id is stored even without notifying, so a silent call followed by a click on the same
        // item reports no change.
        val prevCheckedId = _prevCheckedId
        _prevCheckedId = id
        (prevCheckedId == null || prevCheckedId != id)
            .takeIf { it && isNotifyListener }
            ?.apply { _onCheckedChangeListener?.invoke(id) }
        // Fires on every notifying call, including repeat clicks and programmatic selections.
        if (isNotifyListener) _onItemClickListener?.invoke(id)
    }

    /**
     * @return checked view id. `null` if not exist.
     */
    fun getCheckedViewId(): Int? = _checkableViewIdMap.values.find { it is Checkable && it.isChecked }?.id

    /**
     * Will be triggered whenever the checked item has changed.
     */
    fun setOnCheckedChangeListener(listener: (Int) -> Unit) {
        _onCheckedChangeListener = listener
    }

    /**
     * Will be triggered whenever any item has been clicked.
     */
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        _onItemClickListener = listener
    }
}
