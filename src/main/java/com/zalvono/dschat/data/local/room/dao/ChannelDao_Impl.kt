/*
 * Reads and writes the chat_channel table, mapping rows to ChatChannelEntity and back. Writes go
 * through two INSERT OR REPLACE adapters: one for full local entities and one for remote entities
 * that leave out channel_order_time. Reads share __entityStatementConverter_ChatChannelEntity,
 * which maps a SELECT * row by column name, and __queryChannelList, which binds an id collection
 * into IN placeholders. Set-based deletes and updates share __channelSetStatement.
 * flowOnChannelIdList, flowOnChannelList and observeOnChannel run their query again after writes
 * to chat_channel.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.converter.ChannelConverter
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatChannelEntity

import io.reactivex.Observable

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class ChannelDao_Impl(
  __db: RoomDatabase,
) : ChannelDao {
  private val __db: RoomDatabase

  /**
   * This one converter instance serves every bind and every row read here, turning the list and
   * map fields (subscribes, member_ids and both unread thread maps) into text columns and back.
   */
  private val __channelConverter: ChannelConverter = ChannelConverter()

  /**
   * Writes all 30 chat_channel columns, including channel_order_time, so a local upsert sets every
   * column of the row.
   */
  private val __insertAdapterOfChatChannelEntity: EntityInsertAdapter<ChatChannelEntity>

  private val __insertAdapterOfRemoteChatChannelEntity: EntityInsertAdapter<RemoteChatChannelEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfChatChannelEntity = object : EntityInsertAdapter<ChatChannelEntity>() {
      // The placeholders are filled by position in bind below, so this column list and the bind
      // indexes must change together. OR REPLACE makes an insert that conflicts with an existing
      // row overwrite it instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `chat_channel` (`channel_id`,`channel_tab_id`,`creator_id`,`name`,`type`,`purpose`,`last_post_at`,`unread`,`unread_mention`,`unread_comment`,`unread_mention_comment`,`last_hide_at`,`last_view_at`,`total_member_count`,`is_joined`,`is_star`,`subscribes`,`last_view_comment_at`,`unread_thread_map`,`unread_thread_mention_map`,`hide_global_at`,`team_id`,`role`,`is_system`,`create_at`,`member_ids`,`channel_order_time`,`notification_desktop`,`notification_mobile`,`notification_mute`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatChannelEntity) {
        // channel_id is bound as a 64-bit integer and narrowed back with toInt in the row
        // converter.
        statement.bindLong(1, entity.channelId.toLong())
        // Every nullable field binds NULL when absent. The row converter's isNull check then gives
        // back null rather than 0 on read.
        val _tmpChannelTabId: Long? = entity.channelTabId
        if (_tmpChannelTabId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpChannelTabId)
        }
        val _tmpCreatorId: Int? = entity.creatorId
        if (_tmpCreatorId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCreatorId.toLong())
        }
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.type)
        statement.bindText(6, entity.purpose)
        val _tmpLastPostAt: Long? = entity.lastPostAt
        if (_tmpLastPostAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpLastPostAt)
        }
        val _tmpUnread: Int? = entity.unread
        if (_tmpUnread == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpUnread.toLong())
        }
        val _tmpUnreadMention: Int? = entity.unreadMention
        if (_tmpUnreadMention == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpUnreadMention.toLong())
        }
        val _tmpUnreadComment: Int? = entity.unreadComment
        if (_tmpUnreadComment == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpUnreadComment.toLong())
        }
        val _tmpUnreadMentionComment: Int? = entity.unreadMentionComment
        if (_tmpUnreadMentionComment == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpUnreadMentionComment.toLong())
        }
        val _tmpLastHideAt: Long? = entity.lastHideAt
        if (_tmpLastHideAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLastHideAt)
        }
        val _tmpLastViewAt: Long? = entity.lastViewAt
        if (_tmpLastViewAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpLastViewAt)
        }
        val _tmpTotalMemberCount: Int? = entity.totalMemberCount
        if (_tmpTotalMemberCount == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpTotalMemberCount.toLong())
        }
        // Booleans go in as 1 or 0, and reading treats any nonzero value as true.
        statement.bindLong(15, if (entity.isJoined) 1L else 0L)
        statement.bindLong(16, if (entity.isStar) 1L else 0L)
        // Collections become text through ChannelConverter. The row converter applies the matching
        // string-to-collection method, so each pair of calls must stay in step.
        statement.bindText(17, __channelConverter.longListToString(entity.subscribeList))
        val _tmpLastViewCommentAt: Long? = entity.lastViewCommentAt
        if (_tmpLastViewCommentAt == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpLastViewCommentAt)
        }
        statement.bindText(19, __channelConverter.longIntMapToString(entity.unreadThreadMap))
        statement.bindText(20, __channelConverter.longIntMapToString(entity.unreadThreadMentionMap))
        val _tmpHideGlobalAt: Long? = entity.hideGlobalAt
        if (_tmpHideGlobalAt == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpHideGlobalAt)
        }
        val _tmpTeamId: Long? = entity.teamId
        if (_tmpTeamId == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpTeamId)
        }
        val _tmpRole: String? = entity.role
        if (_tmpRole == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpRole)
        }
        statement.bindLong(24, if (entity.isSystem) 1L else 0L)
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, _tmpCreateAt)
        }
        statement.bindText(26, __channelConverter.intListToString(entity.memberIdList))
        // Only this adapter binds channel_order_time. channelOrderTime is a non-null Long, so the
        // column is always bound here.
        statement.bindLong(27, entity.channelOrderTime)
        // The nested ChannelPreference is flattened into columns 28 to 30 and rebuilt from them
        // when a row is read.
        statement.bindText(28, entity.preference.notificationDesktop)
        statement.bindText(29, entity.preference.notificationMobile)
        statement.bindLong(30, if (entity.preference.isNotificationMute) 1L else 0L)
      }
    }
    // A remote channel carries no channel_order_time, so a replaced row gets the column default.
    this.__insertAdapterOfRemoteChatChannelEntity = object : EntityInsertAdapter<RemoteChatChannelEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `chat_channel` (`channel_id`,`channel_tab_id`,`creator_id`,`name`,`type`,`purpose`,`last_post_at`,`unread`,`unread_mention`,`unread_comment`,`unread_mention_comment`,`last_hide_at`,`last_view_at`,`total_member_count`,`is_joined`,`is_star`,`subscribes`,`last_view_comment_at`,`unread_thread_map`,`unread_thread_mention_map`,`hide_global_at`,`team_id`,`role`,`is_system`,`create_at`,`member_ids`,`notification_desktop`,`notification_mobile`,`notification_mute`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Same fields as the local adapter except channel_order_time, so the notification columns
      // bind at 27, 28 and 29 instead of 28, 29 and 30.
      protected override fun bind(statement: SQLiteStatement, entity: RemoteChatChannelEntity) {
        statement.bindLong(1, entity.channelId.toLong())
        val _tmpChannelTabId: Long? = entity.channelTabId
        if (_tmpChannelTabId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpChannelTabId)
        }
        val _tmpCreatorId: Int? = entity.creatorId
        if (_tmpCreatorId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCreatorId.toLong())
        }
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.type)
        statement.bindText(6, entity.purpose)
        val _tmpLastPostAt: Long? = entity.lastPostAt
        if (_tmpLastPostAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpLastPostAt)
        }
        val _tmpUnread: Int? = entity.unread
        if (_tmpUnread == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpUnread.toLong())
        }
        val _tmpUnreadMention: Int? = entity.unreadMention
        if (_tmpUnreadMention == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpUnreadMention.toLong())
        }
        val _tmpUnreadComment: Int? = entity.unreadComment
        if (_tmpUnreadComment == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpUnreadComment.toLong())
        }
        val _tmpUnreadMentionComment: Int? = entity.unreadMentionComment
        if (_tmpUnreadMentionComment == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpUnreadMentionComment.toLong())
        }
        val _tmpLastHideAt: Long? = entity.lastHideAt
        if (_tmpLastHideAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLastHideAt)
        }
        val _tmpLastViewAt: Long? = entity.lastViewAt
        if (_tmpLastViewAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpLastViewAt)
        }
        val _tmpTotalMemberCount: Int? = entity.totalMemberCount
        if (_tmpTotalMemberCount == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpTotalMemberCount.toLong())
        }
        statement.bindLong(15, if (entity.isJoined) 1L else 0L)
        statement.bindLong(16, if (entity.isStar) 1L else 0L)
        statement.bindText(17, __channelConverter.longListToString(entity.subscribeList))
        val _tmpLastViewCommentAt: Long? = entity.lastViewCommentAt
        if (_tmpLastViewCommentAt == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpLastViewCommentAt)
        }
        statement.bindText(19, __channelConverter.longIntMapToString(entity.unreadThreadMap))
        statement.bindText(20, __channelConverter.longIntMapToString(entity.unreadThreadMentionMap))
        val _tmpHideGlobalAt: Long? = entity.hideGlobalAt
        if (_tmpHideGlobalAt == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpHideGlobalAt)
        }
        val _tmpTeamId: Long? = entity.teamId
        if (_tmpTeamId == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpTeamId)
        }
        val _tmpRole: String? = entity.role
        if (_tmpRole == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpRole)
        }
        statement.bindLong(24, if (entity.isSystem) 1L else 0L)
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, _tmpCreateAt)
        }
        statement.bindText(26, __channelConverter.intListToString(entity.memberIdList))
        statement.bindText(27, entity.preference.notificationDesktop)
        statement.bindText(28, entity.preference.notificationMobile)
        statement.bindLong(29, if (entity.preference.isNotificationMute) 1L else 0L)
      }
    }
  }

  /**
   * The flags run the call as a write inside a transaction, blocking the calling thread until it
   * commits.
   */
  public override fun insertOrUpdate(channel: ChatChannelEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfChatChannelEntity.insert(_connection, channel)
  }

  /**
   * The list overload writes every entity in one transaction. A failure on any entity rolls back
   * the whole batch, and an empty list writes nothing.
   */
  public override fun insertOrUpdateAll(channel: List<ChatChannelEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfChatChannelEntity.insert(_connection, channel)
  }

  /**
   * Remote upserts do not bind channel_order_time for any row in the list; only the
   * ChatChannelEntity overloads write that column.
   */
  public override fun insertOrUpdateAllRemote(channelList: List<RemoteChatChannelEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfRemoteChatChannelEntity.insert(_connection, channelList)
  }

  public override fun insertOrUpdateRemote(channel: RemoteChatChannelEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfRemoteChatChannelEntity.insert(_connection, channel)
  }

  /**
   * Read-only and outside a transaction. Returns the first row that step yields, or null when no
   * row has this id.
   */
  public override fun getChannel(channelId: Int): ChatChannelEntity? {
    val _sql: String = "SELECT * FROM chat_channel WHERE channel_id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, channelId.toLong())
        if (_stmt.step()) __entityStatementConverter_ChatChannelEntity(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A missing row yields no item, since RxJava cannot carry null; any write to chat_channel reads
   * the row again.
   */
  public override fun observeOnChannel(channelId: Int): Observable<ChatChannelEntity?> {
    val _sql: String = "SELECT * FROM chat_channel WHERE channel_id = ?"
    return RxRoom.createObservable(__db, false, arrayOf("chat_channel")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, channelId.toLong())
        val _result: ChatChannelEntity? = if (_stmt.step()) __entityStatementConverter_ChatChannelEntity(_stmt) else null
        return@createObservable _result
      } finally {
        _stmt.close()
      }
    } as Observable<ChatChannelEntity?>
  }

  /**
   * Emits the id list when collection starts and again after writes to chat_channel, even if the
   * ids are unchanged. An empty table gives an empty list.
   */
  public override fun flowOnChannelIdList(): Flow<List<Int>> {
    val _sql: String = "SELECT channel_id FROM chat_channel"
    return createFlow(__db, false, arrayOf("chat_channel")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          // The id comes back as a 64-bit value and is narrowed to Int, matching how channel_id
          // was bound.
          _result.add(_stmt.getLong(0).toInt())
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is built once, with one placeholder per list entry, and reused on every re-query.
   * Duplicate ids still match a row only once, so [3, 3, 7] yields at most two channels, and their
   * order is unspecified because there is no ORDER BY.
   */
  public override fun flowOnChannelList(channelIdList: List<Int>): Flow<List<ChatChannelEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM chat_channel WHERE channel_id IN (")
    // appendPlaceholders writes one comma-separated question mark per element, for example ?,?,?
    // for three ids.
    appendPlaceholders(_stringBuilder, channelIdList.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Each run prepares a fresh statement, which __queryChannelList binds and then closes.
    return createFlow(__db, false, arrayOf("chat_channel")) { _connection ->
      __queryChannelList(_connection.prepare(_sql), channelIdList)
    }
  }

  /**
   * Gives a one-time blocking snapshot of the same ids that flowOnChannelIdList emits.
   */
  public override fun getChannelIdList(): List<Int> {
    val _sql: String = "SELECT channel_id FROM chat_channel"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getLong(0).toInt())
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An empty set gives NOT IN (), which SQLite treats as true for every row, so all ids come back.
   * With {2, 5}, every id except 2 and 5 is returned.
   */
  public override fun getChannelIdListNotIn(channelIdSet: Set<Int>): List<Int> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT channel_id FROM chat_channel WHERE channel_id NOT IN (")
    appendPlaceholders(_stringBuilder, channelIdSet.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Parameter indexes start at 1 and follow the set's iteration order, which does not affect
        // a NOT IN match.
        var _argIndex: Int = 1
        for (_item: Int in channelIdSet) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getLong(0).toInt())
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An empty set gives IN (), which matches nothing and returns an empty list.
   */
  public override fun getChannelList(channelIdSet: Set<Int>): List<ChatChannelEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM chat_channel WHERE channel_id IN (")
    appendPlaceholders(_stringBuilder, channelIdSet.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      __queryChannelList(_connection.prepare(_sql), channelIdSet)
    }
  }

  /**
   * Rows whose team_id is NULL never match, because team_id = ? is not true for NULL.
   */
  public override fun getChannelListByTeam(teamId: Long): List<ChatChannelEntity> {
    val _sql: String = "SELECT * FROM chat_channel WHERE team_id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, teamId)
        val _result: MutableList<ChatChannelEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_ChatChannelEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteChannelSet(channelIdSet: Set<Int>) {
    // The SQL text is built before the suspending call. The returned lambda then prepares, binds
    // and runs it inside a write transaction. An empty set deletes nothing.
    performSuspending(__db, false, true, __channelSetStatement("DELETE FROM chat_channel WHERE channel_id IN (", channelIdSet))
  }

  /**
   * Leaving keeps the row but marks it as no longer joined.
   */
  public override fun leaveChannelSet(channelIdSet: Set<Int>) {
    // Blocks the calling thread, unlike deleteChannelSet, which suspends. Rows outside the set
    // keep their is_joined value.
    performBlocking(__db, false, true, __channelSetStatement("UPDATE chat_channel SET is_joined = 0 WHERE channel_id IN (", channelIdSet))
  }

  /**
   * Sets the tab id to 0, not NULL, on every channel of the given tab; rows whose channel_tab_id
   * is NULL are not matched. With tab 5 holding channels 1 and 2, both end up with channel_tab_id
   * = 0.
   */
  public override suspend fun unbindChannelListFromTabId(channelTabId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE chat_channel SET channel_tab_id = 0 WHERE channel_tab_id = ?")
    try {
      _stmt.bindLong(1, channelTabId)
      // A single step runs the UPDATE. The statement returns no rows, so the Boolean result is
      // ignored.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties chat_channel in one transaction, after which flows and observables on the table re-run
   * and see empty results.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM chat_channel")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The prefix must end with "IN (", because only the placeholders and a closing parenthesis are
   * appended. For {1, 4} and the delete prefix, the SQL ends with IN (?,?). The returned lambda
   * closes the statement it prepares in finally, even when binding or stepping throws.
   */
  private fun __channelSetStatement(_prefix: String, channelIdSet: Set<Int>): (SQLiteConnection) -> Unit {
    val _stringBuilder: StringBuilder = StringBuilder(_prefix)
    appendPlaceholders(_stringBuilder, channelIdSet.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in channelIdSet) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // One step runs the DELETE or UPDATE, and since such statements return no rows, the result
        // is not read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Takes ownership of an already prepared statement: it binds the ids from index 1 in iteration
   * order and closes the statement in finally. The number of ids must equal the number of
   * placeholders, which both callers ensure by building the SQL from the same collection.
   */
  private fun __queryChannelList(_stmt: SQLiteStatement, channelIds: Collection<Int>): List<ChatChannelEntity> {
    try {
      var _argIndex: Int = 1
      for (_item: Int in channelIds) {
        _stmt.bindLong(_argIndex, _item.toLong())
        _argIndex++
      }
      val _result: MutableList<ChatChannelEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(__entityStatementConverter_ChatChannelEntity(_stmt))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Maps the current row by looking up column indexes by name. It therefore fits SELECT * queries
   * but throws on a statement missing any of the 30 columns, such as the id-only queries. The
   * lookups are repeated for every row it converts.
   */
  private fun __entityStatementConverter_ChatChannelEntity(statement: SQLiteStatement): ChatChannelEntity {
    val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(statement, "channel_id")
    val _columnIndexOfChannelTabId: Int = getColumnIndexOrThrow(statement, "channel_tab_id")
    val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(statement, "creator_id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(statement, "name")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(statement, "type")
    val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(statement, "purpose")
    val _columnIndexOfLastPostAt: Int = getColumnIndexOrThrow(statement, "last_post_at")
    val _columnIndexOfUnread: Int = getColumnIndexOrThrow(statement, "unread")
    val _columnIndexOfUnreadMention: Int = getColumnIndexOrThrow(statement, "unread_mention")
    val _columnIndexOfUnreadComment: Int = getColumnIndexOrThrow(statement, "unread_comment")
    val _columnIndexOfUnreadMentionComment: Int = getColumnIndexOrThrow(statement, "unread_mention_comment")
    val _columnIndexOfLastHideAt: Int = getColumnIndexOrThrow(statement, "last_hide_at")
    val _columnIndexOfLastViewAt: Int = getColumnIndexOrThrow(statement, "last_view_at")
    val _columnIndexOfTotalMemberCount: Int = getColumnIndexOrThrow(statement, "total_member_count")
    val _columnIndexOfIsJoined: Int = getColumnIndexOrThrow(statement, "is_joined")
    val _columnIndexOfIsStar: Int = getColumnIndexOrThrow(statement, "is_star")
    val _columnIndexOfSubscribeList: Int = getColumnIndexOrThrow(statement, "subscribes")
    val _columnIndexOfLastViewCommentAt: Int = getColumnIndexOrThrow(statement, "last_view_comment_at")
    val _columnIndexOfUnreadThreadMap: Int = getColumnIndexOrThrow(statement, "unread_thread_map")
    val _columnIndexOfUnreadThreadMentionMap: Int = getColumnIndexOrThrow(statement, "unread_thread_mention_map")
    val _columnIndexOfHideGlobalAt: Int = getColumnIndexOrThrow(statement, "hide_global_at")
    val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(statement, "team_id")
    val _columnIndexOfRole: Int = getColumnIndexOrThrow(statement, "role")
    val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(statement, "is_system")
    val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(statement, "create_at")
    val _columnIndexOfMemberIdList: Int = getColumnIndexOrThrow(statement, "member_ids")
    val _columnIndexOfChannelOrderTime: Int = getColumnIndexOrThrow(statement, "channel_order_time")
    val _columnIndexOfNotificationDesktop: Int = getColumnIndexOrThrow(statement, "notification_desktop")
    val _columnIndexOfNotificationMobile: Int = getColumnIndexOrThrow(statement, "notification_mobile")
    val _columnIndexOfIsNotificationMute: Int = getColumnIndexOrThrow(statement, "notification_mute")
    // Ids and counts stored as 64-bit values are narrowed with toInt. Nullable columns are tested
    // with isNull first, so a NULL unread count stays null instead of becoming 0.
    val _tmpChannelId: Int = statement.getLong(_columnIndexOfChannelId).toInt()
    val _tmpChannelTabId: Long? = if (statement.isNull(_columnIndexOfChannelTabId)) null else statement.getLong(_columnIndexOfChannelTabId)
    val _tmpCreatorId: Int? = if (statement.isNull(_columnIndexOfCreatorId)) null else statement.getLong(_columnIndexOfCreatorId).toInt()
    val _tmpName: String = statement.getText(_columnIndexOfName)
    val _tmpType: String = statement.getText(_columnIndexOfType)
    val _tmpPurpose: String = statement.getText(_columnIndexOfPurpose)
    val _tmpLastPostAt: Long? = if (statement.isNull(_columnIndexOfLastPostAt)) null else statement.getLong(_columnIndexOfLastPostAt)
    val _tmpUnread: Int? = if (statement.isNull(_columnIndexOfUnread)) null else statement.getLong(_columnIndexOfUnread).toInt()
    val _tmpUnreadMention: Int? = if (statement.isNull(_columnIndexOfUnreadMention)) null else statement.getLong(_columnIndexOfUnreadMention).toInt()
    val _tmpUnreadComment: Int? = if (statement.isNull(_columnIndexOfUnreadComment)) null else statement.getLong(_columnIndexOfUnreadComment).toInt()
    val _tmpUnreadMentionComment: Int? = if (statement.isNull(_columnIndexOfUnreadMentionComment)) null else statement.getLong(_columnIndexOfUnreadMentionComment).toInt()
    val _tmpLastHideAt: Long? = if (statement.isNull(_columnIndexOfLastHideAt)) null else statement.getLong(_columnIndexOfLastHideAt)
    val _tmpLastViewAt: Long? = if (statement.isNull(_columnIndexOfLastViewAt)) null else statement.getLong(_columnIndexOfLastViewAt)
    val _tmpTotalMemberCount: Int? = if (statement.isNull(_columnIndexOfTotalMemberCount)) null else statement.getLong(_columnIndexOfTotalMemberCount).toInt()
    val _tmpIsJoined: Boolean = statement.getLong(_columnIndexOfIsJoined).toInt() != 0
    val _tmpIsStar: Boolean = statement.getLong(_columnIndexOfIsStar).toInt() != 0
    // Text columns holding collections are parsed by ChannelConverter, reversing the calls made in
    // bind.
    val _tmpSubscribeList: List<Long> = __channelConverter.stringToLongList(statement.getText(_columnIndexOfSubscribeList))
    val _tmpLastViewCommentAt: Long? = if (statement.isNull(_columnIndexOfLastViewCommentAt)) null else statement.getLong(_columnIndexOfLastViewCommentAt)
    val _tmpUnreadThreadMap: Map<Long, Int> = __channelConverter.stringToLongIntMap(statement.getText(_columnIndexOfUnreadThreadMap))
    val _tmpUnreadThreadMentionMap: Map<Long, Int> = __channelConverter.stringToLongIntMap(statement.getText(_columnIndexOfUnreadThreadMentionMap))
    val _tmpHideGlobalAt: Long? = if (statement.isNull(_columnIndexOfHideGlobalAt)) null else statement.getLong(_columnIndexOfHideGlobalAt)
    val _tmpTeamId: Long? = if (statement.isNull(_columnIndexOfTeamId)) null else statement.getLong(_columnIndexOfTeamId)
    val _tmpRole: String? = if (statement.isNull(_columnIndexOfRole)) null else statement.getText(_columnIndexOfRole)
    val _tmpIsSystem: Boolean = statement.getLong(_columnIndexOfIsSystem).toInt() != 0
    val _tmpCreateAt: Long? = if (statement.isNull(_columnIndexOfCreateAt)) null else statement.getLong(_columnIndexOfCreateAt)
    val _tmpMemberIdList: List<Int> = __channelConverter.stringToIntList(statement.getText(_columnIndexOfMemberIdList))
    // Read as a plain Long with no isNull check, including for rows last written by the remote
    // adapter.
    val _tmpChannelOrderTime: Long = statement.getLong(_columnIndexOfChannelOrderTime)
    val _tmpNotificationDesktop: String = statement.getText(_columnIndexOfNotificationDesktop)
    val _tmpNotificationMobile: String = statement.getText(_columnIndexOfNotificationMobile)
    val _tmpIsNotificationMute: Boolean = statement.getLong(_columnIndexOfIsNotificationMute).toInt() != 0
    // preference is rebuilt positionally from desktop, mobile and mute, so that order must match
    // the ChannelPreference constructor.
    return ChatChannelEntity(
      channelId = _tmpChannelId,
      channelTabId = _tmpChannelTabId,
      creatorId = _tmpCreatorId,
      name = _tmpName,
      type = _tmpType,
      purpose = _tmpPurpose,
      lastPostAt = _tmpLastPostAt,
      unread = _tmpUnread,
      unreadMention = _tmpUnreadMention,
      unreadComment = _tmpUnreadComment,
      unreadMentionComment = _tmpUnreadMentionComment,
      lastHideAt = _tmpLastHideAt,
      lastViewAt = _tmpLastViewAt,
      totalMemberCount = _tmpTotalMemberCount,
      isJoined = _tmpIsJoined,
      isStar = _tmpIsStar,
      subscribeList = _tmpSubscribeList,
      lastViewCommentAt = _tmpLastViewCommentAt,
      unreadThreadMap = _tmpUnreadThreadMap,
      unreadThreadMentionMap = _tmpUnreadThreadMentionMap,
      hideGlobalAt = _tmpHideGlobalAt,
      teamId = _tmpTeamId,
      role = _tmpRole,
      isSystem = _tmpIsSystem,
      createAt = _tmpCreateAt,
      memberIdList = _tmpMemberIdList,
      channelOrderTime = _tmpChannelOrderTime,
      preference = ChannelPreference(_tmpNotificationDesktop, _tmpNotificationMobile, _tmpIsNotificationMute),
    )
  }

  public companion object {
    /**
     * Lists no converter types, because this class creates its own ChannelConverter instead of
     * receiving one from the database.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
