/*
 * Decides whether the current user may delete a chat post. The conditions after ownership are
 * shared in a public method that also serves the edit case. The rules run in this order: an
 * isSynobot channel always allows; then the edit-message permission must be granted; then the post
 * must be within the allowed age; then the channel's user status must pass.
 */
package com.zalvono.dschat.ui.helper

import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.isSynobot
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@UserScope
class PostDeletePermissionHelper @Inject constructor(
    private val _preferencesHelper: PreferencesHelper,
    private val _permissionRepository: PermissionRepository,
    private val _userStatusHelper: UserStatusHelper,
) {
    private val _selfId
        get() = _preferencesHelper.myUserId

    fun isAllowPostDelete(
        post: ChatPostEntity,
        channel: ChatChannelEntity,
        licenseMap: Map<Long, ILicenseType>,
    ): Boolean {
        // Only the creator may delete. A null createAt also returns false.
        if (post.creatorId != _selfId) return false
        return isAllowPostEditOrDeleteCommon(post.createAt ?: return false, channel, licenseMap)
    }

    fun isAllowPostEditOrDeleteCommon(
        createAt: Long,
        channel: ChatChannelEntity,
        licenseMap: Map<Long, ILicenseType>,
    ): Boolean {
        // isSynobot channels skip the permission, time and user-status checks below.
        if (channel.isSynobot) return true
        if (_permissionRepository.isAllowEditMessage.not()) return false

        val expireTime = _permissionRepository.allowEditMessageInMinute.toDuration(DurationUnit.MINUTES)
        val timePassed = (System.currentTimeMillis() - createAt).toDuration(DurationUnit.MILLISECONDS)

        // A non-positive minute limit means no time limit. With a limit of 10 minutes, a post
        // created 11 minutes ago is refused.
        if (expireTime.isPositive() && timePassed > expireTime) return false
        if (_userStatusHelper.isAnonymousOrChatbotDisabled(channel, channel.userList, licenseMap)) return false

        return true
    }
}
