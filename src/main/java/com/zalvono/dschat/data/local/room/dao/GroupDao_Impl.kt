/*
 * Implements GroupDao against a RoomDatabase with hand-bound SQL on chat_group. Writes go through
 * performSuspending as non-read-only and inside a transaction, while the paging read runs
 * read-only outside one. Both upsert methods share one adapter pairing ChatGroupInsertAdapter with
 * ChatGroupUpdateAdapter. The read maps rows back to ChatGroupEntity with the same NULL and 0/1
 * conversions those adapters write. Each prepared statement is closed in a finally block, whether
 * or not stepping succeeds.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import kotlin.reflect.KClass

@Suppress("ktlint")
public class GroupDao_Impl(
  __db: RoomDatabase,
) : GroupDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfChatGroupEntity: EntityUpsertAdapter<ChatGroupEntity>
  /**
   * Room's EntityUpsertAdapter tries the insert first and, when it fails on a unique-key conflict,
   * runs the update for that entity instead.
   */
  init {
    this.__db = __db
    this.__upsertAdapterOfChatGroupEntity =
        EntityUpsertAdapter<ChatGroupEntity>(ChatGroupInsertAdapter(), ChatGroupUpdateAdapter())
  }

  /**
   * Runs the body GroupDao itself declares for replaceAll inside one transaction, so its steps
   * commit or roll back together.
   */
  public override suspend fun replaceAll(groupList: List<ChatGroupEntity>): Unit = 
      performInTransactionSuspending(__db) {
    super@GroupDao_Impl.replaceAll(groupList)
  }

  public override suspend fun upsert(group: ChatGroupEntity): Unit = 
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatGroupEntity.upsert(_connection, group)
  }

  /**
   * Each entity in the list gets the same insert-then-update fallback, all within the single
   * transaction opened here.
   */
  public override suspend fun upsertAll(groupList: List<ChatGroupEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatGroupEntity.upsert(_connection, groupList)
  }

  /**
   * Keyset paging. A null groupId starts from the lowest id; otherwise only ids strictly above it
   * are returned. For example, groupId 40 and limit 20 give the next 20 groups after 40 (those
   * marked deleted included), in ascending order, and the last id returned is the cursor for the
   * next page.
   */
  public override suspend fun getPartialGroupListAfter(groupId: Long?, limit: Int):
      List<ChatGroupEntity> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("""
        |
        |        SELECT *
        |        FROM chat_group
        |        WHERE
        |            (? IS NULL OR group_id > ?)
        |        ORDER BY
        |            group_id ASC
        |        LIMIT ?
        |        
        """.trimMargin())
    try {
      // groupId fills two placeholders, slot 1 for the IS NULL test and slot 2 for the comparison,
      // so both must get the same value.
      var _argIndex: Int = 1
      if (groupId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, groupId)
      }
      _argIndex = 2
      if (groupId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, groupId)
      }
      _argIndex = 3
      // SQLite treats a negative LIMIT as no limit, so a limit of -1 returns every remaining
      // group.
      _stmt.bindLong(_argIndex, limit.toLong())
      // Indexes are looked up by name from SELECT *. A missing column throws here, before any row
      // is read.
      val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
      val _columnIndexOfDsmGid: Int = getColumnIndexOrThrow(_stmt, "dsm_gid")
      val _columnIndexOfGroupName: Int = getColumnIndexOrThrow(_stmt, "group_name")
      val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
      val _result: MutableList<ChatGroupEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: ChatGroupEntity
        val _tmpGroupId: Long
        _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
        // A NULL dsm_gid becomes null rather than 0.
        val _tmpDsmGid: Long?
        if (_stmt.isNull(_columnIndexOfDsmGid)) {
          _tmpDsmGid = null
        } else {
          _tmpDsmGid = _stmt.getLong(_columnIndexOfDsmGid)
        }
        val _tmpGroupName: String
        _tmpGroupName = _stmt.getText(_columnIndexOfGroupName)
        val _tmpIsDeleted: Boolean
        val _tmp: Int
        // Any non-zero value reads as true.
        _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
        _tmpIsDeleted = _tmp != 0
        _item = ChatGroupEntity(groupId = _tmpGroupId, dsmGid = _tmpDsmGid, groupName =
            _tmpGroupName, isDeleted = _tmpIsDeleted)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Builds the SQL at call time because the number of placeholders depends on the size of
   * groupIdSet. It then deletes every group whose id is not in the set.
   */
  public override suspend fun deleteGroupListNotIn(groupIdSet: Set<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("""
        |
        |        DELETE
        |        FROM chat_group
        |        WHERE
        |            group_id NOT IN (""".trimMargin())
    // With an empty set nothing is appended, which leaves NOT IN (). SQLite accepts this and it
    // matches every row, so all groups are deleted.
    val _inputSize: Int = groupIdSet.size
    // Appends one comma-separated placeholder per id: a set of 3 ids gives NOT IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")").appendLine()
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids bind from index 1 in the set's iteration order. The order does not matter for NOT
        // IN; only the count must match the placeholders.
        for (_item in groupIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id with no row changes nothing and raises no error.
   */
  public override suspend fun delete(groupId: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("""
        |
        |        DELETE
        |        FROM chat_group
        |        WHERE
        |            group_id = ?
        |        
        """.trimMargin())
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, groupId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties chat_group with one statement inside a write transaction.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _stmt: SQLiteStatement = _connection.prepare("""
        |
        |        DELETE
        |        FROM chat_group
        |        
        """.trimMargin())
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty, because every chat_group column is bound and read directly as a long or text value,
     * with no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
