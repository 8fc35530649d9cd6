/*
 * Names the same eight team and team-emoji full-text tables as ChatMigration7To8, for Room to drop
 * in the auto-migration that uses this spec.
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
class ChatMigration9To10 : AutoMigrationSpec
