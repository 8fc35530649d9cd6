/*
 * Implements EmojiDao by running each call through performSuspending on the given RoomDatabase.
 * Writes go through one upsert adapter built in init, and reads prepare a statement, bind
 * arguments, and map each row to ChatEmojiEntity. The skinRecentMap field is stored as text in
 * skins_recent and passes through the shared EmojiConverter in both directions.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.converter.EmojiConverter
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class EmojiDao_Impl(
  __db: RoomDatabase,
) : EmojiDao {
  private val __db: RoomDatabase

  /**
   * This one instance serves both adapters and the read path, turning the map into the stored
   * string and back.
   */
  private val __emojiConverter: EmojiConverter = EmojiConverter()

  private val __upsertAdapterOfChatEmojiEntity: EntityUpsertAdapter<ChatEmojiEntity>

  init {
    this.__db = __db
    // The upsert adapter tries the insert first and falls back to the update when the insert hits
    // a unique-key conflict on name.
    this.__upsertAdapterOfChatEmojiEntity = EntityUpsertAdapter<ChatEmojiEntity>(object :
        EntityInsertAdapter<ChatEmojiEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `chat_emoji` (`name`,`category_id`,`chosen_skin`,`skins_recent`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatEmojiEntity) {
        statement.bindText(1, entity.name)
        statement.bindLong(2, entity.categoryId.toLong())
        statement.bindText(3, entity.chosenSkin)
        val _tmp: String = __emojiConverter.stringLongMapToString(entity.skinRecentMap)
        statement.bindText(4, _tmp)
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatEmojiEntity>() {
      // The fifth placeholder is the WHERE key, bound to the same name, so the existing row is
      // overwritten in place.
      protected override fun createQuery(): String = "UPDATE `chat_emoji` SET `name` = ?,`category_id` = ?,`chosen_skin` = ?,`skins_recent` = ? WHERE `name` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatEmojiEntity) {
        statement.bindText(1, entity.name)
        statement.bindLong(2, entity.categoryId.toLong())
        statement.bindText(3, entity.chosenSkin)
        val _tmp: String = __emojiConverter.stringLongMapToString(entity.skinRecentMap)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.name)
      }
    })
  }

  /**
   * Arguments are not read-only and in a transaction, so the upsert runs on a writer connection
   * inside its own transaction.
   */
  public override suspend fun insertOrUpdate(emoji: ChatEmojiEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatEmojiEntity.upsert(_connection, emoji)
  }

  public override suspend fun getPartialEmojiListAfter(name: String?, limit: Int): List<ChatEmojiEntity> {
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_emoji
        |        WHERE
        |            (? IS NULL OR name > ?)
        |        ORDER BY
        |            name ASC
        |        LIMIT ?
        |        
        """.trimMargin()
    // Arguments are read-only and not in a transaction, so the select can run on a reader
    // connection.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The SQL uses name twice, once for the IS NULL test and once for the comparison. A null
        // binds NULL to both, which makes the test true and returns the first page.
        if (name == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, name)
        }
        _argIndex = 2
        if (name == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, name)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column indexes are looked up once before the loop, and the lookup throws if the result
        // lacks a column.
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfChosenSkin: Int = getColumnIndexOrThrow(_stmt, "chosen_skin")
        val _columnIndexOfSkinRecentMap: Int = getColumnIndexOrThrow(_stmt, "skins_recent")
        val _result: MutableList<ChatEmojiEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatEmojiEntity
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategoryId: Int
          // The category is read as a 64-bit integer and narrowed to Int, matching how bind
          // widened it on write.
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpChosenSkin: String
          _tmpChosenSkin = _stmt.getText(_columnIndexOfChosenSkin)
          val _tmpSkinRecentMap: Map<String, Long>
          val _tmp: String = _stmt.getText(_columnIndexOfSkinRecentMap)
          _tmpSkinRecentMap = __emojiConverter.stringToStringLongMap(_tmp)
          _item = ChatEmojiEntity(_tmpName,_tmpCategoryId,_tmpChosenSkin,_tmpSkinRecentMap)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_emoji
        |        
        """.trimMargin()
    // The delete runs on a writer connection inside a transaction.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step executes the DELETE, which returns no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because the DAO builds its own EmojiConverter rather than needing one
     * provided.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
