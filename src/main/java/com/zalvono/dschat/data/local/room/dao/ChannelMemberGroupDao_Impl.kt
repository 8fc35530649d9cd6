/*
 * Persists which groups belong to which chat channel, with a nullable role per pair, in the
 * chat_channel_member_group table. Single and batch writes share one upsert adapter keyed on
 * channel_id plus group_id. Deletes and the paged read build SQL, bind arguments by position and
 * step the statement on a connection from performSuspending. Reads ask for a read-only connection
 * with no transaction, while every write runs in a transaction. The two bulk operations wrap the
 * interface's own default bodies in one transaction so that their several calls commit together.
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

import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo

import kotlin.reflect.KClass

@Suppress("ktlint")
class ChannelMemberGroupDao_Impl(
  private val __db: RoomDatabase,
) : ChannelMemberGroupDao {
  /**
   * Each upsert tries the INSERT first and falls back to the UPDATE on a unique or primary-key
   * conflict, so an existing (channel_id, group_id) row keeps its key and only its role changes.
   */
  private val __upsertAdapterOfChatChannelMemberGroupEntity: EntityUpsertAdapter<ChatChannelMemberGroupEntity> = EntityUpsertAdapter<ChatChannelMemberGroupEntity>(object : EntityInsertAdapter<ChatChannelMemberGroupEntity>() {
    protected override fun createQuery(): String = "INSERT INTO `chat_channel_member_group` (`channel_id`,`group_id`,`role`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ChatChannelMemberGroupEntity) {
      statement.bindLong(1, entity.channelId)
      statement.bindLong(2, entity.groupId)
      // A null role is stored as SQL NULL rather than as text, and the read maps NULL back to a
      // null role.
      val _tmpRole: String? = entity.info.role
      if (_tmpRole == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpRole)
      }
    }
  }, object : EntityDeleteOrUpdateAdapter<ChatChannelMemberGroupEntity>() {
    protected override fun createQuery(): String = "UPDATE `chat_channel_member_group` SET `channel_id` = ?,`group_id` = ?,`role` = ? WHERE `channel_id` = ? AND `group_id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: ChatChannelMemberGroupEntity) {
      statement.bindLong(1, entity.channelId)
      statement.bindLong(2, entity.groupId)
      val _tmpRole: String? = entity.info.role
      if (_tmpRole == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpRole)
      }
      // The WHERE key takes the entity's own ids, so the SET of channel_id and group_id writes
      // back the same values and the row's identity never changes.
      statement.bindLong(4, entity.channelId)
      statement.bindLong(5, entity.groupId)
    }
  })

  // Runs the interface's default implementation inside a transaction.
  public override suspend fun replaceChannelAllGroupList(channelId: Long,
      groupList: List<ChatChannelMemberGroupEntity>) {
    // If the default body throws, all of its writes are rolled back, so callers never see a
    // half-replaced group list.
    return performInTransactionSuspending(__db) {
      super@ChannelMemberGroupDao_Impl.replaceChannelAllGroupList(channelId, groupList)
    }
  }

  /**
   * All deletions across the map's channels apply together or not at all.
   */
  public override suspend fun deleteChannelGroupIdMap(channelGroupIdMap: Map<Long, Set<Long>>) {
    return performInTransactionSuspending(__db) {
      super@ChannelMemberGroupDao_Impl.deleteChannelGroupIdMap(channelGroupIdMap)
    }
  }

  public override suspend fun upsert(group: ChatChannelMemberGroupEntity) {
    // The flags request a writable connection inside a transaction, so the adapter's
    // insert-then-update pair runs atomically.
    return performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfChatChannelMemberGroupEntity.upsert(_connection, group)
    }
  }

  public override suspend fun upsertAll(groupList: List<ChatChannelMemberGroupEntity>) {
    // The whole list shares one transaction, so a failure partway through also rolls back the rows
    // written before it.
    return performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfChatChannelMemberGroupEntity.upsert(_connection, groupList)
    }
  }

  /**
   * Keyset pagination over (channel_id, group_id): pass null for both ids to get the first page,
   * then the ids of the last row returned to get the next page. If either id is null, the first
   * WHERE clause is true for every row and paging restarts from the beginning.
   */
  public override suspend fun getPartialChannelMemberGroupListAfter(lastChannelId: Long?,
      lastGroupId: Long?, limit: Int): List<ChatChannelMemberGroupEntity> {
    // With last (5, 3), the rows (5, 4) and (6, 1) qualify and (5, 3) and (4, 9) do not. The ORDER
    // BY follows the same tuple order as the filter.
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_channel_member_group 
        |        WHERE
        |            (? IS NULL OR ? IS NULL)
        |            OR (channel_id > ?)
        |            OR (channel_id = ? AND group_id > ?)
        |        ORDER BY channel_id ASC, group_id ASC
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders follow SQL order: 1 and 2 feed the null test, 3 and 4 the channel
        // comparisons, 5 the group comparison and 6 the LIMIT.
        var _argIndex: Int = 1
        if (lastChannelId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastChannelId)
        }
        _argIndex = 2
        if (lastGroupId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastGroupId)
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
        if (lastGroupId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastGroupId)
        }
        _argIndex = 6
        _stmt.bindLong(_argIndex, limit.toLong())
        // Columns are looked up by name because of SELECT *, and a missing column throws.
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _result: MutableList<ChatChannelMemberGroupEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatChannelMemberGroupEntity
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpGroupId: Long
          _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
          // Role is the only nullable column, and a NULL becomes a null role inside
          // ChannelMemberGroupRoleInfo.
          val _tmpInfo: ChannelMemberGroupRoleInfo
          val _tmpRole: String?
          if (_stmt.isNull(_columnIndexOfRole)) {
            _tmpRole = null
          } else {
            _tmpRole = _stmt.getText(_columnIndexOfRole)
          }
          _tmpInfo = ChannelMemberGroupRoleInfo(_tmpRole)
          _item = ChatChannelMemberGroupEntity(
            channelId = _tmpChannelId,
            groupId = _tmpGroupId,
            info = _tmpInfo
          )
          _result.add(_item)
        }
        _result
      } finally {
        // The finally block releases the statement even when a bind, step or column lookup throws.
        _stmt.close()
      }
    }
  }

  /**
   * One placeholder is added per group id, so the SQL text is rebuilt on each call. Only rows of
   * the given channel are removed, and ids not present in the table are ignored.
   */
  public override suspend fun deleteChannelGroupSet(channelId: Long, groupIdSet: Set<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_channel_member_group\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            channel_id = ?\n")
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
        _stmt.bindLong(_argIndex, channelId)
        _argIndex = 2
        // Group ids start at index 2 because index 1 holds channelId.
        for (_item: Long in groupIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_channel_member_group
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
     * No type converters are needed because every column is a Long or a nullable String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
