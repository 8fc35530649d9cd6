/*
 * Reads and writes chat_team_member_group, one row per team and group pair with a nullable role.
 * Its layout matches the team member DAO. Replacements and map deletes run TeamMemberGroupDao's
 * default bodies in one transaction, and single and list writes go through an insert-then-update
 * upsert adapter. Reads page by (team_id, group_id). Each row read becomes a
 * ChatTeamMemberGroupEntity whose info holds a TeamMemberGroupRoleInfo with the role.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo

import kotlin.reflect.KClass

@Suppress("ktlint")
class TeamMemberGroupDao_Impl(
  private val __db: RoomDatabase,
) : TeamMemberGroupDao {
  /**
   * Built once per DAO and reused by upsert and upsertAll. The insert adapter runs first, and the
   * update adapter handles rows whose key already exists.
   */
  private val __upsertAdapterOfChatTeamMemberGroupEntity: EntityUpsertAdapter<ChatTeamMemberGroupEntity> = EntityUpsertAdapter<ChatTeamMemberGroupEntity>(TeamMemberGroupInsertAdapter(), TeamMemberGroupUpdateAdapter())

  // Runs the interface's default implementation inside a transaction.
  public override suspend fun replaceTeamAllGroupList(teamId: Long,
      groupList: List<ChatTeamMemberGroupEntity>) {
    return performInTransactionSuspending(__db) {
      super@TeamMemberGroupDao_Impl.replaceTeamAllGroupList(teamId, groupList)
    }
  }

  /**
   * All teams in the map are processed in one transaction, so an exception for one team also rolls
   * back the deletions already made for the others.
   */
  public override suspend fun deleteTeamGroupIdMap(teamGroupIdMap: Map<Long, Set<Long>>) {
    return performInTransactionSuspending(__db) {
      super@TeamMemberGroupDao_Impl.deleteTeamGroupIdMap(teamGroupIdMap)
    }
  }

  /**
   * Uses a writable connection inside a transaction, even for a single row.
   */
  public override suspend fun upsert(group: ChatTeamMemberGroupEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfChatTeamMemberGroupEntity.upsert(_connection, group)
    }
  }

  /**
   * Writes the whole list in one transaction; an empty list writes nothing.
   */
  public override suspend fun upsertAll(groupList: List<ChatTeamMemberGroupEntity>) {
    return performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfChatTeamMemberGroupEntity.upsert(_connection, groupList)
    }
  }

  public override suspend fun getPartialTeamMemberGroupListAfter(lastTeamId: Long?,
      lastGroupId: Long?, limit: Int): List<ChatTeamMemberGroupEntity> {
    // Keyset paging over (team_id, group_id). If either anchor is null, the first clause is
    // true for every row and the page starts at the beginning. With anchor (5, 12) the page holds
    // (5, 13 and up) and then team 6 onward. The ORDER BY must match this key comparison, or
    // pages will skip or repeat rows.
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_team_member_group 
        |        WHERE
        |            (? IS NULL OR ? IS NULL)
        |            OR (team_id > ?)
        |            OR (team_id = ? AND group_id > ?)
        |        ORDER BY team_id ASC, group_id ASC
        |        LIMIT ?
        |        
        """.trimMargin()
    // Opens a read-only connection without a transaction. The result list is built inside the
    // block and returned after the statement is closed.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Every `?` is numbered by position, so lastTeamId is bound three times and lastGroupId
        // twice, in the order they appear in the SQL.
        var _argIndex: Int = 1
        if (lastTeamId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastTeamId)
        }
        _argIndex = 2
        if (lastGroupId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastGroupId)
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
        if (lastGroupId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastGroupId)
        }
        _argIndex = 6
        // The limit is bound last because LIMIT is the sixth placeholder; in SQLite a negative
        // value removes the bound.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Looked up once before the loop; getColumnIndexOrThrow fails at once if the result lacks
        // a column.
        val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(_stmt, "team_id")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _result: MutableList<ChatTeamMemberGroupEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatTeamMemberGroupEntity
          val _tmpTeamId: Long
          _tmpTeamId = _stmt.getLong(_columnIndexOfTeamId)
          val _tmpGroupId: Long
          _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
          val _tmpInfo: TeamMemberGroupRoleInfo
          // role is the only nullable column read here, and a NULL stays null rather than becoming
          // an empty string.
          val _tmpRole: String?
          if (_stmt.isNull(_columnIndexOfRole)) {
            _tmpRole = null
          } else {
            _tmpRole = _stmt.getText(_columnIndexOfRole)
          }
          _tmpInfo = TeamMemberGroupRoleInfo(_tmpRole)
          // Named arguments tie each value to its field.
          _item = ChatTeamMemberGroupEntity(
            teamId = _tmpTeamId,
            groupId = _tmpGroupId,
            info = _tmpInfo
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes only the given groups of one team. The SQL text depends on the set size, so it is
   * built on each call instead of once: for groupIdSet = {4, 9}, appendPlaceholders writes ?,? and
   * the clause reads group_id IN (?,?).
   */
  public override suspend fun deleteTeamGroupSet(teamId: Long, groupIdSet: Set<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_team_member_group\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            team_id = ?\n")
    _stringBuilder.append("            AND group_id IN (")
    val _inputSize: Int = groupIdSet.size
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
        // Index 1 holds teamId, so the group ids fill indexes 2 to size + 1 in the set's
        // iteration order.
        _argIndex = 2
        for (_item: Long in groupIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the DELETE.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    // Clears the whole table, all teams included.
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_team_member_group
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because every column maps to a plain Long or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
