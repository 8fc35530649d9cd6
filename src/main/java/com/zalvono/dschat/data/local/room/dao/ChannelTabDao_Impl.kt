/*
 * Implements ChannelTabDao over chat_channel_tab with SQLite statements on Room connections.
 * Writes go through performSuspending with a writable connection inside a transaction, and reads
 * use a read-only one. replaceAll runs the interface's own body inside one transaction. Reads page
 * forward by channel_tab_id, and the two set-based deletes share one helper that sizes the
 * placeholder list to the set.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class ChannelTabDao_Impl(
  __db: RoomDatabase,
) : ChannelTabDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfChatChannelTabEntity: EntityUpsertAdapter<ChatChannelTabEntity>

  init {
    this.__db = __db
    // EntityUpsertAdapter tries the insert adapter first and falls back to the update adapter when
    // the insert hits a unique key conflict.
    this.__upsertAdapterOfChatChannelTabEntity = EntityUpsertAdapter<ChatChannelTabEntity>(ChannelTabInsertAdapter(), ChannelTabUpdateAdapter())
  }

  public override suspend fun replaceAll(channelTabList: List<ChatChannelTabEntity>): Unit = performInTransactionSuspending(__db) {
    super@ChannelTabDao_Impl.replaceAll(channelTabList)
  }

  public override suspend fun insertOrUpdateAll(channelTabList: List<ChatChannelTabEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatChannelTabEntity.upsert(_connection, channelTabList)
  }

  public override suspend fun getPartialChannelTabListAfter(anchorChannelTabId: Long, limit: Int): List<ChatChannelTabEntity> {
    // Keyset paging on channel_tab_id: anchor 0 with limit 100 returns up to 100 tabs whose ids
    // are above 0, in ascending order. Passing the last id of a page as the next anchor continues
    // the scan without gaps or repeats.
    val _sql: String = "SELECT * FROM chat_channel_tab WHERE channel_tab_id > ? ORDER BY channel_tab_id LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, anchorChannelTabId)
        _stmt.bindLong(2, limit.toLong())
        val _columnIndexOfChannelTabId: Int = getColumnIndexOrThrow(_stmt, "channel_tab_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<ChatChannelTabEntity> = mutableListOf()
        while (_stmt.step()) {
          // name and type are read with getText and no null check, so these columns are treated as
          // non-null.
          _result.add(ChatChannelTabEntity(_stmt.getLong(_columnIndexOfChannelTabId),_stmt.getText(_columnIndexOfName),_stmt.getText(_columnIndexOfType)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteChannelTab(channelTabId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM chat_channel_tab WHERE channel_tab_id = ?")
    try {
      _stmt.bindLong(1, channelTabId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * With an empty set the SQL becomes NOT IN (), which SQLite accepts and which matches every row,
   * so the whole table is cleared.
   */
  public override suspend fun deleteChannelTabListNotIn(channelTabIdSet: Set<Long>): Unit =
      __deleteChannelTabSet("DELETE FROM chat_channel_tab WHERE channel_tab_id NOT IN (", channelTabIdSet)

  public override suspend fun deleteChannelTabList(channelTabIdSet: Set<Long>): Unit =
      __deleteChannelTabSet("DELETE FROM chat_channel_tab WHERE channel_tab_id IN (", channelTabIdSet)

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM chat_channel_tab")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private suspend fun __deleteChannelTabSet(_prefix: String, channelTabIdSet: Set<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder(_prefix)
    // Appends one ? per id. An empty set leaves the parentheses empty.
    appendPlaceholders(_stringBuilder, channelTabIdSet.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Ids bind in the set's iteration order to positions 1 through size, matching the
        // placeholders appended above.
        var _argIndex: Int = 1
        for (_item: Long in channelTabIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
