/*
 * Shows the more-actions menu for a reminder card. The click listeners are attached once in init,
 * but they read the reminder from _item, so setup must run before the menu is shown; until then,
 * taps do nothing. setup also hides the edit row when the reminder has no description, and hides
 * the divider above delete with it. Each tap sends one Action to the callback, clears _item and
 * dismisses, so later taps send nothing.
 */
package com.zalvono.dschat.widget.popupmenu

import android.view.LayoutInflater
import android.view.View
import com.zalvono.dschat.databinding.MenuReminderCardMoreBinding
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.card.CardInfoDescription

class ReminderCardPopupMenu(inflater: LayoutInflater, private val _callback: (Action) -> Unit) :
    ChatPopupMenu<MenuReminderCardMoreBinding>(MenuReminderCardMoreBinding.inflate(inflater)) {

    sealed interface Action {
        data class EditReminder(val postId: Long, val threadId: Long?, val remindAt: Long, val description: CardInfoDescription) : Action
        data class Delete(val postId: Long) : Action
    }

    /**
     * Filled by setup and set back to null after an action fires; while it is null, both click
     * listeners do nothing.
     */
    private var _item: CollectionCardInfo.Reminder? = null

    init {
        setEditReminder(mBinding)
        setDelete(mBinding)
    }

    fun setup(item: CollectionCardInfo.Reminder) {
        _item = item

        updateEditReminder(mBinding, item)
        // Must run after updateEditReminder, because it reads the edit row's visibility that was
        // just set there.
        updateDividerDelete(mBinding)
    }

    private fun setEditReminder(binding: MenuReminderCardMoreBinding) {
        binding.editReminder.setOnClickListener {
            _item?.let { reminder ->
                actionAndDismiss(_callback, Action.EditReminder(reminder.postId, reminder.threadId, reminder.remindAt, reminder.description))
            }
        }
    }

    private fun setDelete(binding: MenuReminderCardMoreBinding) {
        binding.delete.setOnClickListener {
            _item?.let {
                actionAndDismiss(_callback, Action.Delete(it.postId))
            }
        }
    }

    private fun updateEditReminder(binding: MenuReminderCardMoreBinding, item: CollectionCardInfo.Reminder) {
        binding.editReminder.run {
            val description = item.description
            visibility = if (description !is CardInfoDescription.None) View.VISIBLE else View.GONE
        }
    }

    private fun updateDividerDelete(binding: MenuReminderCardMoreBinding) {
        binding.dividerDelete.visibility = if (binding.editReminder.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    private fun actionAndDismiss(callback: (Action) -> Unit, action: Action) {
        callback(action)
        // The action already holds the reminder's values, so clearing _item here does not change
        // what the callback received.
        _item = null
        dismiss()
    }
}
