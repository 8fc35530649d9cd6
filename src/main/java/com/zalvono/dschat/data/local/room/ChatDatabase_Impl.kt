/*
 * Builds the chat database on top of Room: it creates, drops, checks and tracks twenty chat_*
 * tables and hands out twenty DAO objects, each built on first request. When Room opens the file,
 * the delegate from createOpenDelegate either creates every table and stamps room_master_table, or
 * runs the listed auto migrations. It then compares each table's live layout with the layout
 * written out in onValidateSchema and stops at the first mismatch. The CREATE strings, validation
 * entries, drop list, tracker list and clear list all name the same tables and must change
 * together.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.zalvono.dschat.data.local.room.dao.BookmarkDao
import com.zalvono.dschat.data.local.room.dao.BookmarkDao_Impl
import com.zalvono.dschat.data.local.room.dao.ChannelDao
import com.zalvono.dschat.data.local.room.dao.ChannelDao_Impl
import com.zalvono.dschat.data.local.room.dao.ChannelHashtagDao
import com.zalvono.dschat.data.local.room.dao.ChannelHashtagDao_Impl
import com.zalvono.dschat.data.local.room.dao.ChannelMemberDao
import com.zalvono.dschat.data.local.room.dao.ChannelMemberDao_Impl
import com.zalvono.dschat.data.local.room.dao.ChannelMemberGroupDao
import com.zalvono.dschat.data.local.room.dao.ChannelMemberGroupDao_Impl
import com.zalvono.dschat.data.local.room.dao.ChannelPendingFileDao
import com.zalvono.dschat.data.local.room.dao.ChannelPendingFileDao_Impl
import com.zalvono.dschat.data.local.room.dao.ChannelPendingInputDao
import com.zalvono.dschat.data.local.room.dao.ChannelPendingInputDao_Impl
import com.zalvono.dschat.data.local.room.dao.ChannelPermissionDao
import com.zalvono.dschat.data.local.room.dao.ChannelPermissionDao_Impl
import com.zalvono.dschat.data.local.room.dao.ChannelTabDao
import com.zalvono.dschat.data.local.room.dao.ChannelTabDao_Impl
import com.zalvono.dschat.data.local.room.dao.EmojiDao
import com.zalvono.dschat.data.local.room.dao.EmojiDao_Impl
import com.zalvono.dschat.data.local.room.dao.GroupDao
import com.zalvono.dschat.data.local.room.dao.GroupDao_Impl
import com.zalvono.dschat.data.local.room.dao.PostDao
import com.zalvono.dschat.data.local.room.dao.PostDao_Impl
import com.zalvono.dschat.data.local.room.dao.SearchDao
import com.zalvono.dschat.data.local.room.dao.SearchDao_Impl
import com.zalvono.dschat.data.local.room.dao.StickerDao
import com.zalvono.dschat.data.local.room.dao.StickerDao_Impl
import com.zalvono.dschat.data.local.room.dao.TeamDao
import com.zalvono.dschat.data.local.room.dao.TeamDao_Impl
import com.zalvono.dschat.data.local.room.dao.TeamMemberDao
import com.zalvono.dschat.data.local.room.dao.TeamMemberDao_Impl
import com.zalvono.dschat.data.local.room.dao.TeamMemberGroupDao
import com.zalvono.dschat.data.local.room.dao.TeamMemberGroupDao_Impl
import com.zalvono.dschat.data.local.room.dao.UserDao
import com.zalvono.dschat.data.local.room.dao.UserDao_Impl
import com.zalvono.dschat.data.local.room.dao.UserLicenseDao
import com.zalvono.dschat.data.local.room.dao.UserLicenseDao_Impl
import com.zalvono.dschat.data.local.room.dao.UserTabDao
import com.zalvono.dschat.data.local.room.dao.UserTabDao_Impl

import kotlin.reflect.KClass

/**
 * Concrete database class that Room opens. Its state is the twenty lazy DAO holders plus whatever
 * the base class keeps. Schema work goes through the anonymous open delegate. Change tracking goes
 * through the tracker built in createInvalidationTracker. Nothing here opens a connection itself:
 * every method receives a SQLiteConnection from Room or reads one of the lazy holders.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ChatDatabase_Impl : ChatDatabase() {
  /**
   * Each DAO holder is a Kotlin lazy, which uses synchronized initialisation by default, so the
   * first caller on any thread builds the DAO once and later callers get the same object. Passing
   * this binds the DAO to this database instance, so no DAO is made before its getter is first
   * used.
   */
  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  private val _userTabDao: Lazy<UserTabDao> = lazy {
    UserTabDao_Impl(this)
  }

  private val _postDao: Lazy<PostDao> = lazy {
    PostDao_Impl(this)
  }

  private val _bookmarkDao: Lazy<BookmarkDao> = lazy {
    BookmarkDao_Impl(this)
  }

  private val _channelDao: Lazy<ChannelDao> = lazy {
    ChannelDao_Impl(this)
  }

  private val _channelTabDao: Lazy<ChannelTabDao> = lazy {
    ChannelTabDao_Impl(this)
  }

  private val _channelPendingInputDao: Lazy<ChannelPendingInputDao> = lazy {
    ChannelPendingInputDao_Impl(this)
  }

  private val _stickerDao: Lazy<StickerDao> = lazy {
    StickerDao_Impl(this)
  }

  private val _emojiDao: Lazy<EmojiDao> = lazy {
    EmojiDao_Impl(this)
  }

  private val _searchDao: Lazy<SearchDao> = lazy {
    SearchDao_Impl(this)
  }

  private val _teamDao: Lazy<TeamDao> = lazy {
    TeamDao_Impl(this)
  }

  private val _groupDao: Lazy<GroupDao> = lazy {
    GroupDao_Impl(this)
  }

  private val _teamMemberDao: Lazy<TeamMemberDao> = lazy {
    TeamMemberDao_Impl(this)
  }

  private val _teamMemberGroupDao: Lazy<TeamMemberGroupDao> = lazy {
    TeamMemberGroupDao_Impl(this)
  }

  private val _channelMemberDao: Lazy<ChannelMemberDao> = lazy {
    ChannelMemberDao_Impl(this)
  }

  private val _channelMemberGroupDao: Lazy<ChannelMemberGroupDao> = lazy {
    ChannelMemberGroupDao_Impl(this)
  }

  private val _userLicenseDao: Lazy<UserLicenseDao> = lazy {
    UserLicenseDao_Impl(this)
  }

  private val _channelHashtagDao: Lazy<ChannelHashtagDao> = lazy {
    ChannelHashtagDao_Impl(this)
  }

  private val _channelPermissionDao: Lazy<ChannelPermissionDao> = lazy {
    ChannelPermissionDao_Impl(this)
  }

  /**
   * Last of the twenty holders. Adding a table group means adding a holder here, a getter at the
   * bottom and an entry in getRequiredTypeConverterClasses.
   */
  private val _channelPendingFileDao: Lazy<ChannelPendingFileDao> = lazy {
    ChannelPendingFileDao_Impl(this)
  }

  /**
   * Returns the object Room drives through the open sequence. On a new file it calls
   * createAllTables and then onCreate. On an older version it calls onPreMigrate, the migrations
   * and then onPostMigrate. In both cases it calls onValidateSchema, and on every open it calls
   * onOpen.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 12 is the schema version Room compares with the version stored in the file to decide whether
    // migrations must run. The two strings are hashes Room compares with the one stored in
    // room_master_table. The first must equal the hash inserted by createAllTables below, or a
    // freshly created file would not match its own stamp.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(12, "8b491c1efd75bb477c568e2e08c59945", "0b095ff19ea835e6a38acfcebc42d075") {
      // Runs only on a file with no schema yet. Every statement uses IF NOT EXISTS, so a table
      // that is already present is left as is rather than failing the open. The column text in
      // each statement must agree, column by column, with the entries in onValidateSchema, or the
      // same open that created the table fails validation.
      public override fun createAllTables(connection: SQLiteConnection) {
        // chat_channel is keyed by channel_id alone. Its NOT NULL text columns default to '' and
        // its flag columns default to 0. subscribes and member_ids default to '[]', and the two
        // unread thread maps default to '{}'. An insert that omits them therefore still stores a
        // non-null value. The counter and timestamp columns stay nullable with DEFAULT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel` (`channel_id` INTEGER NOT NULL, `channel_tab_id` INTEGER DEFAULT NULL, `creator_id` INTEGER DEFAULT NULL, `name` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT '', `purpose` TEXT NOT NULL DEFAULT '', `last_post_at` INTEGER DEFAULT NULL, `unread` INTEGER DEFAULT NULL, `unread_mention` INTEGER DEFAULT NULL, `unread_comment` INTEGER DEFAULT NULL, `unread_mention_comment` INTEGER DEFAULT NULL, `last_hide_at` INTEGER DEFAULT NULL, `last_view_at` INTEGER DEFAULT NULL, `total_member_count` INTEGER DEFAULT NULL, `is_joined` INTEGER NOT NULL DEFAULT 0, `is_star` INTEGER NOT NULL DEFAULT 0, `subscribes` TEXT NOT NULL DEFAULT '[]', `last_view_comment_at` INTEGER DEFAULT NULL, `unread_thread_map` TEXT NOT NULL DEFAULT '{}', `unread_thread_mention_map` TEXT NOT NULL DEFAULT '{}', `hide_global_at` INTEGER DEFAULT NULL, `team_id` INTEGER DEFAULT NULL, `role` TEXT DEFAULT NULL, `is_system` INTEGER NOT NULL DEFAULT 0, `create_at` INTEGER DEFAULT NULL, `member_ids` TEXT NOT NULL DEFAULT '[]', `channel_order_time` INTEGER NOT NULL DEFAULT 0, `notification_desktop` TEXT NOT NULL DEFAULT '', `notification_mobile` TEXT NOT NULL DEFAULT '', `notification_mute` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`channel_id`))")
        // chat_channel_tab has no DEFAULT clauses, so every insert must supply name and type. The
        // validation entries for this table carry null defaults to match.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel_tab` (`channel_tab_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`channel_tab_id`))")
        // post_count is the only nullable column in chat_bookmark, and it has no DEFAULT clause.
        // An insert that leaves it out stores SQL NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_bookmark` (`bookmark_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `color_name` TEXT NOT NULL, `post_count` INTEGER, PRIMARY KEY(`bookmark_id`))")
        // One row per channel_id holds that channel's pending_input text. Because channel_id is
        // the whole primary key, a second row for the same channel is rejected unless the insert
        // uses a replace strategy.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel_pending_input` (`channel_id` INTEGER NOT NULL, `pending_input` TEXT NOT NULL, PRIMARY KEY(`channel_id`))")
        // chat_post mixes columns with and without DEFAULT clauses. For example, tmp_post_id
        // defaults to 0, tmp_files to '{}', bookmark_ids to '[]' and state to 0. is_sticky, type,
        // message and attachments are NOT NULL with no default, so every insert must supply them.
        // meet is the only nullable column here written with an explicit DEFAULT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_post` (`post_id` INTEGER NOT NULL, `post_version` INTEGER, `tmp_post_id` INTEGER NOT NULL DEFAULT 0, `tmp_files` TEXT NOT NULL DEFAULT '{}', `channel_id` INTEGER, `thread_id` INTEGER, `type` TEXT NOT NULL, `message` TEXT NOT NULL, `mentions` TEXT NOT NULL, `creator_id` INTEGER, `comment_count` INTEGER, `create_at` INTEGER, `update_at` INTEGER, `last_pin_at` INTEGER, `urls` TEXT NOT NULL, `files` TEXT NOT NULL, `system` TEXT, `hashtags_additional` TEXT NOT NULL, `reactions` TEXT NOT NULL, `bookmark_ids` TEXT NOT NULL DEFAULT '[]', `is_sticky` INTEGER NOT NULL, `state` INTEGER NOT NULL DEFAULT 0, `forward` TEXT, `remind_at` INTEGER, `vote` TEXT, `meet` TEXT DEFAULT NULL, `attachments` TEXT NOT NULL, `latest_comment_post_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`post_id`))")
        // chat_search is the only table with a key SQLite assigns itself. Because of
        // AUTOINCREMENT, new _id values keep increasing and are not reused after deletes. after
        // and before are NOT NULL integers without defaults, so each saved search must supply
        // both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_search` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `in_channels` TEXT NOT NULL, `from_users` TEXT NOT NULL, `has` TEXT NOT NULL, `after` INTEGER NOT NULL, `before` INTEGER NOT NULL, `keyword` TEXT NOT NULL, `hashtags` TEXT NOT NULL, `mentions` TEXT NOT NULL, `filetypes` TEXT NOT NULL)")
        // The key is the pair (sticker_id, name), so the same sticker_id may be stored once per
        // distinct name. recent defaults to 0 when an insert omits it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_sticker` (`sticker_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `category_id` INTEGER, `category_name` TEXT NOT NULL, `recent` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`sticker_id`, `name`))")
        // chat_user is keyed by user_id. webhook_id is the only column with a DEFAULT ('').
        // is_disabled, is_deleted and has_url are NOT NULL integers without defaults. profile,
        // chatbot and slash are nullable text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_user` (`user_id` INTEGER NOT NULL, `dsm_uid` INTEGER, `bot_creator_id` INTEGER, `app_id` INTEGER, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `human_type` TEXT NOT NULL, `avatar_version` INTEGER, `create_at` INTEGER, `delete_at` INTEGER, `update_at` INTEGER, `is_disabled` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `bot_type` TEXT NOT NULL, `has_url` INTEGER NOT NULL, `webhook_id` TEXT NOT NULL DEFAULT '', `profile` TEXT, `chatbot` TEXT, `slash` TEXT, PRIMARY KEY(`user_id`))")
        // chat_user_tab is keyed by the text column type, so it holds at most one row per distinct
        // type value. hidden_tabs defaults to '[]'.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_user_tab` (`type` TEXT NOT NULL, `tab_order` TEXT NOT NULL, `hidden_tabs` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`type`))")
        // chat_team stores flag columns as integers. is_joined defaults to 0, while
        // allow_leave_team and allow_leave_channel default to 1. A row inserted without those two
        // columns therefore reads as allowing leave.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_team` (`team_id` INTEGER NOT NULL, `is_joined` INTEGER NOT NULL DEFAULT 0, `description` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `role` TEXT NOT NULL DEFAULT '', `last_hide_at` INTEGER DEFAULT NULL, `avatar_version` INTEGER DEFAULT NULL, `create_at` INTEGER DEFAULT NULL, `update_at` INTEGER DEFAULT NULL, `allow_add_member` TEXT DEFAULT NULL, `allow_create_channel` TEXT DEFAULT NULL, `allow_leave_team` INTEGER NOT NULL DEFAULT 1, `allow_leave_channel` INTEGER NOT NULL DEFAULT 1, `archive_channel_option` TEXT NOT NULL DEFAULT '', `delete_channel_option` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`team_id`))")
        // chat_emoji is keyed by the text name, and all four columns are NOT NULL without
        // defaults.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_emoji` (`name` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `chosen_skin` TEXT NOT NULL, `skins_recent` TEXT NOT NULL, PRIMARY KEY(`name`))")
        // chat_group is keyed by group_id. The row carries a deleted flag defaulting to 0 rather
        // than being removed by this schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_group` (`group_id` INTEGER NOT NULL, `dsm_gid` INTEGER DEFAULT NULL, `group_name` TEXT NOT NULL DEFAULT '', `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`group_id`))")
        // Membership link table keyed by the pair (team_id, user_id), so a user appears at most
        // once per team. role and membership_kind may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_team_member` (`team_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `role` TEXT DEFAULT NULL, `membership_kind` TEXT DEFAULT NULL, PRIMARY KEY(`team_id`, `user_id`))")
        // Links groups to teams with the pair (team_id, group_id) as key, so each group appears at
        // most once per team.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_team_member_group` (`team_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `role` TEXT DEFAULT NULL, PRIMARY KEY(`team_id`, `group_id`))")
        // Same shape as chat_team_member but keyed by (channel_id, user_id), so a user appears at
        // most once per channel.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel_member` (`channel_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `role` TEXT DEFAULT NULL, `membership_kind` TEXT DEFAULT NULL, PRIMARY KEY(`channel_id`, `user_id`))")
        // Keyed by (channel_id, group_id), so each group is listed at most once per channel with
        // an optional role.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel_member_group` (`channel_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `role` TEXT DEFAULT NULL, PRIMARY KEY(`channel_id`, `group_id`))")
        // One row per user_id. license_type is nullable with an explicit DEFAULT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_user_license` (`user_id` INTEGER NOT NULL, `license_type` INTEGER DEFAULT NULL, PRIMARY KEY(`user_id`))")
        // One row per channel_id holding its hashtags text, which defaults to '[]'.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel_hashtag` (`channel_id` INTEGER NOT NULL, `hashtags` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`channel_id`))")
        // One row per channel_id. The three allow_* integers default to 1, so a row inserted with
        // only channel_id reads as allowing forwarding and both mention kinds. perm_send_message
        // stays NULL unless set.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel_permission` (`channel_id` INTEGER NOT NULL, `perm_send_message` TEXT DEFAULT NULL, `allow_forward_message` INTEGER NOT NULL DEFAULT 1, `allow_mention_all` INTEGER NOT NULL DEFAULT 1, `allow_mention_here` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`channel_id`))")
        // One row per channel_id whose pending_files text defaults to '{}'.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel_pending_file` (`channel_id` INTEGER NOT NULL, `pending_files` TEXT NOT NULL DEFAULT '{}', PRIMARY KEY(`channel_id`))")
        // room_master_table is Room's own bookkeeping table. It is not dropped by dropAllTables or
        // cleared by clearAllTables, because neither list names it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // id 42 is the row key, so INSERT OR REPLACE keeps exactly one stamp row and rewrites it
        // on every createAllTables call. The hash text must equal the second constructor argument
        // above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b491c1efd75bb477c568e2e08c59945')")
      }

      // Room calls this when it discards the old schema instead of migrating, and follows it with
      // createAllTables. room_master_table is left in place, so its stamp is refreshed by the
      // INSERT OR REPLACE rather than recreated. The twenty names here must match the CREATE list,
      // or a stale table would survive a rebuild.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `chat_channel`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_channel_tab`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_bookmark`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_channel_pending_input`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_post`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_search`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_sticker`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_user`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_user_tab`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_team`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_emoji`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_group`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_team_member`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_team_member_group`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_channel_member`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_channel_member_group`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_user_license`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_channel_hashtag`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_channel_permission`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_channel_pending_file`")
      }

      // Runs once after the tables are first created. It inserts nothing, so every table starts
      // empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Prepares the tracker from createInvalidationTracker on this connection on every open.
      // Without it, queries that observe these tables would not be told about later writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. It clears the triggers Room keeps for full-text tables so
      // migrations can alter tables freely.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit = dropFtsSyncTriggers(connection)

      // Nothing is needed after migrations; onValidateSchema still checks the result.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each of the twenty tables, in the same order as createAllTables, this builds the
      // expected layout and reads the live one from the connection. It compares the two and
      // returns a failed result for the first table that differs, so later tables are not checked
      // in that pass. Only when all twenty match does it return success.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Map keys must equal the column names they point to, because TableInfo looks columns up
        // by name when comparing.
        val _columnsChatChannel: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are column name, declared SQL type, not-null flag, position in the primary key
        // (1-based, 0 meaning not part of the key), default value as SQL text, and the origin
        // marker. For channel_id that reads INTEGER, NOT NULL, first key column, and no default.
        _columnsChatChannel.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is written as SQL text exactly as in the CREATE clause. "NULL" matches
        // DEFAULT NULL, "''" matches an empty-string default and "'[]'" matches a quoted '[]'.
        // Changing a DEFAULT in createAllTables or a migration without changing the text here can
        // make the comparison fail.
        _columnsChatChannel.put("channel_tab_id", TableInfo.Column("channel_tab_id", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("creator_id", TableInfo.Column("creator_id", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("name", TableInfo.Column("name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("type", TableInfo.Column("type", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("purpose", TableInfo.Column("purpose", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("last_post_at", TableInfo.Column("last_post_at", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("unread", TableInfo.Column("unread", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("unread_mention", TableInfo.Column("unread_mention", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("unread_comment", TableInfo.Column("unread_comment", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("unread_mention_comment", TableInfo.Column("unread_mention_comment", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("last_hide_at", TableInfo.Column("last_hide_at", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("last_view_at", TableInfo.Column("last_view_at", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("total_member_count", TableInfo.Column("total_member_count", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("is_joined", TableInfo.Column("is_joined", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("is_star", TableInfo.Column("is_star", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("subscribes", TableInfo.Column("subscribes", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("last_view_comment_at", TableInfo.Column("last_view_comment_at", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("unread_thread_map", TableInfo.Column("unread_thread_map", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("unread_thread_mention_map", TableInfo.Column("unread_thread_mention_map", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("hide_global_at", TableInfo.Column("hide_global_at", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("team_id", TableInfo.Column("team_id", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("role", TableInfo.Column("role", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("is_system", TableInfo.Column("is_system", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("create_at", TableInfo.Column("create_at", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("member_ids", TableInfo.Column("member_ids", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("channel_order_time", TableInfo.Column("channel_order_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("notification_desktop", TableInfo.Column("notification_desktop", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("notification_mobile", TableInfo.Column("notification_mobile", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannel.put("notification_mute", TableInfo.Column("notification_mute", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // No table declares foreign keys or indices, so every table's foreign-key set and index
        // set is empty. The live table must have none either, or the comparison fails.
        val _foreignKeysChatChannel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatChannel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatChannel: TableInfo = TableInfo("chat_channel", _columnsChatChannel, _foreignKeysChatChannel, _indicesChatChannel)
        // read asks SQLite for the table's actual columns, keys and indices on this connection. A
        // missing table reads back with no columns, so it fails the comparison below.
        val _existingChatChannel: TableInfo = read(connection, "chat_channel")
        // A difference in any column's type, nullability, key position or checked default, or in
        // the foreign keys or indices, makes this false. The method then returns at once.
        if (!_infoChatChannel.equals(_existingChatChannel)) {
          // The failure message names the table and its entity class, then prints the expected
          // layout after "Expected:" and the layout read from the file after "Found:". trimMargin
          // strips everything up to each "|" so the message starts flush left.
          return ValidationResult(false, """
              |chat_channel(com.zalvono.dschat.data.local.room.entity.ChatChannelEntity).
              | Expected:
              |""".trimMargin() + _infoChatChannel + """
              |
              | Found:
              |""".trimMargin() + _existingChatChannel)
        }
        // Columns here carry null as their default because the CREATE statement for
        // chat_channel_tab has no DEFAULT clauses.
        val _columnsChatChannelTab: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatChannelTab.put("channel_tab_id", TableInfo.Column("channel_tab_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelTab.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelTab.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatChannelTab: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatChannelTab: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatChannelTab: TableInfo = TableInfo("chat_channel_tab", _columnsChatChannelTab, _foreignKeysChatChannelTab, _indicesChatChannelTab)
        val _existingChatChannelTab: TableInfo = read(connection, "chat_channel_tab")
        if (!_infoChatChannelTab.equals(_existingChatChannelTab)) {
          return ValidationResult(false, """
              |chat_channel_tab(com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity).
              | Expected:
              |""".trimMargin() + _infoChatChannelTab + """
              |
              | Found:
              |""".trimMargin() + _existingChatChannelTab)
        }
        val _columnsChatBookmark: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatBookmark.put("bookmark_id", TableInfo.Column("bookmark_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatBookmark.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatBookmark.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatBookmark.put("color_name", TableInfo.Column("color_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Nullable with a null default, mirroring the bare `post_count` INTEGER column that has
        // neither NOT NULL nor DEFAULT.
        _columnsChatBookmark.put("post_count", TableInfo.Column("post_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatBookmark: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatBookmark: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatBookmark: TableInfo = TableInfo("chat_bookmark", _columnsChatBookmark, _foreignKeysChatBookmark, _indicesChatBookmark)
        val _existingChatBookmark: TableInfo = read(connection, "chat_bookmark")
        if (!_infoChatBookmark.equals(_existingChatBookmark)) {
          return ValidationResult(false, """
              |chat_bookmark(com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity).
              | Expected:
              |""".trimMargin() + _infoChatBookmark + """
              |
              | Found:
              |""".trimMargin() + _existingChatBookmark)
        }
        val _columnsChatChannelPendingInput: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatChannelPendingInput.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelPendingInput.put("pending_input", TableInfo.Column("pending_input", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatChannelPendingInput: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatChannelPendingInput: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatChannelPendingInput: TableInfo = TableInfo("chat_channel_pending_input", _columnsChatChannelPendingInput, _foreignKeysChatChannelPendingInput, _indicesChatChannelPendingInput)
        val _existingChatChannelPendingInput: TableInfo = read(connection, "chat_channel_pending_input")
        if (!_infoChatChannelPendingInput.equals(_existingChatChannelPendingInput)) {
          return ValidationResult(false, """
              |chat_channel_pending_input(com.zalvono.dschat.data.local.room.entity.ChatChannelPendingInputEntity).
              | Expected:
              |""".trimMargin() + _infoChatChannelPendingInput + """
              |
              | Found:
              |""".trimMargin() + _existingChatChannelPendingInput)
        }
        val _columnsChatPost: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatPost.put("post_id", TableInfo.Column("post_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("post_version", TableInfo.Column("post_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // tmp_post_id is NOT NULL with default "0", matching DEFAULT 0 in the CREATE text.
        _columnsChatPost.put("tmp_post_id", TableInfo.Column("tmp_post_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("tmp_files", TableInfo.Column("tmp_files", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("channel_id", TableInfo.Column("channel_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("thread_id", TableInfo.Column("thread_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("message", TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("mentions", TableInfo.Column("mentions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("creator_id", TableInfo.Column("creator_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("comment_count", TableInfo.Column("comment_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("create_at", TableInfo.Column("create_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("update_at", TableInfo.Column("update_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("last_pin_at", TableInfo.Column("last_pin_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("urls", TableInfo.Column("urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("files", TableInfo.Column("files", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("system", TableInfo.Column("system", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("hashtags_additional", TableInfo.Column("hashtags_additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("reactions", TableInfo.Column("reactions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("bookmark_ids", TableInfo.Column("bookmark_ids", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        // Not-null with a null default, because is_sticky is NOT NULL without a DEFAULT clause.
        // Inserts must always supply it.
        _columnsChatPost.put("is_sticky", TableInfo.Column("is_sticky", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("state", TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("forward", TableInfo.Column("forward", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("remind_at", TableInfo.Column("remind_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("vote", TableInfo.Column("vote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // meet expects the default "NULL" because its CREATE clause says DEFAULT NULL. forward,
        // remind_at and vote have no DEFAULT clause and so carry null. Adding or removing DEFAULT
        // NULL on one of these columns changes which form belongs here.
        _columnsChatPost.put("meet", TableInfo.Column("meet", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("attachments", TableInfo.Column("attachments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatPost.put("latest_comment_post_id", TableInfo.Column("latest_comment_post_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatPost: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatPost: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatPost: TableInfo = TableInfo("chat_post", _columnsChatPost, _foreignKeysChatPost, _indicesChatPost)
        val _existingChatPost: TableInfo = read(connection, "chat_post")
        if (!_infoChatPost.equals(_existingChatPost)) {
          return ValidationResult(false, """
              |chat_post(com.zalvono.dschat.data.local.room.entity.ChatPostEntity).
              | Expected:
              |""".trimMargin() + _infoChatPost + """
              |
              | Found:
              |""".trimMargin() + _existingChatPost)
        }
        val _columnsChatSearch: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // _id is the single key column at position 1.
        _columnsChatSearch.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSearch.put("in_channels", TableInfo.Column("in_channels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSearch.put("from_users", TableInfo.Column("from_users", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSearch.put("has", TableInfo.Column("has", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSearch.put("after", TableInfo.Column("after", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSearch.put("before", TableInfo.Column("before", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSearch.put("keyword", TableInfo.Column("keyword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSearch.put("hashtags", TableInfo.Column("hashtags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSearch.put("mentions", TableInfo.Column("mentions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSearch.put("filetypes", TableInfo.Column("filetypes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatSearch: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatSearch: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatSearch: TableInfo = TableInfo("chat_search", _columnsChatSearch, _foreignKeysChatSearch, _indicesChatSearch)
        val _existingChatSearch: TableInfo = read(connection, "chat_search")
        if (!_infoChatSearch.equals(_existingChatSearch)) {
          return ValidationResult(false, """
              |chat_search(com.zalvono.dschat.data.local.room.entity.ChatSearchEntity).
              | Expected:
              |""".trimMargin() + _infoChatSearch + """
              |
              | Found:
              |""".trimMargin() + _existingChatSearch)
        }
        val _columnsChatSticker: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key positions 1 and 2 follow the order in PRIMARY KEY(`sticker_id`, `name`). Swapping
        // them here without swapping the CREATE order makes the comparison fail.
        _columnsChatSticker.put("sticker_id", TableInfo.Column("sticker_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSticker.put("name", TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSticker.put("category_id", TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSticker.put("category_name", TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatSticker.put("recent", TableInfo.Column("recent", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatSticker: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatSticker: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatSticker: TableInfo = TableInfo("chat_sticker", _columnsChatSticker, _foreignKeysChatSticker, _indicesChatSticker)
        val _existingChatSticker: TableInfo = read(connection, "chat_sticker")
        if (!_infoChatSticker.equals(_existingChatSticker)) {
          return ValidationResult(false, """
              |chat_sticker(com.zalvono.dschat.data.local.room.entity.ChatStickerEntity).
              | Expected:
              |""".trimMargin() + _infoChatSticker + """
              |
              | Found:
              |""".trimMargin() + _existingChatSticker)
        }
        val _columnsChatUser: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatUser.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("dsm_uid", TableInfo.Column("dsm_uid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("bot_creator_id", TableInfo.Column("bot_creator_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("app_id", TableInfo.Column("app_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("nickname", TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("human_type", TableInfo.Column("human_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("avatar_version", TableInfo.Column("avatar_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("create_at", TableInfo.Column("create_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("delete_at", TableInfo.Column("delete_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("update_at", TableInfo.Column("update_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("is_disabled", TableInfo.Column("is_disabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("is_deleted", TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("bot_type", TableInfo.Column("bot_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("has_url", TableInfo.Column("has_url", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // webhook_id is the only chat_user column with a default, "''", matching DEFAULT '' in the
        // CREATE text.
        _columnsChatUser.put("webhook_id", TableInfo.Column("webhook_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("profile", TableInfo.Column("profile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("chatbot", TableInfo.Column("chatbot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUser.put("slash", TableInfo.Column("slash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatUser: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatUser: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatUser: TableInfo = TableInfo("chat_user", _columnsChatUser, _foreignKeysChatUser, _indicesChatUser)
        val _existingChatUser: TableInfo = read(connection, "chat_user")
        if (!_infoChatUser.equals(_existingChatUser)) {
          return ValidationResult(false, """
              |chat_user(com.zalvono.dschat.data.local.room.entity.ChatUserEntity).
              | Expected:
              |""".trimMargin() + _infoChatUser + """
              |
              | Found:
              |""".trimMargin() + _existingChatUser)
        }
        val _columnsChatUserTab: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // type is TEXT yet still primary-key position 1, matching PRIMARY KEY(`type`).
        _columnsChatUserTab.put("type", TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUserTab.put("tab_order", TableInfo.Column("tab_order", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatUserTab.put("hidden_tabs", TableInfo.Column("hidden_tabs", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatUserTab: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatUserTab: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatUserTab: TableInfo = TableInfo("chat_user_tab", _columnsChatUserTab, _foreignKeysChatUserTab, _indicesChatUserTab)
        val _existingChatUserTab: TableInfo = read(connection, "chat_user_tab")
        if (!_infoChatUserTab.equals(_existingChatUserTab)) {
          return ValidationResult(false, """
              |chat_user_tab(com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity).
              | Expected:
              |""".trimMargin() + _infoChatUserTab + """
              |
              | Found:
              |""".trimMargin() + _existingChatUserTab)
        }
        val _columnsChatTeam: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatTeam.put("team_id", TableInfo.Column("team_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("is_joined", TableInfo.Column("is_joined", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("description", TableInfo.Column("description", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("type", TableInfo.Column("type", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("name", TableInfo.Column("name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("role", TableInfo.Column("role", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("last_hide_at", TableInfo.Column("last_hide_at", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("avatar_version", TableInfo.Column("avatar_version", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("create_at", TableInfo.Column("create_at", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("update_at", TableInfo.Column("update_at", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("allow_add_member", TableInfo.Column("allow_add_member", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("allow_create_channel", TableInfo.Column("allow_create_channel", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        // "1" matches DEFAULT 1 for both allow_leave columns, while is_joined above expects "0".
        _columnsChatTeam.put("allow_leave_team", TableInfo.Column("allow_leave_team", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("allow_leave_channel", TableInfo.Column("allow_leave_channel", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("archive_channel_option", TableInfo.Column("archive_channel_option", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeam.put("delete_channel_option", TableInfo.Column("delete_channel_option", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatTeam: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatTeam: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatTeam: TableInfo = TableInfo("chat_team", _columnsChatTeam, _foreignKeysChatTeam, _indicesChatTeam)
        val _existingChatTeam: TableInfo = read(connection, "chat_team")
        if (!_infoChatTeam.equals(_existingChatTeam)) {
          return ValidationResult(false, """
              |chat_team(com.zalvono.dschat.data.local.room.entity.ChatTeamEntity).
              | Expected:
              |""".trimMargin() + _infoChatTeam + """
              |
              | Found:
              |""".trimMargin() + _existingChatTeam)
        }
        val _columnsChatEmoji: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // name is the TEXT primary key at position 1 for chat_emoji.
        _columnsChatEmoji.put("name", TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatEmoji.put("category_id", TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatEmoji.put("chosen_skin", TableInfo.Column("chosen_skin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatEmoji.put("skins_recent", TableInfo.Column("skins_recent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatEmoji: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatEmoji: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatEmoji: TableInfo = TableInfo("chat_emoji", _columnsChatEmoji, _foreignKeysChatEmoji, _indicesChatEmoji)
        val _existingChatEmoji: TableInfo = read(connection, "chat_emoji")
        if (!_infoChatEmoji.equals(_existingChatEmoji)) {
          return ValidationResult(false, """
              |chat_emoji(com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity).
              | Expected:
              |""".trimMargin() + _infoChatEmoji + """
              |
              | Found:
              |""".trimMargin() + _existingChatEmoji)
        }
        val _columnsChatGroup: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatGroup.put("group_id", TableInfo.Column("group_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatGroup.put("dsm_gid", TableInfo.Column("dsm_gid", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatGroup.put("group_name", TableInfo.Column("group_name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatGroup.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatGroup: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatGroup: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatGroup: TableInfo = TableInfo("chat_group", _columnsChatGroup, _foreignKeysChatGroup, _indicesChatGroup)
        val _existingChatGroup: TableInfo = read(connection, "chat_group")
        if (!_infoChatGroup.equals(_existingChatGroup)) {
          return ValidationResult(false, """
              |chat_group(com.zalvono.dschat.data.local.room.entity.ChatGroupEntity).
              | Expected:
              |""".trimMargin() + _infoChatGroup + """
              |
              | Found:
              |""".trimMargin() + _existingChatGroup)
        }
        val _columnsChatTeamMember: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // team_id is key position 1 and user_id is position 2, matching PRIMARY KEY(`team_id`,
        // `user_id`).
        _columnsChatTeamMember.put("team_id", TableInfo.Column("team_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeamMember.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeamMember.put("role", TableInfo.Column("role", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeamMember.put("membership_kind", TableInfo.Column("membership_kind", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatTeamMember: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatTeamMember: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatTeamMember: TableInfo = TableInfo("chat_team_member", _columnsChatTeamMember, _foreignKeysChatTeamMember, _indicesChatTeamMember)
        val _existingChatTeamMember: TableInfo = read(connection, "chat_team_member")
        if (!_infoChatTeamMember.equals(_existingChatTeamMember)) {
          return ValidationResult(false, """
              |chat_team_member(com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity).
              | Expected:
              |""".trimMargin() + _infoChatTeamMember + """
              |
              | Found:
              |""".trimMargin() + _existingChatTeamMember)
        }
        val _columnsChatTeamMemberGroup: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatTeamMemberGroup.put("team_id", TableInfo.Column("team_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeamMemberGroup.put("group_id", TableInfo.Column("group_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatTeamMemberGroup.put("role", TableInfo.Column("role", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatTeamMemberGroup: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatTeamMemberGroup: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatTeamMemberGroup: TableInfo = TableInfo("chat_team_member_group", _columnsChatTeamMemberGroup, _foreignKeysChatTeamMemberGroup, _indicesChatTeamMemberGroup)
        val _existingChatTeamMemberGroup: TableInfo = read(connection, "chat_team_member_group")
        if (!_infoChatTeamMemberGroup.equals(_existingChatTeamMemberGroup)) {
          return ValidationResult(false, """
              |chat_team_member_group(com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity).
              | Expected:
              |""".trimMargin() + _infoChatTeamMemberGroup + """
              |
              | Found:
              |""".trimMargin() + _existingChatTeamMemberGroup)
        }
        val _columnsChatChannelMember: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatChannelMember.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelMember.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelMember.put("role", TableInfo.Column("role", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelMember.put("membership_kind", TableInfo.Column("membership_kind", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatChannelMember: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatChannelMember: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatChannelMember: TableInfo = TableInfo("chat_channel_member", _columnsChatChannelMember, _foreignKeysChatChannelMember, _indicesChatChannelMember)
        val _existingChatChannelMember: TableInfo = read(connection, "chat_channel_member")
        if (!_infoChatChannelMember.equals(_existingChatChannelMember)) {
          return ValidationResult(false, """
              |chat_channel_member(com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity).
              | Expected:
              |""".trimMargin() + _infoChatChannelMember + """
              |
              | Found:
              |""".trimMargin() + _existingChatChannelMember)
        }
        val _columnsChatChannelMemberGroup: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatChannelMemberGroup.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelMemberGroup.put("group_id", TableInfo.Column("group_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelMemberGroup.put("role", TableInfo.Column("role", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatChannelMemberGroup: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatChannelMemberGroup: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatChannelMemberGroup: TableInfo = TableInfo("chat_channel_member_group", _columnsChatChannelMemberGroup, _foreignKeysChatChannelMemberGroup, _indicesChatChannelMemberGroup)
        val _existingChatChannelMemberGroup: TableInfo = read(connection, "chat_channel_member_group")
        if (!_infoChatChannelMemberGroup.equals(_existingChatChannelMemberGroup)) {
          return ValidationResult(false, """
              |chat_channel_member_group(com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity).
              | Expected:
              |""".trimMargin() + _infoChatChannelMemberGroup + """
              |
              | Found:
              |""".trimMargin() + _existingChatChannelMemberGroup)
        }
        val _columnsChatUserLicense: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatUserLicense.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Nullable with default "NULL", matching `license_type` INTEGER DEFAULT NULL.
        _columnsChatUserLicense.put("license_type", TableInfo.Column("license_type", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatUserLicense: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatUserLicense: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatUserLicense: TableInfo = TableInfo("chat_user_license", _columnsChatUserLicense, _foreignKeysChatUserLicense, _indicesChatUserLicense)
        val _existingChatUserLicense: TableInfo = read(connection, "chat_user_license")
        if (!_infoChatUserLicense.equals(_existingChatUserLicense)) {
          return ValidationResult(false, """
              |chat_user_license(com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity).
              | Expected:
              |""".trimMargin() + _infoChatUserLicense + """
              |
              | Found:
              |""".trimMargin() + _existingChatUserLicense)
        }
        val _columnsChatChannelHashtag: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatChannelHashtag.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelHashtag.put("hashtags", TableInfo.Column("hashtags", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatChannelHashtag: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatChannelHashtag: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatChannelHashtag: TableInfo = TableInfo("chat_channel_hashtag", _columnsChatChannelHashtag, _foreignKeysChatChannelHashtag, _indicesChatChannelHashtag)
        val _existingChatChannelHashtag: TableInfo = read(connection, "chat_channel_hashtag")
        if (!_infoChatChannelHashtag.equals(_existingChatChannelHashtag)) {
          return ValidationResult(false, """
              |chat_channel_hashtag(com.zalvono.dschat.data.local.room.entity.ChatChannelHashtagEntity).
              | Expected:
              |""".trimMargin() + _infoChatChannelHashtag + """
              |
              | Found:
              |""".trimMargin() + _existingChatChannelHashtag)
        }
        val _columnsChatChannelPermission: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatChannelPermission.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelPermission.put("perm_send_message", TableInfo.Column("perm_send_message", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        // Each allow_* column is NOT NULL with default "1", matching the three DEFAULT 1 clauses
        // in the CREATE text.
        _columnsChatChannelPermission.put("allow_forward_message", TableInfo.Column("allow_forward_message", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelPermission.put("allow_mention_all", TableInfo.Column("allow_mention_all", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsChatChannelPermission.put("allow_mention_here", TableInfo.Column("allow_mention_here", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatChannelPermission: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatChannelPermission: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatChannelPermission: TableInfo = TableInfo("chat_channel_permission", _columnsChatChannelPermission, _foreignKeysChatChannelPermission, _indicesChatChannelPermission)
        val _existingChatChannelPermission: TableInfo = read(connection, "chat_channel_permission")
        if (!_infoChatChannelPermission.equals(_existingChatChannelPermission)) {
          return ValidationResult(false, """
              |chat_channel_permission(com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity).
              | Expected:
              |""".trimMargin() + _infoChatChannelPermission + """
              |
              | Found:
              |""".trimMargin() + _existingChatChannelPermission)
        }
        val _columnsChatChannelPendingFile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatChannelPendingFile.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // pending_files expects the default "'{}'", quotes included, as written in the CREATE
        // clause.
        _columnsChatChannelPendingFile.put("pending_files", TableInfo.Column("pending_files", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatChannelPendingFile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatChannelPendingFile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatChannelPendingFile: TableInfo = TableInfo("chat_channel_pending_file", _columnsChatChannelPendingFile, _foreignKeysChatChannelPendingFile, _indicesChatChannelPendingFile)
        val _existingChatChannelPendingFile: TableInfo = read(connection, "chat_channel_pending_file")
        if (!_infoChatChannelPendingFile.equals(_existingChatChannelPendingFile)) {
          return ValidationResult(false, """
              |chat_channel_pending_file(com.zalvono.dschat.data.local.room.entity.ChatChannelPendingFileEntity).
              | Expected:
              |""".trimMargin() + _infoChatChannelPendingFile + """
              |
              | Found:
              |""".trimMargin() + _existingChatChannelPendingFile)
        }
        // Reached only after all twenty tables matched.
        return ValidationResult(true, null)
      }
    }
    // Room keeps this delegate and calls its methods on each open.
    return _openDelegate
  }

  /**
   * The tracker watches the tables passed in; Room consults it when deciding which observers to
   * notify after a write.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Left empty because no table has full-text shadow tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Left empty because the schema defines no views.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Lists the same twenty tables as createAllTables. A table left out here would still work for
    // reads and writes, but observers would not be told when it changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_channel", "chat_channel_tab", "chat_bookmark", "chat_channel_pending_input", "chat_post", "chat_search", "chat_sticker", "chat_user", "chat_user_tab", "chat_team", "chat_emoji", "chat_group", "chat_team_member", "chat_team_member_group", "chat_channel_member", "chat_channel_member_group", "chat_user_license", "chat_channel_hashtag", "chat_channel_permission", "chat_channel_pending_file")
  }

  /**
   * Deletes all rows from the twenty listed tables but keeps their layout. room_master_table is
   * not in the list, so the schema stamp survives.
   */
  public override fun clearAllTables() {
    // false reports that the schema uses no foreign keys, which matches the empty foreign-key sets
    // in onValidateSchema.
    super.performClear(false, "chat_channel", "chat_channel_tab", "chat_bookmark", "chat_channel_pending_input", "chat_post", "chat_search", "chat_sticker", "chat_user", "chat_user_tab", "chat_team", "chat_emoji", "chat_group", "chat_team_member", "chat_team_member_group", "chat_channel_member", "chat_channel_member_group", "chat_user_license", "chat_channel_hashtag", "chat_channel_permission", "chat_channel_pending_file")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. Room can then
   * check that required converters are available for each DAO.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserTabDao::class, UserTabDao_Impl.getRequiredConverters())
    // PostDao_Impl and StickerDao_Impl expose the list through a property, while the others use a
    // getRequiredConverters function. Both forms yield the same kind of list.
    _typeConvertersMap.put(PostDao::class, PostDao_Impl.requiredConverters)
    _typeConvertersMap.put(BookmarkDao::class, BookmarkDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelDao::class, ChannelDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelTabDao::class, ChannelTabDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelPendingInputDao::class, ChannelPendingInputDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StickerDao::class, StickerDao_Impl.requiredConverters)
    _typeConvertersMap.put(EmojiDao::class, EmojiDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SearchDao::class, SearchDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TeamDao::class, TeamDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GroupDao::class, GroupDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TeamMemberDao::class, TeamMemberDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TeamMemberGroupDao::class, TeamMemberGroupDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelMemberDao::class, ChannelMemberDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelMemberGroupDao::class, ChannelMemberGroupDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserLicenseDao::class, UserLicenseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelHashtagDao::class, ChannelHashtagDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelPermissionDao::class, ChannelPermissionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelPendingFileDao::class, ChannelPendingFileDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: none of the auto migrations below needs a spec object.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Builds one auto migration per version step, from 3→4 up to 10→11. Each is constructed without
   * arguments because no spec classes are required, so the autoMigrationSpecs map is not read
   * here.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Listed in ascending version order. Room chains the matching steps, so a file at version 5
    // would pass through 5→6, 6→7 and so on.
    _autoMigrations.add(ChatDatabase_AutoMigration_3_4_Impl())
    _autoMigrations.add(ChatDatabase_AutoMigration_4_5_Impl())
    _autoMigrations.add(ChatDatabase_AutoMigration_5_6_Impl())
    _autoMigrations.add(ChatDatabase_AutoMigration_6_7_Impl())
    _autoMigrations.add(ChatDatabase_AutoMigration_7_8_Impl())
    _autoMigrations.add(ChatDatabase_AutoMigration_8_9_Impl())
    _autoMigrations.add(ChatDatabase_AutoMigration_9_10_Impl())
    _autoMigrations.add(ChatDatabase_AutoMigration_10_11_Impl())
    return _autoMigrations
  }

  /**
   * Each getter returns its lazy holder's value, building the DAO on the first call and returning
   * the same object on every later one.
   */
  public override fun userDao(): UserDao = _userDao.value

  public override fun userTabDao(): UserTabDao = _userTabDao.value

  public override fun postDao(): PostDao = _postDao.value

  public override fun bookmarkDao(): BookmarkDao = _bookmarkDao.value

  public override fun channelDao(): ChannelDao = _channelDao.value

  public override fun channelTabDao(): ChannelTabDao = _channelTabDao.value

  public override fun channelPendingInputDao(): ChannelPendingInputDao = _channelPendingInputDao.value

  public override fun stickerDao(): StickerDao = _stickerDao.value

  public override fun emojiDao(): EmojiDao = _emojiDao.value

  public override fun searchDao(): SearchDao = _searchDao.value

  public override fun teamDao(): TeamDao = _teamDao.value

  public override fun groupDao(): GroupDao = _groupDao.value

  public override fun teamMemberDao(): TeamMemberDao = _teamMemberDao.value

  public override fun teamMemberGroupDao(): TeamMemberGroupDao = _teamMemberGroupDao.value

  public override fun channelMemberDao(): ChannelMemberDao = _channelMemberDao.value

  public override fun channelMemberGroupDao(): ChannelMemberGroupDao = _channelMemberGroupDao.value

  public override fun userLicenseDao(): UserLicenseDao = _userLicenseDao.value

  public override fun channelHashtagDao(): ChannelHashtagDao = _channelHashtagDao.value

  public override fun channelPermissionDao(): ChannelPermissionDao = _channelPermissionDao.value

  /**
   * Last DAO getter; every getter above it follows the same lazy pattern.
   */
  public override fun channelPendingFileDao(): ChannelPendingFileDao = _channelPendingFileDao.value
}
