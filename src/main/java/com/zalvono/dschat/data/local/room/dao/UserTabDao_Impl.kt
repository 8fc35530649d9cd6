/*
 * Stores and reads rows of chat_user_tab, each keyed by a type string and holding two lists of
 * longs kept as text. Writes go through Room's performSuspending on a writable connection inside a
 * transaction. Every read goes through __queryUserTabList on a read-only connection, which binds
 * the caller's arguments, maps each row back to a ChatUserTabEntity and closes the statement. The
 * three list-editing methods run the UserTabDao interface's own bodies inside
 * performInTransactionSuspending. Each prepared statement serves one call and is closed in a
 * finally block.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.converter.UserTabConverter
import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class UserTabDao_Impl(
  __db: RoomDatabase,
) : UserTabDao {
  private val __db: RoomDatabase

  /**
   * One instance serves both writing (bind) and reading (__queryUserTabList), so both directions
   * use the same text format for the lists.
   */
  private val __userTabConverter: UserTabConverter = UserTabConverter()

  private val __insertAdapterOfChatUserTabEntity: EntityInsertAdapter<ChatUserTabEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfChatUserTabEntity = object : EntityInsertAdapter<ChatUserTabEntity>() {
      // OR REPLACE makes a row that conflicts on a unique or primary key replace the stored row
      // instead of failing, which lets insertOrUpdate act as an upsert.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `chat_user_tab` (`type`,`tab_order`,`hidden_tabs`) VALUES (?,?,?)"

      // Bind indexes start at 1 and follow the column order of the query above.
      protected override fun bind(statement: SQLiteStatement, entity: ChatUserTabEntity) {
        statement.bindText(1, entity.type)
        statement.bindText(2, __userTabConverter.longListToString(entity.tabOrderList))
        statement.bindText(3, __userTabConverter.longListToString(entity.hiddenTabList))
      }
    }
  }

  /**
   * The list form below inserts every item in that same single transaction, so a failure part way
   * keeps none of them.
   */
  public override suspend fun insertOrUpdate(userTab: ChatUserTabEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChatUserTabEntity.insert(_connection, userTab)
  }

  public override suspend fun insertOrUpdateAll(userTabList: List<ChatUserTabEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChatUserTabEntity.insert(_connection, userTabList)
  }

  /**
   * Runs the interface's own body inside one transaction, so every statement it issues commits
   * together or is rolled back if it throws; the two methods below are wrapped the same way.
   */
  public override suspend fun addChannelTabIdInOrderList(type: String, channelTabId: Long): Unit = performInTransactionSuspending(__db) {
    super@UserTabDao_Impl.addChannelTabIdInOrderList(type, channelTabId)
  }

  public override suspend fun removeChannelTabIdInOrderList(channelTabId: Long): Unit = performInTransactionSuspending(__db) {
    super@UserTabDao_Impl.removeChannelTabIdInOrderList(channelTabId)
  }

  public override suspend fun replaceAll(userTabList: List<ChatUserTabEntity>): Unit = performInTransactionSuspending(__db) {
    super@UserTabDao_Impl.replaceAll(userTabList)
  }

  /**
   * An empty table yields an empty list, not null.
   */
  public override suspend fun getUserTabList(): List<ChatUserTabEntity> = __queryUserTabList("SELECT * FROM chat_user_tab") {}

  /**
   * LIMIT 1 with firstOrNull gives null when no row has this type.
   */
  public override suspend fun getUserTab(type: String): ChatUserTabEntity? =
      __queryUserTabList("SELECT * FROM chat_user_tab WHERE type = ? LIMIT 1") { it.bindText(1, type) }.firstOrNull()

  /**
   * tab_order holds a JSON array without spaces such as [3,1,2]; wrapping its items in commas
   * matches the id as a whole item, so 1 does not match 12.
   */
  public override suspend fun internalFindFirstByChannelTabId(channelTabId: Long): ChatUserTabEntity? =
      __queryUserTabList("SELECT * FROM chat_user_tab WHERE (',' || substr(tab_order, 2, length(tab_order) - 2) || ',') LIKE ('%,' || ? || ',%') LIMIT 1") {
        // The id is bound as text to build the LIKE pattern; the digits and minus sign of a Long
        // hold none of LIKE's wildcards, so 12 becomes the pattern %,12,% and matches only that
        // whole item.
        it.bindText(1, channelTabId.toString())
      }.firstOrNull()

  public override suspend fun deleteUserTab(type: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM chat_user_tab WHERE type = ?")
    try {
      _stmt.bindText(1, type)
      // A type with no row deletes nothing and raises no error.
      _stmt.step()
    } finally {
      // Closing in finally releases the statement even when binding or stepping throws.
      _stmt.close()
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM chat_user_tab")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The SQL is built before a connection is taken, with one placeholder per set element; an empty
   * set gives NOT IN (), which SQLite accepts and treats as true for every row, so every row is
   * deleted.
   */
  public override suspend fun deleteUserTabListNotIn(typeSet: Set<String>) {
    val _stringBuilder: StringBuilder = StringBuilder("DELETE FROM chat_user_tab WHERE type NOT IN (")
    appendPlaceholders(_stringBuilder, typeSet.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Arguments are bound from index 1 in the set's iteration order, matching the placeholders
        // one for one.
        for (_item: String in typeSet) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses a read-only connection without a transaction; the caller's _bind fills the placeholders
   * before any row is read.
   */
  private suspend fun __queryUserTabList(_sql: String, _bind: (SQLiteStatement) -> Unit): List<ChatUserTabEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _bind(_stmt)
      // Column positions are looked up by name once per query, and a missing column throws instead
      // of reading the wrong one.
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfTabOrderList: Int = getColumnIndexOrThrow(_stmt, "tab_order")
      val _columnIndexOfHiddenTabList: Int = getColumnIndexOrThrow(_stmt, "hidden_tabs")
      val _result: MutableList<ChatUserTabEntity> = mutableListOf()
      while (_stmt.step()) {
        val _tmpType: String = _stmt.getText(_columnIndexOfType)
        // Both list columns go back through the same converter that wrote them.
        val _tmpTabOrderList: List<Long> = __userTabConverter.stringToLongList(_stmt.getText(_columnIndexOfTabOrderList))
        val _tmpHiddenTabList: List<Long> = __userTabConverter.stringToLongList(_stmt.getText(_columnIndexOfHiddenTabList))
        _result.add(ChatUserTabEntity(_tmpType,_tmpTabOrderList,_tmpHiddenTabList))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because the only converter this class uses is constructed in the class itself.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
