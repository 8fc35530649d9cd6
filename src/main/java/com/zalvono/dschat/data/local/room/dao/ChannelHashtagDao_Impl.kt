/*
 * Stores and reads each channel's hashtag list in the chat_channel_hashtag table, one row per
 * channel_id, with the list flattened to a single text column by ChannelConverter. Writes go
 * through the upsert adapter built in init, which pairs an INSERT with an UPDATE keyed on
 * channel_id, while reads page through rows in ascending channel_id order. Every method runs its
 * SQL through performSuspending, with writes inside a transaction and the paged read as read-only,
 * and each prepared statement is closed in a finally block even when binding or stepping throws.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.converter.ChannelConverter
import com.zalvono.dschat.data.local.room.entity.ChatChannelHashtagEntity

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class ChannelHashtagDao_Impl(
  __db: RoomDatabase,
) : ChannelHashtagDao {
  private val __db: RoomDatabase

  /**
   * One converter instance serves both the write binders and the read loop, so stringListToString
   * and stringToStringList must stay inverses for a hashtag list to round-trip unchanged.
   */
  private val __channelConverter: ChannelConverter = ChannelConverter()

  /**
   * Upsert path: the adapter tries the INSERT first and, when it fails on a key conflict, runs the
   * UPDATE for the same entity instead.
   */
  private val __upsertAdapterOfChatChannelHashtagEntity: EntityUpsertAdapter<ChatChannelHashtagEntity>

  init {
    this.__db = __db
    this.__upsertAdapterOfChatChannelHashtagEntity = EntityUpsertAdapter<ChatChannelHashtagEntity>(object : EntityInsertAdapter<ChatChannelHashtagEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `chat_channel_hashtag` (`channel_id`,`hashtags`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatChannelHashtagEntity) {
        statement.bindLong(1, entity.channelId)
        statement.bindText(2, __channelConverter.stringListToString(entity.hashtagList))
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatChannelHashtagEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `chat_channel_hashtag` SET `channel_id` = ?,`hashtags` = ? WHERE `channel_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatChannelHashtagEntity) {
        statement.bindLong(1, entity.channelId)
        statement.bindText(2, __channelConverter.stringListToString(entity.hashtagList))
        // Placeholder 3 is the WHERE key; the SET rewrites channel_id to the same value, so an
        // update never moves a row to another key.
        statement.bindLong(3, entity.channelId)
      }
    })
  }

  public override suspend fun upsert(channelHashtag: ChatChannelHashtagEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatChannelHashtagEntity.upsert(_connection, channelHashtag)
  }

  /**
   * Keyset paging: pass null for the first page, then the channelId of the last row received.
   * Example: stored ids 4, 11, 12, 15, 20 with anchor 10 and limit 3 return 11, 12, 15, and the
   * next call passes 15 to get 20.
   */
  public override suspend fun getPartialChannelHashtagListAfter(anchorChannelId: Long?, limit: Long): List<ChatChannelHashtagEntity> {
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_channel_hashtag
        |        WHERE
        |            (? IS NULL OR channel_id > ?)
        |        ORDER BY channel_id ASC
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (anchorChannelId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, anchorChannelId)
        }
        // The anchor is bound twice because the SQL uses it in both the IS NULL test and the
        // comparison; a null anchor makes the first test true, so every row passes the filter and
        // only LIMIT cuts the result.
        _argIndex = 2
        if (anchorChannelId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, anchorChannelId)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit)
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfHashtags: Int = getColumnIndexOrThrow(_stmt, "hashtags")
        val _result: MutableList<ChatChannelHashtagEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatChannelHashtagEntity
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpHashtagList: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfHashtags)
          // The column is read with getText and no isNull check, so every stored row is expected
          // to hold non-null hashtag text.
          _tmpHashtagList = __channelConverter.stringToStringList(_tmp)
          _item = ChatChannelHashtagEntity(_tmpChannelId,_tmpHashtagList)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears the whole table in one statement inside a write transaction.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_channel_hashtag
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The IN list needs one placeholder per set element, so the SQL text is rebuilt from the set
   * size on each call before it is prepared.
   */
  public override suspend fun deleteByChannelIdSet(channelIdSet: Set<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_channel_hashtag\n")
    _stringBuilder.append("        WHERE channel_id IN (")
    val _inputSize: Int = channelIdSet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding walks the same set whose size produced the placeholders, so each id fills
        // exactly one slot starting at index 1.
        for (_item: Long in channelIdSet) {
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
