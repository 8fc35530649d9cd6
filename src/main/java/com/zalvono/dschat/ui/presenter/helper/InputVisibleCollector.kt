/*
 * Last stage of the input-visibility chain: it forwards each Apply setting's visibility flag to
 * the helper's view.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.FlowCollector

internal class InputVisibleCollector(private val helper: CommonPresenterHelper) : FlowCollector<CommonPresenterHelper.InputVisibleSetting.Apply> {
    override suspend fun emit(value: CommonPresenterHelper.InputVisibleSetting.Apply) {
        // If mMvpView is null when a value arrives, the safe call skips it and the value is not
        // kept.
        helper.mMvpView?.onInputIsVisibleRetrieved(value.isVisible)
    }
}
