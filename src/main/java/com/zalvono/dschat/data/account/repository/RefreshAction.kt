/*
 * Runs the given suspending refresh lambda once, propagating any exception it throws.
 */
package com.zalvono.dschat.data.account.repository

internal suspend fun refreshAction(refreshAction: suspend () -> Unit) {
    refreshAction()
}
