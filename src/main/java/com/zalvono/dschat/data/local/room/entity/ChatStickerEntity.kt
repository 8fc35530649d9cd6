/*
 * Describes a sticker as a Room row that extends RemoteChatStickerEntity, passing its ID, name and
 * category up to the parent and adding a recent value. Equality and hashing use only the ID and
 * name, so changing the category or recent value does not change equality.
 */
package com.zalvono.dschat.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatStickerEntity
import org.apache.commons.lang3.builder.HashCodeBuilder

@Entity(
    tableName = ChatStickerEntity.TABLE_NAME,
    indices = [Index(value = [ChatStickerEntity.COLUMN_STICKER_ID], unique = true)]
)
data class ChatStickerEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_STICKER_ID)
    override val stickerId: Int,

    override val name: String,

    @ColumnInfo(name = COLUMN_CATEGORY_ID)
    override val categoryId: Int? = null,

    @ColumnInfo(name = COLUMN_CATEGORY_NAME)
    override val categoryName: String = "",

    @ColumnInfo(name = COLUMN_RECENT)
    val recent: Long = 0L
) : RemoteChatStickerEntity(stickerId, name, categoryId, categoryName) {

    // Only stickerId and name take part in the comparison
    override fun equals(other: Any?): Boolean {
        // Only stickerId and name are compared, so a copy that differs only in recent or category
        // still equals the original.
        return other is ChatStickerEntity
                && when {
            this === other -> true
            else -> stickerId == other.stickerId
                    && name == other.name
        }
    }

    /**
     * Hashes the same two fields that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder(17, 31)
            .append(stickerId)
            .append(name)
            .build()
    }

    /**
     * Returns a new instance, and by the rule in equals it compares equal to the receiver.
     */
    fun updateRecent(recent: Long): ChatStickerEntity {
        return copy(recent = recent)
    }

    companion object {
        val TAG: String = ChatStickerEntity::class.java.simpleName
        const val TABLE_NAME = "chat_sticker"
        const val COLUMN_STICKER_ID = "sticker_id"
        const val COLUMN_CATEGORY_ID = "category_id"
        const val COLUMN_CATEGORY_NAME = "category_name"
        const val COLUMN_RECENT = "recent"

        const val CATEGORY_ID_DOG = 11
    }
}
