/*
 * Exposes separate BottomSheetAction streams for team and conversation bottom sheets, and
 * collectors observe each one on its own.
 */
package com.zalvono.dschat.ui.callback

import com.zalvono.dschat.ui.state.list.BottomSheetAction
import kotlinx.coroutines.flow.Flow

interface IFlowableMainBottomNavigation {

    val teamBottomSheetActionFlow: Flow<BottomSheetAction>

    val conversationBottomSheetActionFlow: Flow<BottomSheetAction>
}
