package com.zalvono.dschat.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Emoji entity in data base
 */
@Entity(tableName = ChatEmojiEntity.TABLE_NAME)
data class ChatEmojiEntity(
    // Emoji name for primary key
    @PrimaryKey @ColumnInfo(name = "name") val name: String,
    // Emoji category
    @ColumnInfo(name = COLUMN_CATEGORY_ID) val categoryId: Int,
    // Chosen skin tone
    @ColumnInfo(name = COLUMN_CHOSEN_SKIN) val chosenSkin: String,
    // Map of recent timestamp of each skin tone
    @ColumnInfo(name = COLUMN_SKINS_RECENT) val skinRecentMap: Map<String, Long> = mapOf()
) : BaseChatEntity() {

    /**
     * Update chosen skin tone
     *
     * @param skin skin tone
     * @return updated ChatEmojiEntity
     */
    fun updateChosenSkin(skin: String): ChatEmojiEntity {
        return copy(chosenSkin = skin)
    }

    /**
     * Update recent timestamp of an existing skin tone
     *
     * @param skin skin tone string
     * @param recent timestamp
     * @return updated ChatEmojiEntity
     */
    fun updateChosenSkinRecent(skin: String, recent: Long): ChatEmojiEntity {
        // Only a skin already in the map is updated; a new skin key is never added here.
        val oldValue = skinRecentMap[skin]

        // An absent skin or an unchanged timestamp returns this same instance, so callers can skip
        // a write.
        return if (oldValue != null && oldValue != recent) {
            // The change goes into a copy of the map; this entity's map is left as it was.
            copy(skinRecentMap = skinRecentMap.toMutableMap().also { map ->
                map[skin] = recent
            })
        } else {
            this
        }
    }

    /**
     *  Set all skin and recents to the same timestamp
     *
     *  @param recent timestamp
     *  @return reset ChatEmojiEntity
     */
    fun resetAllSkinAndRecents(recent: Long): ChatEmojiEntity {
        // use first skin key to be chosen skin
        val chosenSkin = skinRecentMap.keys.firstOrNull() ?: return this
        // With an empty map the function has already returned this; otherwise every existing skin
        // gets the same timestamp and no key is added or dropped.
        val skinRecentMap = mutableMapOf<String, Long>()
        for ((skin, _) in this.skinRecentMap) {
            skinRecentMap[skin] = recent
        }

        return copy(chosenSkin = chosenSkin, skinRecentMap = skinRecentMap)
    }

    companion object {
        const val TABLE_NAME = "chat_emoji"
        const val COLUMN_CATEGORY_ID = "category_id"
        const val COLUMN_CHOSEN_SKIN = "chosen_skin"
        const val COLUMN_SKINS_RECENT = "skins_recent"
    }
}
