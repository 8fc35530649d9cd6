/*
 * Stores and reads chat bookmarks in the chat_bookmark table through a RoomDatabase, implementing
 * BookmarkDao. Each query method builds its SQL and runs a block on a connection obtained from
 * performSuspending. Inside that block it binds positional arguments starting at index 1, steps
 * the statement, and for reads maps each row into a ChatBookmarkEntity. Writes use a write
 * connection inside a transaction, and the single read uses a read-only connection. The two
 * methods that delegate to super run the interface's default bodies inside one transaction, so
 * their steps commit or roll back together.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
class BookmarkDao_Impl(
  __db: RoomDatabase,
) : BookmarkDao {
  /**
   * The database that every method below opens its connections and transactions against.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertOrUpdateAll, so the INSERT and UPDATE statements are
   * defined in one place.
   */
  private val __upsertAdapterOfChatBookmarkEntity: EntityUpsertAdapter<ChatBookmarkEntity>
  init {
    this.__db = __db
    // The upsert adapter runs the INSERT first and falls back to the UPDATE only when the insert
    // hits a unique-key conflict, so existing bookmarks are overwritten rather than duplicated.
    this.__upsertAdapterOfChatBookmarkEntity = EntityUpsertAdapter<ChatBookmarkEntity>(object : EntityInsertAdapter<ChatBookmarkEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `chat_bookmark` (`bookmark_id`,`name`,`type`,`color_name`,`post_count`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatBookmarkEntity) {
        statement.bindLong(1, entity.bookmarkId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.colorName)
        val _tmpPostCount: Long? = entity.postCount
        if (_tmpPostCount == null) {
          // post_count is nullable, so a missing count is stored as SQL NULL instead of being
          // bound as a number.
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPostCount)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatBookmarkEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `chat_bookmark` SET `bookmark_id` = ?,`name` = ?,`type` = ?,`color_name` = ?,`post_count` = ? WHERE `bookmark_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatBookmarkEntity) {
        statement.bindLong(1, entity.bookmarkId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.colorName)
        val _tmpPostCount: Long? = entity.postCount
        if (_tmpPostCount == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPostCount)
        }
        // Parameter 6 feeds the WHERE clause with the same bookmarkId as parameter 1, so the
        // matched row keeps its id and only the other columns change.
        statement.bindLong(6, entity.bookmarkId)
      }
    })
  }

  /**
   * Runs the interface's default body, which may issue several statements, inside one suspending
   * transaction, so a failure part-way leaves no partial updates.
   */
  public override suspend fun updateBookmarkPostCount(bookmarkIdPostCountMap: Map<Long, Long?>): Unit = performInTransactionSuspending(__db) {
    super@BookmarkDao_Impl.updateBookmarkPostCount(bookmarkIdPostCountMap)
  }

  /**
   * Wrapped in a transaction so the interface's replacement steps are applied as one unit and
   * readers never see the table half-replaced.
   */
  public override suspend fun replaceAll(bookmarkList: List<ChatBookmarkEntity>): Unit = performInTransactionSuspending(__db) {
    super@BookmarkDao_Impl.replaceAll(bookmarkList)
  }

  /**
   * Upserts every entity in the list within one write transaction; an empty list writes nothing.
   */
  public override suspend fun insertOrUpdateAll(bookmarkList: List<ChatBookmarkEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatBookmarkEntity.upsert(_connection, bookmarkList)
  }

  /**
   * Keyset paging by bookmark_id: with stored ids 5, 12, 13, 20 and 30, anchor 10 and limit 3
   * return 12, 13 and 20, and the next page is fetched with anchor 20.
   */
  public override suspend fun getPartialBookmarkListAfter(anchorBookmarkId: Long, limit: Int): List<ChatBookmarkEntity> {
    val _sql: String = "\n" +
            "        SELECT *\n" +
            "        FROM chat_bookmark\n" +
            "        WHERE\n" +
            "            bookmark_id > ?\n" +
            "        ORDER BY bookmark_id ASC\n" +
            "        LIMIT ?\n" +
            "        "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, anchorBookmarkId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column positions are resolved once before the loop, and the lookup throws if the SELECT
        // * result lacks a column the entity needs.
        val _columnIndexOfBookmarkId: Int = getColumnIndexOrThrow(_stmt, "bookmark_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfColorName: Int = getColumnIndexOrThrow(_stmt, "color_name")
        val _columnIndexOfPostCount: Int = getColumnIndexOrThrow(_stmt, "post_count")
        val _result: MutableList<ChatBookmarkEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatBookmarkEntity
          val _tmpBookmarkId: Long
          _tmpBookmarkId = _stmt.getLong(_columnIndexOfBookmarkId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpColorName: String
          _tmpColorName = _stmt.getText(_columnIndexOfColorName)
          // A NULL post_count in the row becomes a null Long rather than 0.
          val _tmpPostCount: Long?
          if (_stmt.isNull(_columnIndexOfPostCount)) {
            _tmpPostCount = null
          } else {
            _tmpPostCount = _stmt.getLong(_columnIndexOfPostCount)
          }
          _item = ChatBookmarkEntity(_tmpBookmarkId,_tmpName,_tmpType,_tmpColorName,_tmpPostCount)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Sets post_count for one bookmark; if no row has that id, the UPDATE changes nothing and no
   * error is raised.
   */
  public override suspend fun updateBookmarkPostCount(bookmarkId: Long, postCount: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "\n" +
            "        UPDATE chat_bookmark\n" +
            "        SET\n" +
            "            post_count = ?\n" +
            "        WHERE\n" +
            "            bookmark_id = ?\n" +
            "        "
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, postCount)
      _argIndex = 2
      _stmt.bindLong(_argIndex, bookmarkId)
      _stmt.step()
    }
  }

  public override suspend fun deleteBookmarkList(bookmarkIdSet: Set<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_bookmark\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            bookmark_id IN (")
    val _inputSize: Int = bookmarkIdSet.size
    // appendPlaceholders writes one "?" per id, comma-separated, so a set {3, 7} yields "IN
    // (?,?)". The loop below binds 3 at index 1 and 7 at index 2.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Binds ids in the set's iteration order; the placeholder count was taken from the same
        // set, so every "?" receives exactly one value.
        for (_item: Long in bookmarkIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteBookmarkListNotIn(bookmarkIdSet: Set<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_bookmark\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            bookmark_id NOT IN (")
    val _inputSize: Int = bookmarkIdSet.size
    // Same placeholder scheme as deleteBookmarkList, but keeps only the listed ids. With an empty
    // set the list is empty, and SQLite evaluates NOT IN () as true for every row, so every
    // bookmark is deleted.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        for (_item: Long in bookmarkIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      }
    }
  }

  /**
   * Removes every row from chat_bookmark in a write transaction.
   */
  public override suspend fun deleteAll(): Unit {
    val _sql: String = "\n" +
            "        DELETE\n" +
            "        FROM chat_bookmark\n" +
            "        "
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public companion object {
    /**
     * This DAO declares no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
