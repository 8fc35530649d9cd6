package com.zalvono.dschat.data.local.room.entity.remote

import com.zalvono.dschat.data.local.room.entity.BaseChatEntity
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.data.model.Attachment
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.PostForward
import com.zalvono.dschat.data.model.PostMeet
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.model.Vote

/**
 * Common post fields for the post entities.
 */
abstract class RemoteChatPostEntity(
    val postId: Long,
    val postVersion: Int?,
    val channelId: Int?,
    val threadId: Long?,
    val type: String,
    val message: String,
    val mentionList: List<Int>,
    val creatorId: Int?,
    val commentCount: Int?,
    val createAt: Long?,
    val updateAt: Long?,
    val lastPinAt: Long?,
    val urlList: List<PostUrl>,
    val fileList: List<PostFile>,
    val system: PostSystem?,
    val hashtagAdditionalList: List<Hashtag>,
    val reactionList: List<Reaction>,
    val bookmarkIdList: List<Long>,
    val isSticky: Boolean,
    val forward: PostForward?,
    val remindAt: Long?,
    val vote: Vote?,
    val meet: PostMeet?,
    val attachmentList: List<Attachment>,
) : BaseChatEntity()
