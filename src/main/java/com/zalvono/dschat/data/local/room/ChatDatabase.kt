/*
 * Declares the Room database at schema version 12 over twenty entity tables, with twenty abstract
 * DAO accessors that Room implements, and provides a process-wide singleton. Upgrades combine the
 * auto-migrations listed in the annotation, covering versions 1 to 11, with manual migrations
 * registered in getInstance for 1→2, 2→3 and 11→12. Downgrades wipe the database instead of
 * failing. Callers get a DAO by calling getInstance(context) and then the accessor.
 */
package com.zalvono.dschat.data.local.room

import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zalvono.dschat.data.local.room.dao.BookmarkDao
import com.zalvono.dschat.data.local.room.dao.ChannelDao
import com.zalvono.dschat.data.local.room.dao.ChannelHashtagDao
import com.zalvono.dschat.data.local.room.dao.ChannelMemberDao
import com.zalvono.dschat.data.local.room.dao.ChannelMemberGroupDao
import com.zalvono.dschat.data.local.room.dao.ChannelPendingFileDao
import com.zalvono.dschat.data.local.room.dao.ChannelPendingInputDao
import com.zalvono.dschat.data.local.room.dao.ChannelPermissionDao
import com.zalvono.dschat.data.local.room.dao.ChannelTabDao
import com.zalvono.dschat.data.local.room.dao.EmojiDao
import com.zalvono.dschat.data.local.room.dao.GroupDao
import com.zalvono.dschat.data.local.room.dao.PostDao
import com.zalvono.dschat.data.local.room.dao.SearchDao
import com.zalvono.dschat.data.local.room.dao.StickerDao
import com.zalvono.dschat.data.local.room.dao.TeamDao
import com.zalvono.dschat.data.local.room.dao.TeamMemberDao
import com.zalvono.dschat.data.local.room.dao.TeamMemberGroupDao
import com.zalvono.dschat.data.local.room.dao.UserDao
import com.zalvono.dschat.data.local.room.dao.UserLicenseDao
import com.zalvono.dschat.data.local.room.dao.UserTabDao
import com.zalvono.dschat.data.local.room.entity.*

@Database(
    entities = [
        ChatChannelEntity::class,
        ChatChannelHashtagEntity::class,
        ChatChannelMemberEntity::class,
        ChatChannelMemberGroupEntity::class,
        ChatChannelPendingFileEntity::class,
        ChatChannelPendingInputEntity::class,
        ChatChannelTabEntity::class,
        ChatChannelPermissionEntity::class,
        ChatPostEntity::class,
        ChatStickerEntity::class,
        ChatSearchEntity::class,
        ChatTeamEntity::class,
        ChatTeamMemberEntity::class,
        ChatTeamMemberGroupEntity::class,
        ChatUserEntity::class,
        ChatUserTabEntity::class,
        ChatGroupEntity::class,
        ChatEmojiEntity::class,
        ChatBookmarkEntity::class,
        ChatUserLicenseEntity::class
    ],
    version = 12,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3, spec = ChatMigration2To3::class),
        AutoMigration(from = 3, to = 4, spec = ChatMigration3To4::class),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6),
        AutoMigration(from = 6, to = 7, spec = ChatMigration6To7::class),
        AutoMigration(from = 7, to = 8, spec = ChatMigration7To8::class),
        AutoMigration(from = 8, to = 9),
        AutoMigration(from = 9, to = 10, spec = ChatMigration9To10::class),
        AutoMigration(from = 10, to = 11)
    ]
)
/**
 * ChatJsonConverter's conversions apply to every entity and DAO of this database. In the
 * annotation above, each step from 1 to 11 has an AutoMigration, and steps 2→3, 3→4, 6→7, 7→8 and
 * 9→10 add a spec class for extra handling. The step 11→12 has no AutoMigration and relies on
 * ChatMigration11To12.
 */
@TypeConverters(ChatJsonConverter::class)
abstract class ChatDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao

    abstract fun channelHashtagDao(): ChannelHashtagDao

    abstract fun channelMemberDao(): ChannelMemberDao

    abstract fun channelMemberGroupDao(): ChannelMemberGroupDao

    abstract fun channelPendingFileDao(): ChannelPendingFileDao

    abstract fun channelPendingInputDao(): ChannelPendingInputDao

    abstract fun channelTabDao(): ChannelTabDao

    abstract fun channelPermissionDao(): ChannelPermissionDao

    abstract fun postDao(): PostDao

    abstract fun stickerDao(): StickerDao

    abstract fun teamDao(): TeamDao

    abstract fun teamMemberDao(): TeamMemberDao

    abstract fun teamMemberGroupDao(): TeamMemberGroupDao

    abstract fun userDao(): UserDao

    abstract fun userTabDao(): UserTabDao

    abstract fun groupDao(): GroupDao

    abstract fun emojiDao(): EmojiDao

    abstract fun bookmarkDao(): BookmarkDao

    abstract fun searchDao(): SearchDao

    abstract fun userLicenseDao(): UserLicenseDao

    companion object {
        /**
         * This is the file name of the SQLite database; changing it would open a new empty
         * database and leave the old data behind.
         */
        private const val DATABASE_NAME = "chat_database"

        @Volatile
        private var instance: ChatDatabase? = null

        /**
         * Uses double-checked locking: the fast path reads instance without a lock, and only when
         * it is null does it lock and check again, so concurrent first calls build one database.
         */
        fun getInstance(context: Context): ChatDatabase {
            return instance ?: synchronized(this) {
                // applicationContext keeps the singleton from holding an Activity. Room uses a
                // manual migration over an auto migration for the same range, so 1→2 and 2→3 run
                // the manual ones. On downgrade, for example a version-12 file opened by
                // version-11 code, all tables are dropped and recreated, and local data is lost.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    ChatDatabase::class.java,
                    DATABASE_NAME
                )
                    .addMigrations(
                        ChatMigration1To2,
                        ChatMigration2To3,
                        ChatMigration11To12
                    )
                    .fallbackToDestructiveMigrationOnDowngrade(dropAllTables = true)
                    .build()
                    .also { instance = it }
            }
        }
    }
}
