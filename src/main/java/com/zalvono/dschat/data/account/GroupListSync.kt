/*
 * Fetches the group list, awaits its first emission on the IO dispatcher, then replaces all stored
 * groups with it.
 */
package com.zalvono.dschat.data.account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccountManager.syncGroupList() {
    val groupListObservable = groupEntry.fetchGroupList()
    val groupList = withContext(Dispatchers.IO) {
        groupListObservable.awaitGroupList()
    }
    _groupRepository.replaceAllGroupList(groupList)
}
