/*
 * A suspending consumer that passes a fetched PermissionGetByUserVo to
 * AccountManager.setMyUserPermission.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.vo.chat.PermissionGetByUserVo

internal class PermissionVoDeferredSetter(private val accountManager: AccountManager) :
    suspend (PermissionGetByUserVo) -> Unit {

    override suspend operator fun invoke(permissionGetByUserVo: PermissionGetByUserVo) =
        accountManager.setMyUserPermission(permissionGetByUserVo)
}
