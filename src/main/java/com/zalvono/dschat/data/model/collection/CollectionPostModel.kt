/*
 * Describes a collected post for display as a read-only contract that extends the post-header
 * interface with ids, timestamps, message text and attached URLs, files, hashtags and reactions,
 * plus checks derived from those fields.
 */
package com.zalvono.dschat.data.model.collection

import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.state.post.header.IPostHeaderPost

interface CollectionPostModel : IPostHeaderPost {
    val postId: Long
    val channelId: Int?
    override val createAt: Long?
    val threadId: Long?
    val updateAt: Long?
    val creatorId: Int?
    val type: String
    override val bookmarkIdList: List<Long>
    val message: String
    val postVersion: Int?
    val urlList: List<PostUrl>
    val fileList: List<PostFile>
    val hashtagAdditionalList: List<Hashtag>
    val reactionList: List<Reaction>

    override fun isCreated(): Boolean {
        return true
    }

    /**
     * A post counts as edited only when updateAt, after orZero, is above zero.
     */
    fun isCreatedEdited(): Boolean {
        return isCreated() && updateAt.orZero() > 0
    }

    /**
     * Only a postVersion of exactly 1 counts, so null or any other version returns false.
     */
    fun isCreatedAtOldChat(): Boolean {
        return postVersion == 1
    }
}
