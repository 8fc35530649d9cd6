/*
 * Runs a supplied suspend refresh, then calls RefreshCompletedAction once the lifecycle owner is
 * at least STARTED.
 */
package com.zalvono.dschat.ui.presenter.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class RefreshListCoroutine(
    private val refreshAction: (suspend () -> Unit),
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>
) : (suspend (CoroutineScope) -> Unit) {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        refreshAction.invoke()
        // If the scope was cancelled during the refresh, this throws and the view is never told.
        coroutineScope.ensureActive()

        // Notify the view only once the owner is at least STARTED
        helper._lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
            RefreshCompletedAction(helper).invoke()
        }
    }
}
