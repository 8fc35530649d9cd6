/*
 * Keeps channel membership rows in chat_channel_member, one per (channel_id, user_id) pair, each
 * carrying an optional role and membership kind. Single and batch writes share an upsert adapter
 * that inserts first and falls back to an UPDATE on that composite key. Reads page through members
 * in (channel_id, user_id) order, while deletes remove chosen users of one channel or the whole
 * table. Two replace/delete methods run the interface's own logic inside one transaction so its
 * several steps commit or roll back together.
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

import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class ChannelMemberDao_Impl(
  __db: RoomDatabase,
) : ChannelMemberDao {
  private val __db: RoomDatabase

  /**
   * Upsert path: INSERT is tried first, and a key conflict on the (channel_id, user_id) pair
   * switches to the UPDATE for that same entity.
   */
  private val __upsertAdapterOfChatChannelMemberEntity: EntityUpsertAdapter<ChatChannelMemberEntity>

  init {
    this.__db = __db
    this.__upsertAdapterOfChatChannelMemberEntity = EntityUpsertAdapter<ChatChannelMemberEntity>(object : EntityInsertAdapter<ChatChannelMemberEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `chat_channel_member` (`channel_id`,`user_id`,`role`,`membership_kind`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatChannelMemberEntity) {
        statement.bindLong(1, entity.channelId)
        statement.bindLong(2, entity.userId)
        // role and membership_kind are both nullable, so each is bound as SQL NULL when absent
        // rather than as text; the update binder repeats the same rule.
        val _tmpInfo: ChannelMemberRoleInfo = entity.info
        val _tmpRole: String? = _tmpInfo.role
        if (_tmpRole == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpRole)
        }
        val _tmpMembershipKind: String? = _tmpInfo.membershipKind
        if (_tmpMembershipKind == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMembershipKind)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatChannelMemberEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `chat_channel_member` SET `channel_id` = ?,`user_id` = ?,`role` = ?,`membership_kind` = ? WHERE `channel_id` = ? AND `user_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatChannelMemberEntity) {
        statement.bindLong(1, entity.channelId)
        statement.bindLong(2, entity.userId)
        val _tmpInfo: ChannelMemberRoleInfo = entity.info
        val _tmpRole: String? = _tmpInfo.role
        if (_tmpRole == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpRole)
        }
        val _tmpMembershipKind: String? = _tmpInfo.membershipKind
        if (_tmpMembershipKind == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMembershipKind)
        }
        // Placeholders 5 and 6 are the composite key in the WHERE clause, so an update never moves
        // a row to another channel or user.
        statement.bindLong(5, entity.channelId)
        statement.bindLong(6, entity.userId)
      }
    })
  }

  /**
   * Runs the interface's own implementation inside performInTransactionSuspending, so every write
   * it makes commits together or is rolled back together if any step throws.
   */
  public override suspend fun replaceChannelAllMemberList(
    channelId: Long,
    memberList: List<ChatChannelMemberEntity>,
  ): Unit = performInTransactionSuspending(__db) {
    super@ChannelMemberDao_Impl.replaceChannelAllMemberList(channelId, memberList)
  }

  /**
   * Same transactional wrapping as above: all deletions made for the map's channels commit as one
   * unit.
   */
  public override suspend fun deleteChannelMemberIdMap(channelMemberIdMap: Map<Long, Set<Long>>): Unit =
      performInTransactionSuspending(__db) {
    super@ChannelMemberDao_Impl.deleteChannelMemberIdMap(channelMemberIdMap)
  }

  public override suspend fun upsert(member: ChatChannelMemberEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatChannelMemberEntity.upsert(_connection, member)
  }

  /**
   * Every entity in the list goes through the same insert-then-update path, all within a single
   * transaction.
   */
  public override suspend fun upsertAll(memberList: List<ChatChannelMemberEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatChannelMemberEntity.upsert(_connection, memberList)
  }

  /**
   * Keyset paging on the (channel_id, user_id) pair: pass nulls for the first page, then the last
   * row's two ids. Example: after (5, 20) with limit 3 and rows (5,20), (5,21), (6,2), (6,8), the
   * result is (5,21), (6,2), (6,8).
   */
  public override suspend fun getPartialChannelMemberListAfter(
    lastChannelId: Long?,
    lastUserId: Long?,
    limit: Int,
  ): List<ChatChannelMemberEntity> {
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_channel_member
        |        WHERE
        |            (? IS NULL OR ? IS NULL)
        |            OR (channel_id > ?)
        |            OR (channel_id = ? AND user_id > ?)
        |        ORDER BY
        |            channel_id ASC, user_id ASC
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The six placeholders are lastChannelId and lastUserId for the null test, lastChannelId
        // for the channel comparison, lastChannelId and lastUserId for the tie-break, then limit;
        // if either id is null the first clause is true and paging restarts from the lowest pair.
        var _argIndex: Int = 1
        if (lastChannelId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastChannelId)
        }
        _argIndex = 2
        if (lastUserId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastUserId)
        }
        _argIndex = 3
        if (lastChannelId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastChannelId)
        }
        _argIndex = 4
        if (lastChannelId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastChannelId)
        }
        _argIndex = 5
        if (lastUserId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastUserId)
        }
        _argIndex = 6
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfMembershipKind: Int = getColumnIndexOrThrow(_stmt, "membership_kind")
        val _result: MutableList<ChatChannelMemberEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatChannelMemberEntity
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpUserId: Long
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          val _tmpInfo: ChannelMemberRoleInfo
          val _tmpRole: String?
          if (_stmt.isNull(_columnIndexOfRole)) {
            _tmpRole = null
          } else {
            _tmpRole = _stmt.getText(_columnIndexOfRole)
          }
          val _tmpMembershipKind: String?
          if (_stmt.isNull(_columnIndexOfMembershipKind)) {
            _tmpMembershipKind = null
          } else {
            _tmpMembershipKind = _stmt.getText(_columnIndexOfMembershipKind)
          }
          _tmpInfo = ChannelMemberRoleInfo(_tmpRole,_tmpMembershipKind)
          _item = ChatChannelMemberEntity(_tmpChannelId,_tmpUserId,_tmpInfo)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Placeholder 1 is channelId and the member ids fill slots from 2 upward. Example: channel 7
   * with set {3, 9} produces channel_id = ? AND user_id IN (?,?) bound as 7, 3, 9, deleting only
   * those two users from that channel.
   */
  public override suspend fun deleteChannelMemberSet(channelId: Long, memberIdSet: Set<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_channel_member\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            channel_id = ?\n")
    _stringBuilder.append("            AND user_id IN (")
    val _inputSize: Int = memberIdSet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        _argIndex = 2
        for (_item: Long in memberIdSet) {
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
   * Removes every membership row of every channel in one statement inside a write transaction.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_channel_member
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
