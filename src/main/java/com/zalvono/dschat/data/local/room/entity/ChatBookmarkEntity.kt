/*
 * Defines the Room row for a chat bookmark, keyed by bookmark id, whose type string decides the
 * two derived flags. Columns take their names from BaseChatEntity, while the companion holds the
 * table name, property-name strings, the two known type values and a fixed set of colour names.
 */
package com.zalvono.dschat.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ChatBookmarkEntity.TABLE_NAME)
data class ChatBookmarkEntity(
    @PrimaryKey
    @ColumnInfo(name = BaseChatEntity.COLUMN_BOOKMARK_ID)
    val bookmarkId: Long,
    @ColumnInfo(name = BaseChatEntity.COLUMN_NAME)
    val name: String = "",
    @ColumnInfo(name = BaseChatEntity.COLUMN_TYPE)
    val type: String = "",
    @ColumnInfo(name = BaseChatEntity.COLUMN_COLOR_NAME)
    val colorName: String = "",
    @ColumnInfo(name = BaseChatEntity.COLUMN_POST_COUNT)
    val postCount: Long? = null
) : BaseChatEntity() {
    companion object {
        /**
         * Falls back to an empty string only when Kotlin reports no simple name for the class.
         */
        val TAG = ChatBookmarkEntity::class.simpleName ?: ""

        const val TABLE_NAME = "chat_bookmark"

        /**
         * These strings repeat the Kotlin property names, not the column names, and are plain vals
         * rather than compile-time constants.
         */
        val PARAM_BOOKMARK_ID = "bookmarkId"
        val PARAM_NAME = "name"
        val PARAM_TYPE = "type"
        val PARAM_COLOR_NAME = "colorName"
        val PARAM_POST_COUNT = "postCount"

        const val TYPE_DEFAULT = "default"
        const val TYPE_CUSTOM = "custom"

        const val COLOR_NAME_CAMELLIA = "Camellia"
        const val COLOR_NAME_ROSE = "Rose"
        const val COLOR_NAME_PAPAYA = "Papaya"
        const val COLOR_NAME_MANGO = "Mango"
        const val COLOR_NAME_LEMON = "Lemon"
        const val COLOR_NAME_LIME = "Lime"
        const val COLOR_NAME_GRASS = "Grass"
        const val COLOR_NAME_FOREST = "Forest"
        const val COLOR_NAME_OLIVE = "Olive"
        const val COLOR_NAME_AQUA = "Aqua"
        const val COLOR_NAME_AZURE = "Azure"
        const val COLOR_NAME_DENIM = "Denim"
        const val COLOR_NAME_JADE = "Jade"
        const val COLOR_NAME_TANGERINE = "Tangerine"
        const val COLOR_NAME_MALLOW = "Mallow"
        const val COLOR_NAME_LILAC = "Lilac"
        const val COLOR_NAME_MAUVE = "Mauve"
        const val COLOR_NAME_LAVENDER = "Lavender"
        const val COLOR_NAME_IRON = "Iron"
        const val COLOR_NAME_SMOKE = "Smoke"
    }

    /**
     * Compares exactly and case-sensitively, so a type left at its empty default makes both
     * isDefault and isCustom false.
     */
    val isDefault: Boolean
        get() = type == TYPE_DEFAULT

    val isCustom: Boolean
        get() = type == TYPE_CUSTOM
}
