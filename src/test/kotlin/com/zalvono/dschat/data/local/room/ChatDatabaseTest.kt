/*
 * Exercises the Room ChatDatabase directly. Two tests use in-memory databases to check a partial
 * channel update and the reading of groups. The third creates an on-disk file at the current
 * schema, rewrites chat_channel into the older single-table layout, sets the file version to 10
 * and reopens it so that Room runs its migrations. Each test closes its database at the end, and
 * the migration test first deletes any file left over from an earlier run.
 */
package com.zalvono.dschat.data.local.room

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import com.zalvono.dschat.data.vo.chat.ChannelVo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun channelRoundTripAndSocketColumnChange() {
        val db = Room.inMemoryDatabaseBuilder(context, ChatDatabase::class.java).allowMainThreadQueries().build()
        val dao = db.channelDao()
        // Channel 7 starts as dev with members 1 and 2, so the assertions can tell a column update
        // from a full replacement of the row.
        dao.insertOrUpdate(ChatChannelEntity(channelId = 7, name = "dev", type = "public", memberIdList = listOf(1, 2)))
        // A socket "channel updated" event renames the channel and keeps the other columns.
        dao.insertOrUpdateColumns(mapOf(7 to { channel: ChatChannelEntity -> channel.fetchFromChannelVo(ChannelVo(channelId = 7, name = "ops")) }))
        val channel = dao.getChannel(7)
        assertNotNull(channel)
        assertEquals("ops", channel!!.name)
        assertEquals(listOf(1, 2), channel.memberIdList)
        db.close()
    }

    /** A group the server marks deleted is read back with the others, as the app holds it before a restart. */
    @Test
    fun groupsMarkedDeletedAreReadBack() {
        val db = Room.inMemoryDatabaseBuilder(context, ChatDatabase::class.java).allowMainThreadQueries().build()
        val groups = listOf(ChatGroupEntity(groupId = 1, groupName = "staff"), ChatGroupEntity(groupId = 2, groupName = "interns", isDeleted = true))
        runBlocking {
            db.groupDao().replaceAll(groups)
            assertEquals(groups, db.groupDao().getPartialGroupListAfter())
        }
        db.close()
    }

    /**
     * A version 10 file keeps hashtags, pending files and permissions in chat_channel; opening it
     * runs 10->11 and 11->12, which move them into their own tables.
     */
    @Test
    fun version10FileMigratesToCurrentSchema() {
        val name = "migrate-test.db"
        context.deleteDatabase(name)
        // Opening the database once creates the file with every current table, so only the tables
        // that the migrations touch have to be rebuilt by hand.
        Room.databaseBuilder(context, ChatDatabase::class.java, name).allowMainThreadQueries().build().apply {
            openHelper.writableDatabase
            close()
        }
        // The raw SQLite handle bypasses Room. Dropping the split-out tables and recreating
        // chat_channel with the hashtags, pending_files and permission columns gives the version
        // 10 layout.
        SQLiteDatabase.openDatabase(context.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE).use { raw ->
            listOf("chat_channel", "chat_channel_hashtag", "chat_channel_permission", "chat_channel_pending_file")
                .forEach { raw.execSQL("DROP TABLE `$it`") }
            raw.execSQL("CREATE TABLE `chat_channel` (`channel_id` INTEGER NOT NULL, `channel_tab_id` INTEGER DEFAULT NULL, `creator_id` INTEGER DEFAULT NULL, `name` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT '', `purpose` TEXT NOT NULL DEFAULT '', `last_post_at` INTEGER DEFAULT NULL, `unread` INTEGER DEFAULT NULL, `unread_mention` INTEGER DEFAULT NULL, `unread_comment` INTEGER DEFAULT NULL, `unread_mention_comment` INTEGER DEFAULT NULL, `last_hide_at` INTEGER DEFAULT NULL, `last_view_at` INTEGER DEFAULT NULL, `total_member_count` INTEGER DEFAULT NULL, `is_joined` INTEGER NOT NULL DEFAULT 0, `is_star` INTEGER NOT NULL DEFAULT 0, `hashtags` TEXT NOT NULL DEFAULT '[]', `subscribes` TEXT NOT NULL DEFAULT '[]', `last_view_comment_at` INTEGER DEFAULT NULL, `unread_thread_map` TEXT NOT NULL DEFAULT '{}', `unread_thread_mention_map` TEXT NOT NULL DEFAULT '{}', `hide_global_at` INTEGER DEFAULT NULL, `team_id` INTEGER DEFAULT NULL, `role` TEXT DEFAULT NULL, `is_system` INTEGER NOT NULL DEFAULT 0, `create_at` INTEGER DEFAULT NULL, `member_ids` TEXT NOT NULL DEFAULT '[]', `channel_order_time` INTEGER NOT NULL DEFAULT 0, `pending_files` TEXT NOT NULL DEFAULT '{}', `notification_desktop` TEXT NOT NULL DEFAULT '', `notification_mobile` TEXT NOT NULL DEFAULT '', `notification_mute` INTEGER NOT NULL DEFAULT 0, `perm_send_message` TEXT DEFAULT NULL, `allow_forward_message` INTEGER NOT NULL DEFAULT 1, `allow_mention_all` INTEGER NOT NULL DEFAULT 1, `allow_mention_here` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`channel_id`))")
            // One row with a hashtag list and allow_mention_all set to 0 gives the migrations data
            // to move.
            raw.execSQL("INSERT INTO chat_channel (channel_id, name, hashtags, allow_mention_all) VALUES (3, 'general', '[\"release\"]', 0)")
            // Setting the user version to 10 makes Room treat the file as old and migrate it on
            // the next open.
            raw.version = 10
        }
        // Room needs a complete migration path from 10 to the current version, or the build fails
        // on open. Migrations 1 to 2 and 2 to 3 play no part for a version 10 file.
        val db = Room.databaseBuilder(context, ChatDatabase::class.java, name)
            .addMigrations(ChatMigration1To2, ChatMigration2To3, ChatMigration11To12)
            .allowMainThreadQueries()
            .build()
        assertEquals("general", db.channelDao().getChannel(3)?.name)
        runBlocking {
            assertEquals(listOf("release"), db.channelHashtagDao().getPartialChannelHashtagListAfter(null).single().hashtagList)
            // allow_mention_all was inserted as 0, so the migrated permission must read false
            // rather than the column default of 1.
            assertEquals(false, db.channelPermissionDao().getPartialChannelPermissionListAfter(null).single().permission.isAllowMentionAll)
        }
        db.close()
    }
}
