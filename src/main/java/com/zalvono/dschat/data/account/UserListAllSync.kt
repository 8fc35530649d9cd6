/*
 * Fetches all user data on IO, stores the license list, replaces the user list in a separately
 * launched job and saves the own profile if present.
 */
package com.zalvono.dschat.data.account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun AccountManager.syncUserListAllData() {
    val userListAllObservable = userEntry.fetchUserListAllData()
    val userListAllEntity = withContext(Dispatchers.IO) {
        userListAllObservable.oneshotAwait()
    }
    _licenseRepository.replaceAllUserLicenseList(userListAllEntity.userLicenseList)
    // The job is launched rather than awaited, so this function can return before the user list is
    // replaced.
    _userCoroutineScope.launch {
        ReplaceAllUserListSuspendLambda(this@syncUserListAllData, userListAllEntity)()
    }
    userListAllEntity.selfProfileVo?.let {
        _preferencesRepository.setFromProfileVo(it)
    }
}
