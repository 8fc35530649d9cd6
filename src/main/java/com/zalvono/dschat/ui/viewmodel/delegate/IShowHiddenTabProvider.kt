/*
 * Exposes an observable flag for showing hidden tabs, plus a setter that changes it.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import kotlinx.coroutines.flow.StateFlow

interface IShowHiddenTabProvider {
    val isShowHiddenTabStateFlow: StateFlow<Boolean>

    fun setIsShowHiddenTab(isShow: Boolean)
}
