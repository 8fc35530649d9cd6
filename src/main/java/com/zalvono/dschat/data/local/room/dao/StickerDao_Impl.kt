/*
 * Stores and reads sticker rows in the chat_sticker table of a Room database, mapping them to and
 * from ChatStickerEntity and RemoteChatStickerEntity. Two upsert adapters each try an INSERT and,
 * when the row already exists, fall back to an UPDATE matched on sticker_id and name. Writes run
 * in blocking write transactions, the full list is exposed as a Flow that Room re-queries when
 * chat_sticker changes, and deleteAll empties the table in a suspending transaction. Every
 * operation goes through the single RoomDatabase handed to the constructor.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatStickerEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "SUSPICIOUS_VALUE_EQUALITY", "USELESS_CAST")
public class StickerDao_Impl(
  __db: RoomDatabase,
) : StickerDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfChatStickerEntity: EntityUpsertAdapter<ChatStickerEntity>
  /**
   * The remote adapter binds only four columns, so its UPDATE leaves an existing row's recent
   * value unchanged and only refreshes the name and category fields.
   */
  private val __upsertAdapterOfRemoteChatStickerEntityAsChatStickerEntity:
      EntityUpsertAdapter<RemoteChatStickerEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfChatStickerEntity = EntityUpsertAdapter<ChatStickerEntity>(object :
        EntityInsertAdapter<ChatStickerEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `chat_sticker` (`sticker_id`,`name`,`category_id`,`category_name`,`recent`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatStickerEntity) {
        statement.bindLong(1, entity.stickerId.toLong())
        statement.bindText(2, entity.name)
        // A null category id is written as SQL NULL; any other value is bound as a long, so
        // category 7 is stored as the integer 7.
        val _tmpCategoryId: Int? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCategoryId.toLong())
        }
        statement.bindText(4, entity.categoryName)
        statement.bindLong(5, entity.recent.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatStickerEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `chat_sticker` SET `sticker_id` = ?,`name` = ?,`category_id` = ?,`category_name` = ?,`recent` = ? WHERE `sticker_id` = ? AND `name` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatStickerEntity) {
        statement.bindLong(1, entity.stickerId.toLong())
        statement.bindText(2, entity.name)
        val _tmpCategoryId: Int? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCategoryId.toLong())
        }
        statement.bindText(4, entity.categoryName)
        statement.bindLong(5, entity.recent.toLong())
        statement.bindLong(6, entity.stickerId.toLong())
        statement.bindText(7, entity.name)
      }
    })
    this.__upsertAdapterOfRemoteChatStickerEntityAsChatStickerEntity =
        EntityUpsertAdapter<RemoteChatStickerEntity>(object :
        EntityInsertAdapter<RemoteChatStickerEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `chat_sticker` (`sticker_id`,`name`,`category_id`,`category_name`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RemoteChatStickerEntity) {
        statement.bindLong(1, entity.stickerId.toLong())
        statement.bindText(2, entity.name)
        val _tmpCategoryId: Int? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCategoryId.toLong())
        }
        statement.bindText(4, entity.categoryName)
      }
    }, object : EntityDeleteOrUpdateAdapter<RemoteChatStickerEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `chat_sticker` SET `sticker_id` = ?,`name` = ?,`category_id` = ?,`category_name` = ? WHERE `sticker_id` = ? AND `name` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RemoteChatStickerEntity) {
        statement.bindLong(1, entity.stickerId.toLong())
        statement.bindText(2, entity.name)
        val _tmpCategoryId: Int? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCategoryId.toLong())
        }
        statement.bindText(4, entity.categoryName)
        statement.bindLong(5, entity.stickerId.toLong())
        statement.bindText(6, entity.name)
      }
    })
  }

  /**
   * Runs the upsert in a write transaction (not read-only, in a transaction) and blocks the
   * calling thread until it finishes.
   */
  public override fun insertOrUpdate(sticker: ChatStickerEntity) {
    return performBlocking(__db, false, true) { _connection ->
      __upsertAdapterOfChatStickerEntity.upsert(_connection, sticker)
    }
  }

  /**
   * The whole list goes through one transaction, so the rows are inserted or updated together
   * instead of in separate commits.
   */
  public override fun insertOrUpdateAllRemote(stickerList: List<RemoteChatStickerEntity>) {
    return performBlocking(__db, false, true) { _connection ->
      __upsertAdapterOfRemoteChatStickerEntityAsChatStickerEntity.upsert(_connection, stickerList)
    }
  }

  public override fun flowOnStickerList(): Flow<List<ChatStickerEntity>> {
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_sticker
        |        
        """.trimMargin()
    // Room runs the query on first collection and again after each write that touches
    // chat_sticker, emitting a fresh list each time.
    return createFlow(__db, false, arrayOf("chat_sticker")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up once per run, and the lookup throws if the result set
        // lacks a named column.
        val _columnIndexOfStickerId: Int = getColumnIndexOrThrow(_stmt, "sticker_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "category_name")
        val _columnIndexOfRecent: Int = getColumnIndexOrThrow(_stmt, "recent")
        val _result: MutableList<ChatStickerEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatStickerEntity
          val _tmpStickerId: Int
          _tmpStickerId = _stmt.getLong(_columnIndexOfStickerId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          }
          val _tmpCategoryName: String
          _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          val _tmpRecent: Long
          _tmpRecent = _stmt.getLong(_columnIndexOfRecent)
          _item = ChatStickerEntity(_tmpStickerId,_tmpName,_tmpCategoryId,_tmpCategoryName,_tmpRecent)
          _result.add(_item)
        }
        // An empty table yields an empty list rather than null.
        _result
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_sticker
        |        
        """.trimMargin()
    // Runs the delete in a suspending write transaction, so callers must invoke it from a
    // coroutine.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE returns no rows, so a single step executes it and removes every row in the
        // table.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column maps straight to an Int, Long or String.
     */
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
