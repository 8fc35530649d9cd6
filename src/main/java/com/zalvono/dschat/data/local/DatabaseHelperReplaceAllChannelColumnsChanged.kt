/*
 * Passes the given id set unchanged to the supplied deletion callback and returns its result.
 */
package com.zalvono.dschat.data.local

private suspend fun replaceAllChannelColumnsChanged(
    oriIdList: Set<Int>,
    onDeleteChannelIdSet: suspend (Set<Int>) -> Unit
) = onDeleteChannelIdSet(oriIdList)
