/*
 * Stores and reads one pending-input text per channel id in the chat_channel_pending_input table
 * through a RoomDatabase. All writes to a row go through one upsert adapter built in init, which
 * pairs an INSERT with an UPDATE keyed on channel_id. The read turns the table's rows into a map.
 * Each method runs its statement inside performSuspending: the read is read-only without a
 * transaction, while the upsert and both deletes are writable and run inside a transaction. Every
 * prepared statement is closed in a finally block, so a failing step or a thrown error does not
 * leave it open.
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
import com.zalvono.dschat.data.local.room.entity.ChatChannelPendingInputEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class ChannelPendingInputDao_Impl(
  __db: RoomDatabase,
) : ChannelPendingInputDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfChatChannelPendingInputEntity:
      EntityUpsertAdapter<ChatChannelPendingInputEntity>

  init {
    this.__db = __db
    // The upsert tries the INSERT first and switches to the UPDATE when the insert hits a key
    // conflict, so a second call for the same channel rewrites that row instead of adding another.
    this.__upsertAdapterOfChatChannelPendingInputEntity = EntityUpsertAdapter<ChatChannelPendingInputEntity>(object : EntityInsertAdapter<ChatChannelPendingInputEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `chat_channel_pending_input` (`channel_id`,`pending_input`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatChannelPendingInputEntity) {
        // channelId is widened to Long for binding, and getChannelIdPendingInputMap narrows it
        // back with toInt.
        statement.bindLong(index = 1, value = entity.channelId.toLong())
        statement.bindText(index = 2, value = entity.pendingInput)
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatChannelPendingInputEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `chat_channel_pending_input` SET `channel_id` = ?,`pending_input` = ? WHERE `channel_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatChannelPendingInputEntity) {
        statement.bindLong(index = 1, value = entity.channelId.toLong())
        statement.bindText(index = 2, value = entity.pendingInput)
        // The third placeholder is the WHERE key: channel_id is bound both as the new value and as
        // the row to match, so the key stays the same.
        statement.bindLong(index = 3, value = entity.channelId.toLong())
      }
    })
  }

  public override suspend fun setChannelPendingInput(channelPendingInput: ChatChannelPendingInputEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatChannelPendingInputEntity.upsert(_connection, channelPendingInput)
  }

  public override suspend fun getChannelIdPendingInputMap(): Map<Int, String> {
    val _sql: String = """
            |
            |        SELECT *
            |        FROM chat_channel_pending_input
            |        
            """.trimMargin()
    // The arguments true, false request a read-only connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableMap<Int, String> = mutableMapOf<Int, String>()
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfPendingInput: Int = getColumnIndexOrThrow(_stmt, "pending_input")
        // Each stepped row becomes one map entry, and a table with no rows gives an empty map, not
        // null.
        while (_stmt.step()) {
          val _key: Int
          _key = _stmt.getLong(_columnIndexOfChannelId).toInt()
          val _value: String
          // A NULL pending_input cannot fill the non-null String value, so error() throws
          // IllegalStateException and the whole read fails rather than skipping that row.
          if (_stmt.isNull(_columnIndexOfPendingInput)) {
            error("The column(s) of the map value object of type '[@MapColumn(\"pending_input\")] String' are NULL but the map's value type argument expect it to be NON-NULL")
          }
          _value = _stmt.getText(_columnIndexOfPendingInput)
          // If two rows share a key, the first one read is kept and later ones are ignored.
          if (!_result.containsKey(_key)) {
            _result.put(_key, _value)
          }
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByChannelIdSet(channelIdSet: Set<Int>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_channel_pending_input\n")
    _stringBuilder.append("        WHERE channel_id IN (")
    // There is one placeholder per set element: for {3, 7} the clause becomes IN (?,?), and the
    // loop below binds 3 to index 1 and 7 to index 2, following the set's iteration order.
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
        for (_item: Int in channelIdSet) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // A single step runs the DELETE, which returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_channel_pending_input
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Without a WHERE clause, this removes every row of the table.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No converter classes are needed, because the columns hold only Int and String values.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
