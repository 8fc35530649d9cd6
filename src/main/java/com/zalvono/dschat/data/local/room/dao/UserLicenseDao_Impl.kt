/*
 * Implements UserLicenseDao over chat_user_license. It upserts single or many licenses, reads the
 * table in pages ordered by user_id, clears it, and runs the interface's replaceAll body inside
 * one transaction. Each write uses a writable connection in a transaction, and the read uses a
 * read-only one.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class UserLicenseDao_Impl(
  __db: RoomDatabase,
) : UserLicenseDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfChatUserLicenseEntity: EntityUpsertAdapter<ChatUserLicenseEntity>

  init {
    this.__db = __db
    // Upserts insert first and turn into an update on a key conflict.
    this.__upsertAdapterOfChatUserLicenseEntity = EntityUpsertAdapter<ChatUserLicenseEntity>(UserLicenseInsertAdapter(), UserLicenseUpdateAdapter())
  }

  public override suspend fun upsert(userLicense: ChatUserLicenseEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatUserLicenseEntity.upsert(_connection, userLicense)
  }

  public override suspend fun upsertAll(userLicenseList: List<ChatUserLicenseEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatUserLicenseEntity.upsert(_connection, userLicenseList)
  }

  /**
   * The reads and writes inside replaceAll commit together or roll back together.
   */
  public override suspend fun replaceAll(userLicenseList: List<ChatUserLicenseEntity>): Unit = performInTransactionSuspending(__db) {
    super@UserLicenseDao_Impl.replaceAll(userLicenseList)
  }

  public override suspend fun getPartialUserLicenseListAfter(lastUserId: Long?, limit: Int): List<ChatUserLicenseEntity> {
    // IFNULL maps a null anchor to -1, so a null lastUserId with limit 50 returns the first 50
    // rows with user_id above -1. Passing the last user id of a page as the next anchor continues
    // the scan.
    val _sql: String = "SELECT * FROM chat_user_license WHERE user_id > IFNULL(? , -1) ORDER BY user_id LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (lastUserId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastUserId)
        }
        _argIndex = 2
        // A negative limit removes the cap in SQLite.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfLicenseType: Int = getColumnIndexOrThrow(_stmt, "license_type")
        val _result: MutableList<ChatUserLicenseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpUserId: Long = _stmt.getLong(_columnIndexOfUserId)
          // license_type is nullable. A stored value is read as Long and narrowed with toInt,
          // which keeps only the low 32 bits.
          val _tmpLicenseType: Int? = if (_stmt.isNull(_columnIndexOfLicenseType)) null else _stmt.getLong(_columnIndexOfLicenseType).toInt()
          _result.add(ChatUserLicenseEntity(_tmpUserId,_tmpLicenseType))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM chat_user_license")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column read here is an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
