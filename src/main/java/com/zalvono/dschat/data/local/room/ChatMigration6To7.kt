/*
 * Lists, for a Room auto-migration, the sixteen tables to drop (four for each of the channel,
 * post, emoji and user full-text prefixes) and the eight columns to remove from team, thread,
 * emoji_entity and poll. Room reads these annotations when it generates the migration, and the
 * class has no body.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.DeleteColumn
import androidx.room.DeleteTable
import androidx.room.migration.AutoMigrationSpec

/**
 * Room's auto-migration will not build if a table is gone from the new schema without being named
 * in a spec like this one.
 */
@DeleteTable("channel_fts")
@DeleteTable("channel_fts_content")
@DeleteTable("channel_fts_docsize")
@DeleteTable("channel_fts_idx")

@DeleteTable("post_fts")
@DeleteTable("post_fts_content")
@DeleteTable("post_fts_docsize")
@DeleteTable("post_fts_idx")

@DeleteTable("emoji_fts")
@DeleteTable("emoji_fts_content")
@DeleteTable("emoji_fts_docsize")
@DeleteTable("emoji_fts_idx")

@DeleteTable("user_fts")
@DeleteTable("user_fts_content")
@DeleteTable("user_fts_docsize")
@DeleteTable("user_fts_idx")

@DeleteColumn(tableName = "team", columnName = "inviteUserPermission")
@DeleteColumn(tableName = "team", columnName = "createChannelPermission")
@DeleteColumn(tableName = "thread", columnName = "isBroadcasted")
@DeleteColumn(tableName = "emoji_entity", columnName = "count")
@DeleteColumn(tableName = "emoji_entity", columnName = "user_ids")
@DeleteColumn(tableName = "poll", columnName = "option_ids")
@DeleteColumn(tableName = "poll", columnName = "option_counts")
@DeleteColumn(tableName = "poll", columnName = "participation_option_ids")
class ChatMigration6To7 : AutoMigrationSpec
