/*
 * Holds one Boolean flag per action a user may take on a post, bundled as a Parcelable so it can
 * pass through a Bundle or saved state.
 */
package com.zalvono.dschat.ui.state.post.action

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every flag defaults to false, so an instance built without arguments denies every action and
 * grants only the flags passed in.
 */
@Parcelize
data class PostActionPermission(
    val isAllowReaction: Boolean = false,
    val isAllowHashTag: Boolean = false,
    val isAllowReply: Boolean = false,
    val isAllowBookmark: Boolean = false,
    val isAllowCopy: Boolean = false,
    val isAllowSelect: Boolean = false,
    val isAllowEdit: Boolean = false,
    val isAllowDelete: Boolean = false,
    val isAllowForward: Boolean = false,
    val isAllowSubscribe: Boolean = false,
    val isAllowRemind: Boolean = false,
    val isAllowPin: Boolean = false,
    val isAllowDownload: Boolean = false,
    val isAllowMemberConversationCallingAndChatting: Boolean = false,
) : Parcelable
