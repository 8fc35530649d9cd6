/*
 * Swaps the database's stored user list for the users carried in the supplied full user-list data.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.vo.chat.data.UserListAllData

internal class ReplaceAllUserListSuspendLambda(
    private val manager: AccountManager,
    private val allData: UserListAllData
) {

    suspend operator fun invoke() {
        manager._databaseHelper.replaceAllUserList(allData.userList)
    }
}
