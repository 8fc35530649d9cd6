/*
 * Suspending top-level action that returns immediately without touching any state.
 */
package com.zalvono.dschat.data.account.repository

internal suspend fun loadMoreBookmarkPostListAction() {
}
