/*
 * Spec for a Room auto-migration that drops the team and team-emoji full-text tables, each with
 * its _content, _docsize and _idx tables.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.DeleteTable
import androidx.room.migration.AutoMigrationSpec

@DeleteTable("team_fts")
@DeleteTable("team_fts_content")
@DeleteTable("team_fts_docsize")
@DeleteTable("team_fts_idx")

@DeleteTable("team_emoji_fts")
@DeleteTable("team_emoji_fts_content")
@DeleteTable("team_emoji_fts_docsize")
@DeleteTable("team_emoji_fts_idx")
class ChatMigration7To8 : AutoMigrationSpec
