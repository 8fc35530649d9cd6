/*
 * Checks channel posting permissions. An owner role is always allowed; otherwise a null permission
 * or null flag counts as allowed, and only an explicit false denies.
 */
package com.zalvono.dschat.ui.helper

import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.model.IRole
import com.zalvono.dschat.data.model.isOwner
import com.zalvono.dschat.data.model.permission.isAllow
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject

@UserScope
class ChannelPostPermissionHelper @Inject constructor() {

    fun isAllowSendMessage(role: IRole, permission: ChannelPermission?): Boolean {
        // For example, a null permission yields null != false, which is true, so sending is
        // allowed.
        return role.isOwner() || permission?.sendMessage?.isAllow() != false
    }

    fun isAllowForwardMessage(role: IRole, permission: ChannelPermission?): Boolean {
        return role.isOwner() || permission?.isAllowForward != false
    }

    fun isAllowMentionAll(role: IRole, permission: ChannelPermission?): Boolean {
        return role.isOwner() || permission?.isAllowMentionAll != false
    }

    fun isAllowMentionHere(role: IRole, permission: ChannelPermission?): Boolean {
        return role.isOwner() || permission?.isAllowMentionHere != false
    }
}
