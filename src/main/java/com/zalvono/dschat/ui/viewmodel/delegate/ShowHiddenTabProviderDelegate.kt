/*
 * Keeps a show-hidden-tab flag in memory, starting as true, which the setter overwrites
 * unconditionally.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ShowHiddenTabProviderDelegate : IShowHiddenTabProvider {
    override val isShowHiddenTabStateFlow = MutableStateFlow(true)

    override fun setIsShowHiddenTab(isShow: Boolean) {
        isShowHiddenTabStateFlow.update { isShow }
    }
}
