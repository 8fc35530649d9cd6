/*
 * Holds the column names shared by the chat Room entities, which pass them to @ColumnInfo and to
 * composite primaryKeys so each name is spelled in one place. The entities extend this class but
 * still name the constants through BaseChatEntity, and the class itself declares no fields.
 */
package com.zalvono.dschat.data.local.room.entity

abstract class BaseChatEntity {
    companion object {
        /**
         * Changing a value here renames that column in every table that uses it, which Room treats
         * as a schema change for all of those tables.
         */
        const val COLUMN_TEAM_ID = "team_id"

        const val COLUMN_CHANNEL_ID = "channel_id"
        const val COLUMN_DSM_GID = "dsm_gid"
        const val COLUMN_DELETED = "deleted"
        const val COLUMN_LICENSE_TYPE = "license_type"
        const val COLUMN_PERM_SEND_MESSAGE = "perm_send_message"
        const val COLUMN_ALLOW_MENTION_HERE = "allow_mention_here"
        const val COLUMN_ALLOW_MENTION_ALL = "allow_mention_all"
        const val COLUMN_ALLOW_FORWARD_MESSAGE = "allow_forward_message"
        const val COLUMN_IS_JOINED = "is_joined"
        const val COLUMN_HASHTAGS = "hashtags"
        const val COLUMN_ROLE = "role"

        const val COLUMN_BOOKMARK_ID = "bookmark_id"
        const val COLUMN_BOOKMARK_IDS = "bookmark_ids"
        const val COLUMN_CHANNEL_TAB_ID = "channel_tab_id"
        const val COLUMN_TYPE = "type"
        const val COLUMN_NAME = "name"
        const val COLUMN_COLOR_NAME = "color_name"
        const val COLUMN_TAB_ORDER = "tab_order"
        const val COLUMN_POST_COUNT = "post_count"

        const val COLUMN_USER_ID = "user_id"
        const val COLUMN_GROUP_ID = "group_id"
        const val COLUMN_GROUP_NAME = "group_name"

        const val COLUMN_PENDING_FILES = "pending_files"
    }
}
