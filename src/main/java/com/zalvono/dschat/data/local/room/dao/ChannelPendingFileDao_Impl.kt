/*
 * Stores each channel's pending files as one row in chat_channel_pending_file, holding the channel
 * id and a Uri-to-FileInfo map. The single ChannelConverter instance the class holds turns the map
 * into text when binding and parses it back when reading. Upserts go through an insert-then-update
 * adapter keyed on channel_id. The paged read uses a read-only connection, and each delete runs as
 * a one-statement write inside a transaction.
 */
package com.zalvono.dschat.data.local.room.dao

import android.net.Uri

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.converter.ChannelConverter
import com.zalvono.dschat.data.local.room.entity.ChatChannelPendingFileEntity
import com.zalvono.dschat.data.local.room.entity.model.FileInfo

import kotlin.reflect.KClass

@Suppress("ktlint")
class ChannelPendingFileDao_Impl(
  private val __db: RoomDatabase,
) : ChannelPendingFileDao {
  /**
   * Shared by both adapters and the paged read, so writing and reading use the same text format
   * for the map.
   */
  private val __channelConverter: ChannelConverter = ChannelConverter()

  /**
   * On a unique or primary-key conflict the UPDATE replaces the channel's whole stored map rather
   * than merging entries into it.
   */
  private val __upsertAdapterOfChatChannelPendingFileEntity: EntityUpsertAdapter<ChatChannelPendingFileEntity> = EntityUpsertAdapter<ChatChannelPendingFileEntity>(object : EntityInsertAdapter<ChatChannelPendingFileEntity>() {
    protected override fun createQuery(): String = "INSERT INTO `chat_channel_pending_file` (`channel_id`,`pending_files`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ChatChannelPendingFileEntity) {
      statement.bindLong(1, entity.channelId)
      val _tmp: String = __channelConverter.uriFileIdMapToString(entity.pendingFileMap)
      statement.bindText(2, _tmp)
    }
  }, object : EntityDeleteOrUpdateAdapter<ChatChannelPendingFileEntity>() {
    protected override fun createQuery(): String = "UPDATE `chat_channel_pending_file` SET `channel_id` = ?,`pending_files` = ? WHERE `channel_id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: ChatChannelPendingFileEntity) {
      statement.bindLong(1, entity.channelId)
      val _tmp: String = __channelConverter.uriFileIdMapToString(entity.pendingFileMap)
      statement.bindText(2, _tmp)
      // Index 3 is the WHERE key and equals the id bound at index 1, so the channel id itself
      // never changes.
      statement.bindLong(3, entity.channelId)
    }
  })

  public override suspend fun upsert(channelPendingFile: ChatChannelPendingFileEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfChatChannelPendingFileEntity.upsert(_connection, channelPendingFile)
    }
  }

  /**
   * Pages by channel id alone. For example, anchor 10 with limit 3 returns the next three channels
   * above 10, such as 11, 12 and 15. Pass the last returned id as the next anchor, and an empty
   * list means no rows are left.
   */
  public override suspend fun getPartialChannelPendingFileListAfter(anchorChannelId: Long?,
      limit: Long): List<ChatChannelPendingFileEntity> {
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_channel_pending_file
        |        WHERE
        |            (? IS NULL OR channel_id > ?)
        |        ORDER BY channel_id ASC
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The anchor feeds both the IS NULL test and the comparison, so it is bound twice. A null
        // anchor makes the test true, and rows come back from the lowest channel id.
        var _argIndex: Int = 1
        if (anchorChannelId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, anchorChannelId)
        }
        _argIndex = 2
        if (anchorChannelId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, anchorChannelId)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit)
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfPendingFileMap: Int = getColumnIndexOrThrow(_stmt, "pending_files")
        val _result: MutableList<ChatChannelPendingFileEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatChannelPendingFileEntity
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpPendingFileMap: Map<Uri, FileInfo>
          val _tmp: String
          // The column is read as non-null text and parsed into the map by the shared converter.
          _tmp = _stmt.getText(_columnIndexOfPendingFileMap)
          _tmpPendingFileMap = __channelConverter.stringToUriFileIdStateMap(_tmp)
          _item = ChatChannelPendingFileEntity(
            channelId = _tmpChannelId,
            pendingFileMap = _tmpPendingFileMap
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row for one channel, and a channel with no row leaves the table unchanged.
   */
  public override suspend fun deletePendingFileMap(channelId: Long) {
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_channel_pending_file
        |        WHERE channel_id = ?
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_channel_pending_file
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One placeholder is appended per id, and the ids are bound in the set's iteration order
   * starting at index 1.
   */
  public override suspend fun deleteByChannelIdSet(channelIdSet: Set<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_channel_pending_file\n")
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
