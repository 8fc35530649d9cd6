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
    open val postId: Long,
    open val postVersion: Int?,
    open val channelId: Int?,
    open val threadId: Long?,
    open val type: String,
    open val message: String,
    open val mentionList: List<Int>,
    open val creatorId: Int?,
    open val commentCount: Int?,
    open val createAt: Long?,
    open val updateAt: Long?,
    open val lastPinAt: Long?,
    open val urlList: List<PostUrl>,
    open val fileList: List<PostFile>,
    open val system: PostSystem?,
    open val hashtagAdditionalList: List<Hashtag>,
    open val reactionList: List<Reaction>,
    open val bookmarkIdList: List<Long>,
    open val isSticky: Boolean,
    open val forward: PostForward?,
    open val remindAt: Long?,
    open val vote: Vote?,
    open val meet: PostMeet?,
    open val attachmentList: List<Attachment>,
) : BaseChatEntity()
