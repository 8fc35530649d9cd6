package com.zalvono.dschat.ui.toolbar

import android.view.LayoutInflater
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.MenuMainToolbarMoreBinding
import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.widget.popupmenu.ChatPopupMenu

/**
 * The main toolbar's more menu: sort order (radio group), unread first and show hidden tab
 * (check items) and mark all as read. Every choice is reported through [_onAction].
 */
class MoreMenuPopupMenuHelper(
    inflater: LayoutInflater,
    private val _onAction: (Action) -> Unit
) : ChatPopupMenu<MenuMainToolbarMoreBinding>(MenuMainToolbarMoreBinding.inflate(inflater)) {

    sealed interface Action {
        data object AlphanumericSort : Action
        data object UpdatedTimeSort : Action
        data class UnreadFirst(val isEnabled: Boolean) : Action
        data class ShowHiddenTab(val isShow: Boolean) : Action
        data object MarkAllAsRead : Action
    }

    init {
        with(mBinding) {
            radioGroupSort.setOnCheckedChangeListener { id ->
                when (id) {
                    R.id.alphanumeric -> actionAndDismiss(Action.AlphanumericSort)
                    R.id.updated_time -> actionAndDismiss(Action.UpdatedTimeSort)
                }
            }
            unreadFirst.setOnClickListener {
                unreadFirst.isChecked = !unreadFirst.isChecked
                actionAndDismiss(Action.UnreadFirst(unreadFirst.isChecked))
            }
            showHiddenTab.setOnClickListener {
                showHiddenTab.isChecked = !showHiddenTab.isChecked
                actionAndDismiss(Action.ShowHiddenTab(showHiddenTab.isChecked))
            }
            markAllAsRead.setOnClickListener { actionAndDismiss(Action.MarkAllAsRead) }
        }
    }

    /** Shows the current options without reporting them as choices. */
    fun setup(listSortType: ListSortType, isUnreadFirst: Boolean, isShowHiddenTab: Boolean) = with(mBinding) {
        val sortId = when (listSortType) {
            ListSortType.Alphanumeric -> R.id.alphanumeric
            ListSortType.UpdatedTime -> R.id.updated_time
        }
        radioGroupSort.setCheckedViewId(sortId, isNotifyListener = false)
        unreadFirst.isChecked = isUnreadFirst
        showHiddenTab.isChecked = isShowHiddenTab
    }

    /** Turns "show hidden tab" on as if the user had chosen it (used by the list's hidden-tab hint). */
    fun enableShowHiddenTab() {
        if (mBinding.showHiddenTab.isChecked) return
        mBinding.showHiddenTab.isChecked = true
        _onAction(Action.ShowHiddenTab(true))
    }

    private fun actionAndDismiss(action: Action) {
        _onAction(action)
        dismiss()
    }
}
