/*
 * Renames the tab-order table to chat_user_tab, then adds a non-null hidden_tabs text column that
 * existing rows fill with '[]', then runs the spec's post-migrate hook.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class ChatDatabase_AutoMigration_9_10_Impl : Migration(9, 10) {
  private val callback: AutoMigrationSpec = ChatMigration9To10()

  override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `chat_user_tab_order` RENAME TO `chat_user_tab`")
    connection.execSQL("ALTER TABLE `chat_user_tab` ADD COLUMN `hidden_tabs` TEXT NOT NULL DEFAULT '[]'")
    callback.onPostMigrate(connection)
  }
}
