/*
 * Describes a saved chat search as a Room row and a Parcelable: the ID, channel, user and mention
 * filters, "has" values, hashtags, file types, a time range and a keyword. The display-only name
 * lists and the swipe flag live outside the constructor and are neither stored nor parceled. The
 * update methods build a changed copy and then pull that display state from the old instance.
 * Equality and hashing compare only the search criteria, so two searches with different IDs but
 * identical filters count as the same.
 */
package com.zalvono.dschat.data.local.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import org.apache.commons.lang3.builder.HashCodeBuilder

@Entity(tableName = ChatSearchEntity.TABLE_NAME)
data class ChatSearchEntity(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    val _id: Long = 0L,

    @ColumnInfo(name = COLUMN_IN_CHANNELS)
    val inChannelIdList: List<@JvmSuppressWildcards Int> = emptyList(),

    @ColumnInfo(name = COLUMN_FROM_USERS)
    val fromUserIdList: List<@JvmSuppressWildcards Int> = emptyList(),

    @ColumnInfo(name = COLUMN_HAS)
    val hasList: List<@JvmSuppressWildcards String> = emptyList(),

    @ColumnInfo(name = COLUMN_AFTER)
    val after: Long = 0L,

    @ColumnInfo(name = COLUMN_BEFORE)
    val before: Long = 0L,

    @ColumnInfo(name = COLUMN_KEYWORD)
    val keyword: String = "",

    val hashtagList: List<@JvmSuppressWildcards String> = emptyList(),

    @ColumnInfo(name = COLUMN_MENTIONS)
    val mentionIdList: List<@JvmSuppressWildcards Int> = emptyList(),

    @ColumnInfo(name = COLUMN_FILETYPES)
    val filetypeList: List<@JvmSuppressWildcards String> = emptyList()
) : BaseChatEntity(), Parcelable {

    @Ignore
    var isSwiped: Boolean = false

    /**
     * True only when a keyword is set and every other filter is empty or unset; for example,
     * keyword "cat" with after = 0 gives true, but the same search with after = 5 gives false.
     */
    val hasKeywordOnly: Boolean
        get() = keyword.isNotEmpty()
                && inChannelIdList.isEmpty()
                && fromUserIdList.isEmpty()
                && hasList.isEmpty()
                && after <= 0
                && before <= 0
                && hashtagList.isEmpty()
                && mentionIdList.isEmpty()
                && filetypeList.isEmpty()

    /**
     * These name lists are filled in at runtime for display; like isSwiped they are not saved by
     * Room and are lost across parceling.
     */
    @Ignore
    var inChannelNameList: List<String> = emptyList()

    @Ignore
    var fromUserNameList: List<String> = emptyList()

    @Ignore
    var mentionNameList: List<String> = emptyList()

    // _id is not part of the comparison
    override fun equals(other: Any?): Boolean {
        // The identity check returns early; otherwise each search field is compared, while _id,
        // the name lists and isSwiped are left out.
        return other is ChatSearchEntity
                && when {
            this === other -> true
            else -> inChannelIdList == other.inChannelIdList
                    && fromUserIdList == other.fromUserIdList
                    && hasList == other.hasList
                    && after == other.after
                    && before == other.before
                    && keyword == other.keyword
                    && hashtagList == other.hashtagList
                    && mentionIdList == other.mentionIdList
                    && filetypeList == other.filetypeList
        }
    }

    override fun hashCode(): Int {
        // Appends exactly the fields equals compares, so equal searches always share a hash code
        // even when their _id differs.
        return HashCodeBuilder(17, 31)
            .append(inChannelIdList)
            .append(fromUserIdList)
            .append(hasList)
            .append(after)
            .append(before)
            .append(keyword)
            .append(hashtagList)
            .append(mentionIdList)
            .append(filetypeList)
            .build()
    }

    /**
     * Each update method uses the data-class copy, which resets the body properties to their
     * defaults, so copyInternal(this) restores the old display state onto the new instance.
     */
    fun updateKeyword(keyword: String) = copy(keyword = keyword).copyInternal(this)

    fun updateBefore(before: Long) = copy(before = before).copyInternal(this)

    fun updateAfter(after: Long) = copy(after = after).copyInternal(this)

    fun updateInChannelIdList(channelIdList: List<Int>) = copy(inChannelIdList = channelIdList).copyInternal(this)

    fun updateFromUserIdList(userIdList: List<Int>) = copy(fromUserIdList = userIdList).copyInternal(this)

    fun updateHasList(hasList: List<String>) = copy(hasList = hasList).copyInternal(this)

    fun updateHashtagList(hashtagList: List<String>) = copy(hashtagList = hashtagList).copyInternal(this)

    fun updateMentionIdList(mentionIdList: List<Int>) = copy(mentionIdList = mentionIdList).copyInternal(this)

    fun updateFiletypeList(filetypeList: List<String>) = copy(filetypeList = filetypeList).copyInternal(this)

    // Carries the non-persisted display state over from another instance
    private fun copyInternal(other: ChatSearchEntity): ChatSearchEntity {
        // Mutates and returns the receiver, so it is only called on the fresh instance that copy()
        // has just made.
        inChannelNameList = other.inChannelNameList
        fromUserNameList = other.fromUserNameList
        mentionNameList = other.mentionNameList
        isSwiped = other.isSwiped
        return this
    }

    companion object {
        const val TABLE_NAME = "chat_search"
        const val COLUMN_ID = "_id"
        const val COLUMN_IN_CHANNELS = "in_channels"
        const val COLUMN_FROM_USERS = "from_users"
        const val COLUMN_HAS = "has"
        const val COLUMN_AFTER = "after"
        const val COLUMN_BEFORE = "before"
        const val COLUMN_KEYWORD = "keyword"
        const val COLUMN_MENTIONS = "mentions"
        const val COLUMN_FILETYPES = "filetypes"

        /**
         * All fields take their defaults, so it equals any other search with no criteria, whatever
         * its _id.
         */
        @JvmField
        val EMPTY = ChatSearchEntity()

        @JvmField
        val CREATOR: Parcelable.Creator<ChatSearchEntity> = ChatSearchEntity.Creator()
    }

    class Creator : Parcelable.Creator<ChatSearchEntity> {
        override fun createFromParcel(parcel: Parcel): ChatSearchEntity {
            // Reads the fields in exactly the order writeToParcel writes them; changing the order
            // or type of one side without the other corrupts every field after it.
            return ChatSearchEntity(
                parcel.readLong(),
                List(parcel.readInt()) { parcel.readInt() },
                List(parcel.readInt()) { parcel.readInt() },
                parcel.createStringArrayList()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                List(parcel.readInt()) { parcel.readInt() },
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ChatSearchEntity>(size)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(_id)

        // Int lists are written as their size followed by each element, which List(size) {
        // readInt() } in the Creator reads back.
        dest.writeInt(inChannelIdList.size)
        inChannelIdList.forEach {
            dest.writeInt(it)
        }

        dest.writeInt(fromUserIdList.size)
        fromUserIdList.forEach {
            dest.writeInt(it)
        }

        // String lists use writeStringList, matched by createStringArrayList on the read side.
        dest.writeStringList(hasList)

        dest.writeLong(after)
        dest.writeLong(before)

        dest.writeString(keyword)
        dest.writeStringList(hashtagList)

        dest.writeInt(mentionIdList.size)
        mentionIdList.forEach {
            dest.writeInt(it)
        }

        dest.writeStringList(filetypeList)
    }
}
