/*
 * Models a chat post in one of three shapes (normal text, voice message, sticker) so that it can
 * be passed between Android components as a Parcelable. Each variant is built from a
 * ChatPostEntity by its companion newInstance. It is flattened by writeToParcel and rebuilt by its
 * nested Creator, which must read the fields in exactly the order they were written. The shared
 * properties on the interface let callers read the post, channel and thread ids without first
 * checking which variant they hold.
 */
package com.zalvono.dschat.ui.state.post

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper

/**
 * Being sealed, a when over PostInfo is exhaustive with the three variants below, so adding a
 * variant forces every such when to handle it.
 */
sealed interface PostInfo : Parcelable {
    val postId: Long
    val channelId: Int
    /**
     * A null thread id is kept across parceling by writing a presence flag before the value.
     */
    val threadId: Long?
    val isThreadParent: Boolean
    val isOldChatPost: Boolean

    /**
     * Carries the message text, state, subscription, pin flag and bookmark ids of an ordinary
     * post.
     */
    data class Normal(
        override val postId: Long,
        override val threadId: Long?,
        override val isThreadParent: Boolean,
        override val isOldChatPost: Boolean,
        override val channelId: Int,
        val state: Int,
        val isSubscribed: Boolean,
        val isPinned: Boolean,
        val message: String,
        val bookmarkIdList: List<Long> = emptyList()
    ) : PostInfo {
        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes postId, the thread flag and optional value, isThreadParent, isOldChatPost,
         * channelId, state, isSubscribed, isPinned, message, then the bookmark count and ids.
         * Creator.createFromParcel reads in this same order, so moving one write without the
         * matching read shifts every later field. channelId sits after the flags here, but right
         * after postId in the other two variants.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(postId)
            // Nullable thread id is written as a presence flag followed by the value
            val threadId = threadId
            if (threadId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(threadId)
            }
            // Booleans go out as 1 or 0, and the reader treats any nonzero int as true.
            dest.writeInt(if (isThreadParent) 1 else 0)
            dest.writeInt(if (isOldChatPost) 1 else 0)
            dest.writeInt(channelId)
            dest.writeInt(state)
            dest.writeInt(if (isSubscribed) 1 else 0)
            dest.writeInt(if (isPinned) 1 else 0)
            dest.writeString(message)
            // The count tells the reader how many longs follow. For example, [7, 9] writes 2, 7,
            // 9, and an empty list writes only 0.
            dest.writeInt(bookmarkIdList.size)
            for (item in bookmarkIdList) {
                dest.writeLong(item)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Normal> = Creator()

            /**
             * A null channelId on the entity becomes 0 through orZero. Subscription is asked of
             * the helper for this channel and post id, not read from the entity.
             */
            fun newInstance(
                post: ChatPostEntity,
                channel: ChatChannelEntity,
                channelThreadSubscribeHelper: ChannelThreadSubscribeHelper
            ): Normal {
                return Normal(
                    postId = post.postId,
                    threadId = post.threadId,
                    isThreadParent = post.isThreadParent(),
                    isOldChatPost = post.isCreatedAtOldChat(),
                    channelId = post.channelId.orZero(),
                    state = post.state,
                    isSubscribed = channelThreadSubscribeHelper.isThreadSubscribed(channel, post.postId),
                    isPinned = post.isPinned(),
                    message = post.message,
                    bookmarkIdList = post.bookmarkIdList,
                )
            }
        }

        class Creator : Parcelable.Creator<Normal> {
            override fun createFromParcel(parcel: Parcel): Normal {
                val postId = parcel.readLong()
                // When the flag is 0 no long is read, so a null thread id takes one int from the
                // parcel and a present one takes an int and a long.
                val threadId = if (parcel.readInt() == 0) null else parcel.readLong()
                val isThreadParent = (parcel.readInt() != 0)
                val isOldChatPost = (parcel.readInt() != 0)
                val channelId = parcel.readInt()
                val state = parcel.readInt()
                val isSubscribed = (parcel.readInt() != 0)
                val isPinned = (parcel.readInt() != 0)
                // Throws if the parcel yields a null string here, for example when the read
                // position has drifted.
                val message = parcel.readString()!!
                val size = parcel.readInt()
                val bookmarkIds = mutableListOf<Long>()
                for (i in 0 until size) {
                    bookmarkIds.add(parcel.readLong())
                }
                return Normal(
                    postId = postId,
                    threadId = threadId,
                    isThreadParent = isThreadParent,
                    isOldChatPost = isOldChatPost,
                    channelId = channelId,
                    state = state,
                    isSubscribed = isSubscribed,
                    isPinned = isPinned,
                    message = message,
                    bookmarkIdList = bookmarkIds
                )
            }

            override fun newArray(size: Int): Array<Normal?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds the first attached file's id and name for a voice post. Its parcel order differs from
     * Normal: channelId comes second.
     */
    data class VoiceMessage(
        override val postId: Long,
        override val channelId: Int,
        override val threadId: Long?,
        override val isThreadParent: Boolean,
        override val isOldChatPost: Boolean,
        val fileId: String,
        val filename: String,
        val isSubscribed: Boolean,
        val isPinned: Boolean,
    ) : PostInfo {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(postId)
            dest.writeInt(channelId)
            // Nullable thread id is written as a presence flag followed by the value
            val threadId = threadId
            if (threadId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(threadId)
            }
            dest.writeInt(if (isThreadParent) 1 else 0)
            dest.writeInt(if (isOldChatPost) 1 else 0)
            // Strings are written before the two trailing flags, so the reader must read both
            // strings before isSubscribed.
            dest.writeString(fileId)
            dest.writeString(filename)
            dest.writeInt(if (isSubscribed) 1 else 0)
            dest.writeInt(if (isPinned) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VoiceMessage> = Creator()

            fun newInstance(
                post: ChatPostEntity,
                channel: ChatChannelEntity,
                channelThreadSubscribeHelper: ChannelThreadSubscribeHelper
            ): VoiceMessage {
                return VoiceMessage(
                    postId = post.postId,
                    threadId = post.threadId,
                    isThreadParent = post.isThreadParent(),
                    isOldChatPost = post.isCreatedAtOldChat(),
                    channelId = post.channelId.orZero(),
                    fileId = post.fileList.firstOrNull()?.fileId.orEmpty(),
                    filename = post.fileList.firstOrNull()?.name.orEmpty(),
                    isSubscribed = channelThreadSubscribeHelper.isThreadSubscribed(channel, post.postId),
                    isPinned = post.isPinned(),
                )
            }
        }

        class Creator : Parcelable.Creator<VoiceMessage> {
            override fun createFromParcel(parcel: Parcel): VoiceMessage {
                val postId = parcel.readLong()
                val channelId = parcel.readInt()
                val threadId = if (parcel.readInt() == 0) null else parcel.readLong()
                val isThreadParent = (parcel.readInt() != 0)
                val isOldChatPost = (parcel.readInt() != 0)
                // The strings are read as nullable and only asserted non-null when the object is
                // built. A null read therefore throws only after the two flags have been read.
                val fileId = parcel.readString()
                val filename = parcel.readString()
                val isSubscribed = (parcel.readInt() != 0)
                val isPinned = (parcel.readInt() != 0)
                return VoiceMessage(
                    postId = postId,
                    threadId = threadId,
                    isThreadParent = isThreadParent,
                    isOldChatPost = isOldChatPost,
                    channelId = channelId,
                    fileId = fileId!!,
                    filename = filename!!,
                    isSubscribed = isSubscribed,
                    isPinned = isPinned,
                )
            }

            override fun newArray(size: Int): Array<VoiceMessage?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Carries only the shared fields. A sticker keeps no subscription, pin or message data.
     */
    data class Sticker(
        override val postId: Long,
        override val channelId: Int,
        override val threadId: Long?,
        override val isThreadParent: Boolean,
        override val isOldChatPost: Boolean,
    ) : PostInfo {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(postId)
            dest.writeInt(channelId)
            // Nullable thread id is written as a presence flag followed by the value
            val threadId = threadId
            if (threadId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(threadId)
            }
            dest.writeInt(if (isThreadParent) 1 else 0)
            dest.writeInt(if (isOldChatPost) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Sticker> = Creator()

            /**
             * Needs no channel or subscribe helper, because a sticker records no subscription
             * state.
             */
            fun newInstance(
                post: ChatPostEntity
            ): Sticker {
                return Sticker(
                    postId = post.postId,
                    threadId = post.threadId,
                    isThreadParent = post.isThreadParent(),
                    isOldChatPost = post.isCreatedAtOldChat(),
                    channelId = post.channelId.orZero(),
                )
            }
        }

        class Creator : Parcelable.Creator<Sticker> {
            override fun createFromParcel(parcel: Parcel): Sticker {
                // Kotlin evaluates named arguments in the order they are written at the call site.
                // The reads therefore happen as postId, channelId, thread flag, isThreadParent,
                // isOldChatPost, matching writeToParcel. Reordering these arguments would change
                // the read order.
                return Sticker(
                    postId = parcel.readLong(),
                    channelId = parcel.readInt(),
                    threadId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    isThreadParent = (parcel.readInt() != 0),
                    isOldChatPost = (parcel.readInt() != 0),
                )
            }

            /**
             * Gives the framework a typed array of the requested size, filled with nulls, for bulk
             * unparceling.
             */
            override fun newArray(size: Int): Array<Sticker?> {
                return arrayOfNulls(size)
            }

        }
    }
}
