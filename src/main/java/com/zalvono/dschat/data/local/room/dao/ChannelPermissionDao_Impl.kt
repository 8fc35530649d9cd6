/*
 * Persists per-channel permission records in chat_channel_permission and reads them back in pages
 * ordered by ascending channel_id. The nested ChannelPermission is flattened into one nullable
 * text column, written and parsed through the channelConverter field, plus three integer flag
 * columns. The upsert adapter built in init and the page reader must agree on this layout. Writes
 * go through performSuspending as writable transactions, and the page read runs read-only without
 * one. Paging works by keyset: each call returns up to limit rows whose channel_id is above the
 * anchor, so feeding the last returned id back as the anchor walks through the table.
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
import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.local.room.entity.model.SendMessagePermission
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class ChannelPermissionDao_Impl(
  __db: RoomDatabase,
) : ChannelPermissionDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfChatChannelPermissionEntity:
      EntityUpsertAdapter<ChatChannelPermissionEntity>

  /**
   * One converter instance serves both binding and reading, mapping SendMessagePermission to and
   * from its stored text, with null included.
   */
  private val channelConverter: ChannelConverter = ChannelConverter()

  init {
    this.__db = __db
    // For each entity, the upsert tries the INSERT and switches to the UPDATE on a key conflict;
    // upsertAll applies this to every list element inside one transaction.
    this.__upsertAdapterOfChatChannelPermissionEntity = EntityUpsertAdapter<ChatChannelPermissionEntity>(object : EntityInsertAdapter<ChatChannelPermissionEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `chat_channel_permission` (`channel_id`,`perm_send_message`,`allow_forward_message`,`allow_mention_all`,`allow_mention_here`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatChannelPermissionEntity) {
        statement.bindLong(index = 1, value = entity.channelId)
        val _tmp: SendMessagePermission? = entity.permission.sendMessage
        // A null text is stored as SQL NULL, and the reader passes NULL back to
        // stringToSendMessagePermission as null.
        val _tmp_1: String? = channelConverter.sendMessagePermissionToString(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(index = 2)
        } else {
          statement.bindText(index = 2, value = _tmp_1)
        }
        // Each boolean flag is written as 1 for true or 0 for false.
        val _tmp_2: Int = if (entity.permission.isAllowForward) 1 else 0
        statement.bindLong(index = 3, value = _tmp_2.toLong())
        val _tmp_3: Int = if (entity.permission.isAllowMentionAll) 1 else 0
        statement.bindLong(index = 4, value = _tmp_3.toLong())
        val _tmp_4: Int = if (entity.permission.isAllowMentionHere) 1 else 0
        statement.bindLong(index = 5, value = _tmp_4.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatChannelPermissionEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `chat_channel_permission` SET `channel_id` = ?,`perm_send_message` = ?,`allow_forward_message` = ?,`allow_mention_all` = ?,`allow_mention_here` = ? WHERE `channel_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatChannelPermissionEntity) {
        statement.bindLong(index = 1, value = entity.channelId)
        val _tmp: SendMessagePermission? = entity.permission.sendMessage
        val _tmp_1: String? = channelConverter.sendMessagePermissionToString(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(index = 2)
        } else {
          statement.bindText(index = 2, value = _tmp_1)
        }
        val _tmp_2: Int = if (entity.permission.isAllowForward) 1 else 0
        statement.bindLong(index = 3, value = _tmp_2.toLong())
        val _tmp_3: Int = if (entity.permission.isAllowMentionAll) 1 else 0
        statement.bindLong(index = 4, value = _tmp_3.toLong())
        val _tmp_4: Int = if (entity.permission.isAllowMentionHere) 1 else 0
        statement.bindLong(index = 5, value = _tmp_4.toLong())
        // Index 6 is the WHERE key, so the row is matched by its channel_id, which index 1
        // rewrites to the same value.
        statement.bindLong(index = 6, value = entity.channelId)
      }
    })
  }

  public override suspend fun upsertAll(channelPermissionList: List<ChatChannelPermissionEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatChannelPermissionEntity.upsert(_connection, channelPermissionList)
  }

  public override suspend fun getPartialChannelPermissionListAfter(
    anchorChannelId: Long?,
    limit: Long,
  ): List<ChatChannelPermissionEntity> {
    // Both ? marks in the WHERE clause stand for anchorChannelId, but SQLite treats them as
    // separate parameters, so the same value is bound twice.
    val _sql: String = """
            |
            |        SELECT *
            |        FROM chat_channel_permission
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
        // With a null anchor, ? IS NULL is true and the filter lets every row through, so the page
        // starts at the lowest channel_id.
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
        // For example, anchor 50 and limit 3 over ids 10, 51, 52, 60 and 70 return 51, 52 and 60,
        // and using 60 as the next anchor returns 70.
        _stmt.bindLong(_argIndex, limit)
        // Column positions are looked up once before the loop, and a missing column throws instead
        // of reading the wrong field.
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfSendMessage: Int = getColumnIndexOrThrow(_stmt, "perm_send_message")
        val _columnIndexOfAllowForward: Int = getColumnIndexOrThrow(_stmt, "allow_forward_message")
        val _columnIndexOfAllowMentionAll: Int = getColumnIndexOrThrow(_stmt, "allow_mention_all")
        val _columnIndexOfAllowMentionHere: Int = getColumnIndexOrThrow(_stmt, "allow_mention_here")
        val _result: MutableList<ChatChannelPermissionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatChannelPermissionEntity
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpPermission: ChannelPermission
          val _tmpSendMessage: SendMessagePermission?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfSendMessage)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfSendMessage)
          }
          _tmpSendMessage = channelConverter.stringToSendMessagePermission(_tmp)
          val _tmpAllowForward: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAllowForward).toInt()
          // Any nonzero integer reads as true, so the 1 and 0 written by the adapters come back as
          // true and false.
          _tmpAllowForward = _tmp_1 != 0
          val _tmpAllowMentionAll: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAllowMentionAll).toInt()
          _tmpAllowMentionAll = _tmp_2 != 0
          val _tmpAllowMentionHere: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAllowMentionHere).toInt()
          _tmpAllowMentionHere = _tmp_3 != 0
          // The constructor arguments are positional, so this order (send-message, forward,
          // mention-all, mention-here) must match ChannelPermission's parameter order.
          _tmpPermission = ChannelPermission(_tmpSendMessage,_tmpAllowForward,_tmpAllowMentionAll,_tmpAllowMentionHere)
          _item = ChatChannelPermissionEntity(_tmpChannelId,_tmpPermission)
          _result.add(_item)
        }
        // The list keeps the query's ascending channel_id order and is empty when no rows follow
        // the anchor.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_channel_permission
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // With no WHERE clause, every permission row is removed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteByChannelIdSet(channelIdSet: Set<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_channel_permission\n")
    _stringBuilder.append("        WHERE channel_id IN (")
    // The placeholder count follows the set size: for {4, 9} the clause becomes IN (?,?), and 4
    // and 9 are bound at indexes 1 and 2.
    val _inputSize: Int = channelIdSet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // The arguments false, true request a writable connection, and the delete runs inside a
    // transaction.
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
    /**
     * The list is empty, and the ChannelConverter used here is created directly in the
     * channelConverter field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
