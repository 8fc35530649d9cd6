/*
 * Reads and writes the chat_team_member table, which holds one row per team and user pair with a
 * role and a membership kind. Multi-step replacements and map deletes run the TeamMemberDao
 * interface's default bodies inside one database transaction. Single statements go through
 * performSuspending. Rows and lists are written by an upsert adapter that pairs an insert adapter
 * with an update adapter. Reads page through the table by the (team_id, user_id) key, and each
 * result row is rebuilt into a ChatTeamMemberEntity whose TeamMemberRoleInfo holds the nullable
 * role and membership kind.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class TeamMemberDao_Impl(
  __db: RoomDatabase,
) : TeamMemberDao {
  /**
   * Database that every query and transaction in this class runs on; it is set once in init.
   */
  private val __db: RoomDatabase

  /**
   * Room's EntityUpsertAdapter tries the insert adapter first and falls back to the update adapter
   * when the insert hits a unique-key conflict, so one call covers both new and existing members.
   */
  private val __upsertAdapterOfChatTeamMemberEntity: EntityUpsertAdapter<ChatTeamMemberEntity>

  init {
    this.__db = __db
    this.__upsertAdapterOfChatTeamMemberEntity = EntityUpsertAdapter<ChatTeamMemberEntity>(TeamMemberInsertAdapter(), TeamMemberUpdateAdapter())
  }

  /**
   * Wrapping the interface's default body in performInTransactionSuspending makes all of its
   * statements commit or roll back together, so a failure part way leaves the team's previous
   * member list in place.
   */
  public override suspend fun replaceTeamAllMemberList(
    teamId: Long,
    memberList: List<ChatTeamMemberEntity>,
  ): Unit = performInTransactionSuspending(__db) {
    super@TeamMemberDao_Impl.replaceTeamAllMemberList(teamId, memberList)
  }

  /**
   * Same transaction wrapping as above: every team in the map is handled, or none is.
   */
  public override suspend fun deleteTeamMemberIdMap(teamMemberIdMap: Map<Long, Set<Long>>): Unit =
      performInTransactionSuspending(__db) {
    super@TeamMemberDao_Impl.deleteTeamMemberIdMap(teamMemberIdMap)
  }

  /**
   * The flags ask for a writable connection inside a transaction.
   */
  public override suspend fun upsert(member: ChatTeamMemberEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatTeamMemberEntity.upsert(_connection, member)
  }

  /**
   * The whole list is upserted in one transaction, so a failure on one entity rolls back the
   * entities written before it.
   */
  public override suspend fun upsertAll(memberList: List<ChatTeamMemberEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfChatTeamMemberEntity.upsert(_connection, memberList)
  }

  public override suspend fun getPartialTeamMemberListAfter(
    lastTeamId: Long?,
    lastUserId: Long?,
    limit: Int,
  ): List<ChatTeamMemberEntity> {
    // Keyset paging over the composite key (team_id, user_id). When either cursor value is
    // null, the first clause matches every row, so the first page is returned. Otherwise only rows
    // after the cursor pair match. With lastTeamId = 5, lastUserId = 20 and limit = 100, rows
    // (5, 21), (5, 30), (6, 1) and so on come back, at most 100, sorted by team and then by
    // user.
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_team_member
        |        WHERE
        |            (? IS NULL OR ? IS NULL)
        |            OR (team_id > ?)
        |            OR (team_id = ? AND user_id > ?)
        |        ORDER BY
        |            team_id ASC, user_id ASC
        |        LIMIT ?
        |        
        """.trimMargin()
    // Uses a read-only connection without a transaction, since the query changes nothing.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind order follows the placeholders. Positions 1, 3 and 4 take lastTeamId, positions
        // 2 and 5 take lastUserId, and position 6 takes the limit.
        var _argIndex: Int = 1
        if (lastTeamId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastTeamId)
        }
        _argIndex = 2
        if (lastUserId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastUserId)
        }
        _argIndex = 3
        if (lastTeamId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastTeamId)
        }
        _argIndex = 4
        if (lastTeamId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastTeamId)
        }
        _argIndex = 5
        if (lastUserId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastUserId)
        }
        _argIndex = 6
        // SQLite treats a negative LIMIT as no limit, and a limit of 0 returns an empty list.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column positions are looked up once per query, before stepping; getColumnIndexOrThrow
        // throws if the result lacks one of these columns.
        val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(_stmt, "team_id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfMembershipKind: Int = getColumnIndexOrThrow(_stmt, "membership_kind")
        val _result: MutableList<ChatTeamMemberEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatTeamMemberEntity
          val _tmpTeamId: Long
          _tmpTeamId = _stmt.getLong(_columnIndexOfTeamId)
          val _tmpUserId: Long
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          val _tmpInfo: TeamMemberRoleInfo
          // role and membership_kind are nullable columns, so each is checked with isNull before
          // getText and passed on as null when empty.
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
          // Both nullable strings are grouped into TeamMemberRoleInfo, which is the entity's third
          // constructor argument.
          _tmpInfo = TeamMemberRoleInfo(_tmpRole,_tmpMembershipKind)
          _item = ChatTeamMemberEntity(_tmpTeamId,_tmpUserId,_tmpInfo)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the listed users from one team only; rows of other teams with the same user ids stay.
   * The SQL is rebuilt on each call because the placeholder count follows the set size: {3, 8}
   * gives IN (?,?), with the ids bound at indexes 2 and 3 in the set's iteration order.
   */
  public override suspend fun deleteTeamMemberSet(teamId: Long, memberIdSet: Set<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_team_member\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            team_id = ?\n")
    _stringBuilder.append("            AND user_id IN (")
    val _inputSize: Int = memberIdSet.size
    // The team id is placeholder 1 and the member ids start at 2. An empty set yields "IN ()",
    // which matches no row.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, teamId)
        _argIndex = 2
        for (_item: Long in memberIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // One step runs the DELETE; nothing is read back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * No WHERE clause, so every member row of every team is removed.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_team_member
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
    /**
     * No column of this table needs a type converter, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
