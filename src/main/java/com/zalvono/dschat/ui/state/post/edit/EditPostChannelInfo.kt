/*
 * Works out, for the post editing screen, whether the user may send messages in the channel and
 * may edit this post, and carries the given hashtag list along unchanged. The companion factory
 * runs both permission helpers on the IO dispatcher and packs their answers into the data class.
 */
package com.zalvono.dschat.ui.state.post.edit

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class EditPostChannelInfo(
    val isAllowSendMessage: Boolean,
    val isAllowEditMessage: Boolean,
    val hashtagList: List<String>
) {
    companion object {
        suspend fun newInstance(
            channel: ChatChannelEntity,
            permission: ChannelPermission,
            hashtagList: List<String>,
            post: ChatPostEntity,
            licenseMap: Map<Long, ILicenseType>,
            postUiActionPermissionHelper: PostUiActionPermissionHelper,
            channelPostPermissionHelper: ChannelPostPermissionHelper
        ): EditPostChannelInfo = withContext(Dispatchers.IO) {
            // Send permission depends only on the channel and permission, while edit permission
            // also needs the post and the license map, so the result is specific to this post.
            EditPostChannelInfo(
                channelPostPermissionHelper.isAllowSendMessage(channel, permission),
                postUiActionPermissionHelper.isAllowPostEdit(post, channel, permission, licenseMap),
                hashtagList
            )
        }
    }
}
