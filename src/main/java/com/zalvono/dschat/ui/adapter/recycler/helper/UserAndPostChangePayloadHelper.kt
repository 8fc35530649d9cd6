/*
 * Decides, one display section at a time, whether an old and a new chat post or user differ enough
 * to be redrawn, with each check comparing only the fields that feed its section. Every method is
 * stateless apart from the injected preferences and user status helpers, which only the avatar
 * check reads. The optional extra arguments default to null, so a caller that omits both sides
 * gets no change from those terms.
 */
package com.zalvono.dschat.ui.adapter.recycler.helper

import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.avatar.PostAvatar
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import javax.inject.Inject

@UserScope
class UserAndPostChangePayloadHelper @Inject constructor(
    private val _preferencesHelper: PreferencesHelper,
    private val _userStatusHelper: UserStatusHelper,
) {

    /**
     * Builds a PostAvatar for each user and compares them with !=, so the result depends on
     * PostAvatar's equality. A null license map is replaced by an empty one, so null on one side
     * and an empty map on the other count as equal.
     */
    fun isPostAvatarChanged(
        oldUser: ChatUserEntity,
        newUser: ChatUserEntity,
        oldLicenseMap: Map<Long, ILicenseType>? = null,
        newLicenseMap: Map<Long, ILicenseType>? = null,
    ): Boolean {
        // The preference is read once so both avatars are built with the same username format, and
        // only a user difference can make them unequal.
        val preferUsernameFormat: PreferUsernameFormat = _preferencesHelper.preferUsernameFormat
        return PostAvatar.newInstance(
            oldUser,
            preferUsernameFormat,
            _userStatusHelper,
            oldLicenseMap ?: emptyMap(),
        ) != PostAvatar.newInstance(
            newUser,
            preferUsernameFormat,
            _userStatusHelper,
            newLicenseMap ?: emptyMap(),
        )
    }

    /**
     * Bookmark lists are compared by element equality without null normalisation, so null on one
     * side and an empty list on the other counts as a change, unlike the license maps above.
     */
    fun isPostHeaderChanged(
        oldUser: ChatUserEntity,
        newUser: ChatUserEntity,
        oldBookmarkList: List<BookmarkInfo>? = null,
        newBookmarkList: List<BookmarkInfo>? = null,
    ): Boolean {
        return oldUser.username != newUser.username ||
                oldUser.nickname != newUser.nickname ||
                oldBookmarkList != newBookmarkList
    }

    fun isPostMessageChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
    ): Boolean {
        // A differing updateAt alone returns true, so an edit that leaves the text identical still
        // counts as changed.
        return oldPost.message != newPost.message ||
                oldPost.updateAt != newPost.updateAt
    }

    fun isPostFileChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
        oldFileActionPermission: PostFileActionPermission? = null,
        newFileActionPermission: PostFileActionPermission? = null,
    ): Boolean {
        // Any one of three differences flags the file section: the file list, the temporary file
        // map, or the action permission.
        return oldPost.fileList != newPost.fileList ||
                oldPost.tmpFileMap != newPost.tmpFileMap ||
                oldFileActionPermission != newFileActionPermission
    }

    fun isPostUrlChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
        oldIsHidePostUrlPreview: Boolean? = null,
        newIsHidePostUrlPreview: Boolean? = null,
    ): Boolean {
        // When both hide flags are left null, only urlList decides the result; null against false
        // counts as a change.
        return oldPost.urlList != newPost.urlList ||
                oldIsHidePostUrlPreview != newIsHidePostUrlPreview
    }

    fun isPostChipChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
    ): Boolean {
        // Hashtags and reactions share one check, so a change in either one flags the chip
        // section.
        return oldPost.hashtagAdditionalList != newPost.hashtagAdditionalList ||
                oldPost.reactionList != newPost.reactionList
    }

    fun isPostVoteChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
    ): Boolean {
        return oldPost.vote != newPost.vote
    }

    fun isPostStateChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
    ): Boolean {
        return oldPost.state != newPost.state
    }

    fun isPostAttachmentChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
    ): Boolean {
        return oldPost.attachmentList != newPost.attachmentList
    }

    fun isPostMeetChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
    ): Boolean {
        return oldPost.meet != newPost.meet
    }

    fun isPostSystemChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
    ): Boolean {
        return oldPost.system != newPost.system
    }

    fun isPostCommentCountChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
    ): Boolean {
        return oldPost.commentCount != newPost.commentCount
    }

    fun isPostBookmarkChanged(
        oldPost: ChatPostEntity,
        newPost: ChatPostEntity,
    ): Boolean {
        // Compares the post's own bookmark ids, which is separate from the BookmarkInfo lists
        // checked in isPostHeaderChanged.
        return oldPost.bookmarkIdList != newPost.bookmarkIdList
    }
}
