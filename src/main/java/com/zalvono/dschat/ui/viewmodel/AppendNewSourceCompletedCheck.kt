/*
 * Reports appending as complete only when the resource count is exactly zero.
 */
package com.zalvono.dschat.ui.viewmodel

private suspend fun appendNewSourceCompletedCheck(resourceCount: Int): Boolean {
    return resourceCount == 0
}
