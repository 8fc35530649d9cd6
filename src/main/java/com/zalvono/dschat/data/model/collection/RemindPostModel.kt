/*
 * Holds a post with a reminder as an immutable CollectionPostModel that adds a remindAt time. It
 * can be built from a PostVo with a post id supplied separately, or copied from a stored
 * ChatPostEntity. Both factories fill the same fields, but only the PostVo path has to supply
 * defaults and convert nested values.
 */
package com.zalvono.dschat.data.model.collection

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.vo.chat.PostVo

/**
 * remindAt is the one field beyond CollectionPostModel, and like the others it takes part in the
 * generated equals, hashCode and copy.
 */
data class RemindPostModel(
    override val postId: Long,
    override val channelId: Int?,
    override val threadId: Long?,
    override val creatorId: Int?,
    override val type: String,
    override val message: String,
    override val postVersion: Int?,
    override val createAt: Long?,
    override val updateAt: Long?,
    val remindAt: Long?,
    override val urlList: List<PostUrl>,
    override val fileList: List<PostFile>,
    override val bookmarkIdList: List<Long>,
    override val hashtagAdditionalList: List<Hashtag>,
    override val reactionList: List<Reaction>
) : CollectionPostModel {
    companion object {
        /**
         * The post id is taken from the caller, not from postVo. A null type or message becomes an
         * empty string, and each nullable list becomes empty before its elements are mapped with
         * toModel.
         */
        fun newInstance(postId: Long, postVo: PostVo): RemindPostModel {
            return RemindPostModel(
                postId = postId,
                channelId = postVo.channelId,
                threadId = postVo.threadId,
                creatorId = postVo.creatorId,
                type = postVo.type ?: "",
                message = postVo.message ?: "",
                postVersion = postVo.postVersion,
                createAt = postVo.createAt,
                updateAt = postVo.updateAt,
                remindAt = postVo.propVo?.remindAt,
                urlList = postVo.urlPropList.orEmpty().map { it.toModel() },
                fileList = postVo.getFilePropList().map { it.toModel() },
                bookmarkIdList = postVo.bookmarkIdList.orEmpty(),
                hashtagAdditionalList = postVo.hashtagVoAdditionalList.orEmpty().map { it.toModel() },
                reactionList = postVo.reactionVoList.orEmpty().map { it.toModel() }
            )
        }

        /**
         * Copies the stored row field by field, and its lists are passed through without
         * conversion.
         */
        fun newInstance(post: ChatPostEntity): RemindPostModel {
            return RemindPostModel(
                postId = post.postId,
                channelId = post.channelId,
                threadId = post.threadId,
                creatorId = post.creatorId,
                type = post.type,
                message = post.message,
                postVersion = post.postVersion,
                createAt = post.createAt,
                updateAt = post.updateAt,
                remindAt = post.remindAt,
                urlList = post.urlList,
                fileList = post.fileList,
                bookmarkIdList = post.bookmarkIdList,
                hashtagAdditionalList = post.hashtagAdditionalList,
                reactionList = post.reactionList
            )
        }
    }
}
