/*
 * Scope extension that uses no scope member; it just awaits the refresh lambda once.
 */
package com.zalvono.dschat.data.account.repository

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.refreshInScope(refreshAction: suspend () -> Unit) {
    refreshAction()
}
