package com.zalvono.dschat.ui.state.list

sealed interface BottomSheetAction {
    data object FocusUnread : BottomSheetAction
}
