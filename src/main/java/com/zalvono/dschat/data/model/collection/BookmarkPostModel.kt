/*
 * Holds a bookmarked post as a CollectionPostModel, built from either a network PostVo or a stored
 * ChatPostEntity. The PostVo path takes postId as a separate argument. It turns a null type or
 * message into an empty string and a null url, bookmark, hashtag or reaction list into an empty
 * list. It maps each list element to its model with toModel. The entity path copies each field
 * across unchanged, because the entity already holds model-typed lists and non-null type and
 * message.
 */
package com.zalvono.dschat.data.model.collection

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.vo.chat.PostVo

data class BookmarkPostModel(
    override val postId: Long,
    override val channelId: Int?,
    override val threadId: Long?,
    override val creatorId: Int?,
    override val type: String,
    override val message: String,
    override val postVersion: Int?,
    override val createAt: Long?,
    override val updateAt: Long?,
    override val urlList: List<PostUrl>,
    override val fileList: List<PostFile>,
    override val bookmarkIdList: List<Long>,
    override val hashtagAdditionalList: List<Hashtag>,
    override val reactionList: List<Reaction>,
) : CollectionPostModel {

    companion object {
        /**
         * postId comes from the caller rather than from postVo. The file list is read through
         * getFilePropList() and, unlike the other lists, gets no orEmpty fallback here.
         */
        fun newInstance(postId: Long, postVo: PostVo): BookmarkPostModel {
            return with(postVo) {
                BookmarkPostModel(
                    postId = postId,
                    channelId = channelId,
                    threadId = threadId,
                    creatorId = creatorId,
                    type = type ?: "",
                    message = message ?: "",
                    postVersion = postVersion,
                    createAt = createAt,
                    updateAt = updateAt,
                    urlList = urlPropList.orEmpty().map { it.toModel() },
                    fileList = getFilePropList().map { it.toModel() },
                    bookmarkIdList = bookmarkIdList.orEmpty(),
                    hashtagAdditionalList = hashtagVoAdditionalList.orEmpty().map { it.toModel() },
                    reactionList = reactionVoList.orEmpty().map { it.toModel() },
                )
            }
        }

        /**
         * Copies every field by name, one to one, with no defaulting or mapping.
         */
        fun newInstance(post: ChatPostEntity): BookmarkPostModel {
            return with(post) {
                BookmarkPostModel(
                    postId = this.postId,
                    channelId = this.channelId,
                    threadId = this.threadId,
                    creatorId = this.creatorId,
                    type = this.type,
                    message = this.message,
                    postVersion = this.postVersion,
                    createAt = this.createAt,
                    updateAt = this.updateAt,
                    urlList = this.urlList,
                    fileList = this.fileList,
                    bookmarkIdList = this.bookmarkIdList,
                    hashtagAdditionalList = this.hashtagAdditionalList,
                    reactionList = this.reactionList,
                )
            }
        }
    }
}
