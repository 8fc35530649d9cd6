/*
 * Maps rows of the `chat_team` SQLite table to and from `ChatTeamEntity` objects, and also writes
 * `RemoteChatTeamEntity` objects into the same table through Room. Two upsert adapters are built
 * once in `init`: each pairs an INSERT with an UPDATE keyed on `team_id`, and all insert-or-update
 * methods go through them. Read methods prepare SQL, bind ids, look up column indexes by name and
 * rebuild entities with a nested `TeamPermission`, using the shared `TeamConverter` for the two
 * enum-like permission columns. Methods taking id collections build an `IN (...)` or `NOT IN
 * (...)` clause with one placeholder per id. The two Flow methods re-run their query whenever Room
 * marks `chat_team` as changed.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.converter.TeamConverter
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.local.room.entity.model.AddMemberPermission
import com.zalvono.dschat.data.local.room.entity.model.CreateChannelPermission
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatTeamEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class TeamDao_Impl(
    __db: RoomDatabase,
) : TeamDao {
  /**
   * Database that every blocking, suspending and Flow call in this class runs its statements
   * against.
   */
  private val __db: RoomDatabase

  /**
   * Single converter instance used by both write adapters and all three row readers to turn the
   * add-member and create-channel permissions into text and back.
   */
  private val __teamConverter: TeamConverter = TeamConverter()

  /**
   * Upsert for full local rows, covering all sixteen columns including the flattened permission
   * fields.
   */
  private val __upsertAdapterOfChatTeamEntity: EntityUpsertAdapter<ChatTeamEntity>

  /**
   * Upsert for rows from the remote model, which writes only the ten non-permission columns of
   * `chat_team`.
   */
  private val
      __upsertAdapterOfRemoteChatTeamEntityAsChatTeamEntity:
          EntityUpsertAdapter<RemoteChatTeamEntity>
  /**
   * Builds both adapters here because each needs `__teamConverter` or the column layout at
   * construction time, and they must exist before any insert-or-update method runs.
   */
  init {
    this.__db = __db
    // Room's upsert adapter runs the INSERT first and, when it fails on a unique or primary-key
    // conflict, runs the paired UPDATE for the same entity instead, so an existing team is
    // overwritten rather than duplicated.
    this.__upsertAdapterOfChatTeamEntity = EntityUpsertAdapter<ChatTeamEntity>(object : EntityInsertAdapter<ChatTeamEntity>() {
      // Column order here fixes the placeholder indexes used in `bind`: index 1 is `team_id` and
      // index 16 is `delete_channel_option`; adding a column means updating both the list and
      // every bind index after it.
      protected override fun createQuery(): String =
          "INSERT INTO `chat_team` (`team_id`,`is_joined`,`description`,`type`,`name`,`role`,`last_hide_at`,`avatar_version`,`create_at`,`update_at`,`allow_add_member`,`allow_create_channel`,`allow_leave_team`,`allow_leave_channel`,`archive_channel_option`,`delete_channel_option`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Writes nullable fields as SQL NULL and non-null ones with their typed bind call, so absent
      // timestamps or versions never come back as 0.
      protected override fun bind(statement: SQLiteStatement, entity: ChatTeamEntity) {
        statement.bindLong(1, entity.teamId)
        // Booleans are stored as integers, true as 1 and false as 0; readers below turn any
        // nonzero value back into true.
        statement.bindLong(2, if (entity.isJoined) 1L else 0L)
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.role)
        // Timestamps and the avatar version are nullable, so each is checked and bound as NULL
        // when missing; the `!!` only runs after that null check.
        if (entity.lastHideAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.lastHideAt!!)
        }
        if (entity.avatarVersion == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.avatarVersion!!)
        }
        if (entity.createAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, entity.createAt!!)
        }
        if (entity.updateAt == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.updateAt!!)
        }
        // The nested permission object is stored flattened in columns 11 to 16 of the same row;
        // the converter may return null for either permission, which then becomes SQL NULL.
        val _tmp: AddMemberPermission? = entity.permission.addMember
        val _tmp_1: String? = __teamConverter.addMemberPermissionToString(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmp_1)
        }
        val _tmp_2: CreateChannelPermission? = entity.permission.createChannel
        val _tmp_3: String? = __teamConverter.createChannelPermissionToString(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_3)
        }
        // Both leave flags go through an Int and are widened with `toLong()`, giving 1L or 0L like
        // `is_joined`.
        val _tmp_4: Int = if (entity.permission.isAllowLeaveTeam) 1 else 0
        statement.bindLong(13, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.permission.isAllowLeaveChannel) 1 else 0
        statement.bindLong(14, _tmp_5.toLong())
        // Archive and delete options are non-null strings and are bound as text directly, with no
        // converter.
        statement.bindText(15, entity.permission.archiveChannelOption)
        statement.bindText(16, entity.permission.deleteChannelOption)
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatTeamEntity>() {
      // Sets every column, `team_id` included, and matches the row by `team_id`; since both come
      // from the same entity, the key value itself does not change.
      protected override fun createQuery(): String =
          "UPDATE `chat_team` SET `team_id` = ?,`is_joined` = ?,`description` = ?,`type` = ?,`name` = ?,`role` = ?,`last_hide_at` = ?,`avatar_version` = ?,`create_at` = ?,`update_at` = ?,`allow_add_member` = ?,`allow_create_channel` = ?,`allow_leave_team` = ?,`allow_leave_channel` = ?,`archive_channel_option` = ?,`delete_channel_option` = ? WHERE `team_id` = ?"

      // Binds the same sixteen values as the insert, then one extra value for the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: ChatTeamEntity) {
        statement.bindLong(1, entity.teamId)
        statement.bindLong(2, if (entity.isJoined) 1L else 0L)
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.role)
        if (entity.lastHideAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.lastHideAt!!)
        }
        if (entity.avatarVersion == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.avatarVersion!!)
        }
        if (entity.createAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, entity.createAt!!)
        }
        if (entity.updateAt == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.updateAt!!)
        }
        val _tmp: AddMemberPermission? = entity.permission.addMember
        val _tmp_1: String? = __teamConverter.addMemberPermissionToString(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmp_1)
        }
        val _tmp_2: CreateChannelPermission? = entity.permission.createChannel
        val _tmp_3: String? = __teamConverter.createChannelPermissionToString(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_3)
        }
        val _tmp_4: Int = if (entity.permission.isAllowLeaveTeam) 1 else 0
        statement.bindLong(13, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.permission.isAllowLeaveChannel) 1 else 0
        statement.bindLong(14, _tmp_5.toLong())
        statement.bindText(15, entity.permission.archiveChannelOption)
        statement.bindText(16, entity.permission.deleteChannelOption)
        // Parameter 17 is the WHERE `team_id`; it must equal index 1 so the update targets the row
        // whose insert conflicted.
        statement.bindLong(17, entity.teamId)
      }
    })
    // Remote upsert leaves out the six permission columns; an insert leaves them to whatever the
    // table definition supplies, and an update leaves an existing row's permission values
    // unchanged.
    this.__upsertAdapterOfRemoteChatTeamEntityAsChatTeamEntity = EntityUpsertAdapter<RemoteChatTeamEntity>(object : EntityInsertAdapter<RemoteChatTeamEntity>() {
      // Ten placeholders only, matching the ten fields bound from `RemoteChatTeamEntity` below.
      protected override fun createQuery(): String =
          "INSERT INTO `chat_team` (`team_id`,`is_joined`,`description`,`type`,`name`,`role`,`last_hide_at`,`avatar_version`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Binding mirrors the local adapter for indexes 1 to 10; `isJoined` becomes 1 or 0 through
      // an Int first.
      protected override fun bind(statement: SQLiteStatement, entity: RemoteChatTeamEntity) {
        statement.bindLong(1, entity.teamId)
        val _tmp: Int = if (entity.isJoined) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.role)
        if (entity.lastHideAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.lastHideAt!!)
        }
        if (entity.avatarVersion == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.avatarVersion!!)
        }
        if (entity.createAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, entity.createAt!!)
        }
        if (entity.updateAt == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.updateAt!!)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<RemoteChatTeamEntity>() {
      // Update on conflict rewrites only the shared ten columns, so permissions stored earlier by
      // the local adapter survive a remote refresh.
      protected override fun createQuery(): String =
          "UPDATE `chat_team` SET `team_id` = ?,`is_joined` = ?,`description` = ?,`type` = ?,`name` = ?,`role` = ?,`last_hide_at` = ?,`avatar_version` = ?,`create_at` = ?,`update_at` = ? WHERE `team_id` = ?"

      // Same ten bindings as the remote insert, followed by the WHERE key at index 11.
      protected override fun bind(statement: SQLiteStatement, entity: RemoteChatTeamEntity) {
        statement.bindLong(1, entity.teamId)
        val _tmp: Int = if (entity.isJoined) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.role)
        if (entity.lastHideAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.lastHideAt!!)
        }
        if (entity.avatarVersion == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.avatarVersion!!)
        }
        if (entity.createAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, entity.createAt!!)
        }
        if (entity.updateAt == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.updateAt!!)
        }
        // WHERE key, bound to the same `teamId` as index 1.
        statement.bindLong(11, entity.teamId)
      }
    })
  }

  /**
   * Each map key is a team id and its value an optional transform of that team's entity; the body
   * is the `TeamDao` default method, which this override only wraps.
   */
  public override suspend fun insertOrUpdateColumns(teamIdChangedMap: Map<Long,
      (ChatTeamEntity.() -> ChatTeamEntity)?>, isDeleteNotChanged: Boolean): Unit =
      performInTransactionSuspending(__db) {
    // Runs the interface's default body inside one suspending Room transaction, so all its reads
    // and writes commit together or roll back together if any step throws.
    super@TeamDao_Impl.insertOrUpdateColumns(teamIdChangedMap, isDeleteNotChanged)
  }

  /**
   * Blocking write (`isReadOnly` false, `inTransaction` true) that upserts one full local entity;
   * it blocks the calling thread.
   */
  public override fun insertOrUpdate(team: ChatTeamEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfChatTeamEntity.upsert(_connection, team)
  }

  /**
   * Same upsert for a list; the adapter handles each element, inserting new ids and updating
   * existing ones, all inside one transaction.
   */
  public override fun insertOrUpdateAll(team: List<ChatTeamEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfChatTeamEntity.upsert(_connection, team)
  }

  /**
   * Upserts one remote entity through the ten-column adapter, so stored permission columns of an
   * existing team are kept.
   */
  public override fun insertOrUpdateRemote(team: RemoteChatTeamEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfRemoteChatTeamEntityAsChatTeamEntity.upsert(_connection, team)
  }

  /**
   * List form of the remote upsert, run in one transaction so a failure part-way leaves the table
   * unchanged.
   */
  public override fun insertOrUpdateAllRemote(team: List<RemoteChatTeamEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfRemoteChatTeamEntityAsChatTeamEntity.upsert(_connection, team)
  }

  /**
   * Returns the team whose `team_id` matches, or null when no row matches.
   */
  public override fun getTeam(teamId: Long): ChatTeamEntity? {
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_team
        |        WHERE
        |            team_id = ?
        |        
        """.trimMargin()
    // Read-only blocking call without a transaction; the statement is closed in `finally` whether
    // reading succeeds or throws.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder for `team_id` is parameter 1.
        _stmt.bindLong(_argIndex, teamId)
        // Looks up each column by name, so the order in which `SELECT *` returns columns does not
        // matter; a missing column throws instead of reading the wrong field.
        val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(_stmt, "team_id")
        val _columnIndexOfIsJoined: Int = getColumnIndexOrThrow(_stmt, "is_joined")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfLastHideAt: Int = getColumnIndexOrThrow(_stmt, "last_hide_at")
        val _columnIndexOfAvatarVersion: Int = getColumnIndexOrThrow(_stmt, "avatar_version")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfAllowAddMember: Int = getColumnIndexOrThrow(_stmt, "allow_add_member")
        val _columnIndexOfAllowCreateChannel: Int = getColumnIndexOrThrow(_stmt,
            "allow_create_channel")
        val _columnIndexOfAllowLeaveTeam: Int = getColumnIndexOrThrow(_stmt, "allow_leave_team")
        val _columnIndexOfAllowLeaveChannel: Int = getColumnIndexOrThrow(_stmt,
            "allow_leave_channel")
        val _columnIndexOfArchiveChannelOption: Int = getColumnIndexOrThrow(_stmt,
            "archive_channel_option")
        val _columnIndexOfDeleteChannelOption: Int = getColumnIndexOrThrow(_stmt,
            "delete_channel_option")
        // Only the first row is read: if `step()` finds one it is converted, otherwise the result
        // is null.
        val _result: ChatTeamEntity?
        if (_stmt.step()) {
          val _tmpTeamId: Long
          _tmpTeamId = _stmt.getLong(_columnIndexOfTeamId)
          val _tmpIsJoined: Boolean
          val _tmp: Int
          // Nonzero means true: a stored 1 (or any other nonzero value) reads as joined, 0 as not
          // joined.
          _tmp = _stmt.getLong(_columnIndexOfIsJoined).toInt()
          _tmpIsJoined = _tmp != 0
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          // Each nullable integer column is checked with `isNull` first, because reading a NULL as
          // a long would yield 0 rather than null.
          val _tmpLastHideAt: Long?
          if (_stmt.isNull(_columnIndexOfLastHideAt)) {
            _tmpLastHideAt = null
          } else {
            _tmpLastHideAt = _stmt.getLong(_columnIndexOfLastHideAt)
          }
          val _tmpAvatarVersion: Long?
          if (_stmt.isNull(_columnIndexOfAvatarVersion)) {
            _tmpAvatarVersion = null
          } else {
            _tmpAvatarVersion = _stmt.getLong(_columnIndexOfAvatarVersion)
          }
          val _tmpCreateAt: Long?
          if (_stmt.isNull(_columnIndexOfCreateAt)) {
            _tmpCreateAt = null
          } else {
            _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt)
          }
          val _tmpUpdateAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdateAt)) {
            _tmpUpdateAt = null
          } else {
            _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
          }
          // Permission text is read as null when the column is NULL and then handed to the
          // converter, which decides the resulting permission value, possibly null.
          val _tmpAllowAddMember: AddMemberPermission?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfAllowAddMember)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfAllowAddMember)
          }
          _tmpAllowAddMember = __teamConverter.stringToAddMemberPermission(_tmp_1)
          val _tmpAllowCreateChannel: CreateChannelPermission?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfAllowCreateChannel)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfAllowCreateChannel)
          }
          _tmpAllowCreateChannel = __teamConverter.stringToCreateChannelPermission(_tmp_2)
          val _tmpIsAllowLeaveTeam: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAllowLeaveTeam).toInt()
          _tmpIsAllowLeaveTeam = _tmp_3 != 0
          val _tmpIsAllowLeaveChannel: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfAllowLeaveChannel).toInt()
          _tmpIsAllowLeaveChannel = _tmp_4 != 0
          val _tmpArchiveChannelOption: String
          _tmpArchiveChannelOption = _stmt.getText(_columnIndexOfArchiveChannelOption)
          val _tmpDeleteChannelOption: String
          _tmpDeleteChannelOption = _stmt.getText(_columnIndexOfDeleteChannelOption)
          // Rebuilds the nested permission from the six flattened columns, the reverse of indexes
          // 11 to 16 in the write adapters.
          val _tmpPermission: TeamPermission
          _tmpPermission = TeamPermission(addMember = _tmpAllowAddMember, createChannel =
              _tmpAllowCreateChannel, isAllowLeaveTeam = _tmpIsAllowLeaveTeam,
              isAllowLeaveChannel = _tmpIsAllowLeaveChannel, archiveChannelOption =
              _tmpArchiveChannelOption, deleteChannelOption = _tmpDeleteChannelOption)
          // Assembles the entity from the values read above; any new entity field needs its own
          // column read added here and in the two other readers.
          _result =
              ChatTeamEntity(teamId = _tmpTeamId, isJoined = _tmpIsJoined, description =
              _tmpDescription, type = _tmpType, name = _tmpName, role = _tmpRole, lastHideAt =
              _tmpLastHideAt, avatarVersion = _tmpAvatarVersion, createAt = _tmpCreateAt,
              updateAt = _tmpUpdateAt, permission = _tmpPermission)
        } else {
          // No matching row gives null rather than an exception.
          _result = null
        }
        _result
      } finally {
        // Closing in `finally` releases the prepared statement even when a column lookup or
        // conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * SQL is built per call because the placeholder count depends on the set size: a set of 3 ids
   * gives `team_id IN (?,?,?)`.
   */
  public override fun getTeamList(teamIdSet: Set<Long>): List<ChatTeamEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT *\n")
    _stringBuilder.append("        FROM chat_team\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            team_id IN (")
    // Each id takes one bound parameter, so the set size is limited by SQLite's maximum number of
    // host parameters per statement.
    val _inputSize: Int = teamIdSet.size
    // Appends `_inputSize` comma-separated `?` marks; an empty set yields `IN ()`, which SQLite
    // accepts and which matches no rows, so the result is an empty list.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // Read-only blocking query without a transaction; ids are bound in the set's iteration order,
    // starting at parameter 1 to match the placeholders.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // `_argIndex` advances once per id so the n-th id fills the n-th placeholder.
        for (_item: Long in teamIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(_stmt, "team_id")
        val _columnIndexOfIsJoined: Int = getColumnIndexOrThrow(_stmt, "is_joined")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfLastHideAt: Int = getColumnIndexOrThrow(_stmt, "last_hide_at")
        val _columnIndexOfAvatarVersion: Int = getColumnIndexOrThrow(_stmt, "avatar_version")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfAllowAddMember: Int = getColumnIndexOrThrow(_stmt, "allow_add_member")
        val _columnIndexOfAllowCreateChannel: Int = getColumnIndexOrThrow(_stmt,
            "allow_create_channel")
        val _columnIndexOfAllowLeaveTeam: Int = getColumnIndexOrThrow(_stmt, "allow_leave_team")
        val _columnIndexOfAllowLeaveChannel: Int = getColumnIndexOrThrow(_stmt,
            "allow_leave_channel")
        val _columnIndexOfArchiveChannelOption: Int = getColumnIndexOrThrow(_stmt,
            "archive_channel_option")
        val _columnIndexOfDeleteChannelOption: Int = getColumnIndexOrThrow(_stmt,
            "delete_channel_option")
        // Rows come back in whatever order SQLite returns them, not in the order of `teamIdSet`;
        // ids with no row are skipped.
        val _result: MutableList<ChatTeamEntity> = mutableListOf()
        // Each step advances to the next matching row and converts it with the same rules as
        // `getTeam`.
        while (_stmt.step()) {
          val _item_1: ChatTeamEntity
          val _tmpTeamId: Long
          _tmpTeamId = _stmt.getLong(_columnIndexOfTeamId)
          val _tmpIsJoined: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsJoined).toInt()
          _tmpIsJoined = _tmp != 0
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpLastHideAt: Long?
          if (_stmt.isNull(_columnIndexOfLastHideAt)) {
            _tmpLastHideAt = null
          } else {
            _tmpLastHideAt = _stmt.getLong(_columnIndexOfLastHideAt)
          }
          val _tmpAvatarVersion: Long?
          if (_stmt.isNull(_columnIndexOfAvatarVersion)) {
            _tmpAvatarVersion = null
          } else {
            _tmpAvatarVersion = _stmt.getLong(_columnIndexOfAvatarVersion)
          }
          val _tmpCreateAt: Long?
          if (_stmt.isNull(_columnIndexOfCreateAt)) {
            _tmpCreateAt = null
          } else {
            _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt)
          }
          val _tmpUpdateAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdateAt)) {
            _tmpUpdateAt = null
          } else {
            _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
          }
          val _tmpAllowAddMember: AddMemberPermission?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfAllowAddMember)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfAllowAddMember)
          }
          _tmpAllowAddMember = __teamConverter.stringToAddMemberPermission(_tmp_1)
          val _tmpAllowCreateChannel: CreateChannelPermission?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfAllowCreateChannel)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfAllowCreateChannel)
          }
          _tmpAllowCreateChannel = __teamConverter.stringToCreateChannelPermission(_tmp_2)
          val _tmpIsAllowLeaveTeam: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAllowLeaveTeam).toInt()
          _tmpIsAllowLeaveTeam = _tmp_3 != 0
          val _tmpIsAllowLeaveChannel: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfAllowLeaveChannel).toInt()
          _tmpIsAllowLeaveChannel = _tmp_4 != 0
          val _tmpArchiveChannelOption: String
          _tmpArchiveChannelOption = _stmt.getText(_columnIndexOfArchiveChannelOption)
          val _tmpDeleteChannelOption: String
          _tmpDeleteChannelOption = _stmt.getText(_columnIndexOfDeleteChannelOption)
          val _tmpPermission: TeamPermission
          _tmpPermission = TeamPermission(addMember = _tmpAllowAddMember, createChannel =
              _tmpAllowCreateChannel, isAllowLeaveTeam = _tmpIsAllowLeaveTeam,
              isAllowLeaveChannel = _tmpIsAllowLeaveChannel, archiveChannelOption =
              _tmpArchiveChannelOption, deleteChannelOption = _tmpDeleteChannelOption)
          _item_1 =
              ChatTeamEntity(teamId = _tmpTeamId, isJoined = _tmpIsJoined, description =
              _tmpDescription, type = _tmpType, name = _tmpName, role = _tmpRole, lastHideAt =
              _tmpLastHideAt, avatarVersion = _tmpAvatarVersion, createAt = _tmpCreateAt,
              updateAt = _tmpUpdateAt, permission = _tmpPermission)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every stored team id, or an empty list when the table is empty.
   */
  public override fun getTeamIdList(): List<Long> {
    val _sql: String = """
        |
        |        SELECT team_id
        |        FROM chat_team
        |        
        """.trimMargin()
    // Read-only blocking query, run outside a transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          // Column 0 is the only selected column, `team_id`, so no name lookup is needed.
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the full id list, then emits it again each time Room reports a change to `chat_team`.
   */
  public override fun flowOnTeamIdList(): Flow<List<Long>> {
    val _sql: String = """
        |
        |        SELECT team_id
        |        FROM chat_team
        |        
        """.trimMargin()
    // `createFlow` observes the listed table; any insert, update or delete on `chat_team` re-runs
    // this block, even if the set of ids is unchanged.
    return createFlow(__db, false, arrayOf("chat_team")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes the given teams; the list is bound again each time the query re-runs, while the
   * placeholder count is fixed when this method is called.
   */
  public override fun flowOnTeamList(teamIdList: List<Long>): Flow<List<ChatTeamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT *\n")
    _stringBuilder.append("        FROM chat_team\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            team_id IN (")
    // A list may hold duplicates: `[5, 5, 7]` gives `IN (?,?,?)`, but rows 5 and 7 are each
    // returned once, since IN matches a row at most once.
    val _inputSize: Int = teamIdList.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // Re-runs on every change to `chat_team`, including changes to teams outside `teamIdList`, and
    // maps rows with the same reader rules as `getTeamList`.
    return createFlow(__db, false, arrayOf("chat_team")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding happens inside the flow block, so each re-run uses the ids captured when the
        // flow was created.
        var _argIndex: Int = 1
        for (_item: Long in teamIdList) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(_stmt, "team_id")
        val _columnIndexOfIsJoined: Int = getColumnIndexOrThrow(_stmt, "is_joined")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfLastHideAt: Int = getColumnIndexOrThrow(_stmt, "last_hide_at")
        val _columnIndexOfAvatarVersion: Int = getColumnIndexOrThrow(_stmt, "avatar_version")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfAllowAddMember: Int = getColumnIndexOrThrow(_stmt, "allow_add_member")
        val _columnIndexOfAllowCreateChannel: Int = getColumnIndexOrThrow(_stmt,
            "allow_create_channel")
        val _columnIndexOfAllowLeaveTeam: Int = getColumnIndexOrThrow(_stmt, "allow_leave_team")
        val _columnIndexOfAllowLeaveChannel: Int = getColumnIndexOrThrow(_stmt,
            "allow_leave_channel")
        val _columnIndexOfArchiveChannelOption: Int = getColumnIndexOrThrow(_stmt,
            "archive_channel_option")
        val _columnIndexOfDeleteChannelOption: Int = getColumnIndexOrThrow(_stmt,
            "delete_channel_option")
        val _result: MutableList<ChatTeamEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: ChatTeamEntity
          val _tmpTeamId: Long
          _tmpTeamId = _stmt.getLong(_columnIndexOfTeamId)
          val _tmpIsJoined: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsJoined).toInt()
          _tmpIsJoined = _tmp != 0
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpLastHideAt: Long?
          if (_stmt.isNull(_columnIndexOfLastHideAt)) {
            _tmpLastHideAt = null
          } else {
            _tmpLastHideAt = _stmt.getLong(_columnIndexOfLastHideAt)
          }
          val _tmpAvatarVersion: Long?
          if (_stmt.isNull(_columnIndexOfAvatarVersion)) {
            _tmpAvatarVersion = null
          } else {
            _tmpAvatarVersion = _stmt.getLong(_columnIndexOfAvatarVersion)
          }
          val _tmpCreateAt: Long?
          if (_stmt.isNull(_columnIndexOfCreateAt)) {
            _tmpCreateAt = null
          } else {
            _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt)
          }
          val _tmpUpdateAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdateAt)) {
            _tmpUpdateAt = null
          } else {
            _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
          }
          val _tmpAllowAddMember: AddMemberPermission?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfAllowAddMember)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfAllowAddMember)
          }
          _tmpAllowAddMember = __teamConverter.stringToAddMemberPermission(_tmp_1)
          val _tmpAllowCreateChannel: CreateChannelPermission?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfAllowCreateChannel)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfAllowCreateChannel)
          }
          _tmpAllowCreateChannel = __teamConverter.stringToCreateChannelPermission(_tmp_2)
          val _tmpIsAllowLeaveTeam: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAllowLeaveTeam).toInt()
          _tmpIsAllowLeaveTeam = _tmp_3 != 0
          val _tmpIsAllowLeaveChannel: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfAllowLeaveChannel).toInt()
          _tmpIsAllowLeaveChannel = _tmp_4 != 0
          val _tmpArchiveChannelOption: String
          _tmpArchiveChannelOption = _stmt.getText(_columnIndexOfArchiveChannelOption)
          val _tmpDeleteChannelOption: String
          _tmpDeleteChannelOption = _stmt.getText(_columnIndexOfDeleteChannelOption)
          val _tmpPermission: TeamPermission
          _tmpPermission = TeamPermission(addMember = _tmpAllowAddMember, createChannel =
              _tmpAllowCreateChannel, isAllowLeaveTeam = _tmpIsAllowLeaveTeam,
              isAllowLeaveChannel = _tmpIsAllowLeaveChannel, archiveChannelOption =
              _tmpArchiveChannelOption, deleteChannelOption = _tmpDeleteChannelOption)
          _item_1 =
              ChatTeamEntity(teamId = _tmpTeamId, isJoined = _tmpIsJoined, description =
              _tmpDescription, type = _tmpType, name = _tmpName, role = _tmpRole, lastHideAt =
              _tmpLastHideAt, avatarVersion = _tmpAvatarVersion, createAt = _tmpCreateAt,
              updateAt = _tmpUpdateAt, permission = _tmpPermission)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks the given teams as not joined without deleting their rows; ids with no row are ignored
   * and an empty set updates nothing.
   */
  public override fun leaveTeamSet(teamIdSet: Set<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE chat_team\n")
    _stringBuilder.append("        SET\n")
    // Only `is_joined` changes; description, role, timestamps and permissions stay as they were.
    _stringBuilder.append("            is_joined = 0\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            team_id IN (")
    val _inputSize: Int = teamIdSet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in teamIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // One `step()` runs the whole UPDATE; it returns no rows, so the result is not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the rows whose `team_id` is in the set, in one write transaction; an empty set yields
   * `IN ()` and deletes nothing.
   */
  public override fun deleteTeamSet(teamIdSet: Set<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_team\n")
    _stringBuilder.append("        WHERE\n")
    _stringBuilder.append("            team_id IN (")
    val _inputSize: Int = teamIdSet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in teamIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the DELETE for every matching id at once.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps only the teams in the set and deletes every other row, in one write transaction.
   */
  public override fun deleteTeamSetNotIn(teamIdSet: Set<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE\n")
    _stringBuilder.append("        FROM chat_team\n")
    _stringBuilder.append("        WHERE\n")
    // With an empty set, `NOT IN ()` is true for every row in SQLite, so every team is deleted;
    // callers passing an empty set clear the table.
    _stringBuilder.append("            team_id NOT IN (")
    val _inputSize: Int = teamIdSet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in teamIdSet) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // One step executes the DELETE; ids in the set with no stored row have no effect.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Suspending write transaction that removes every row from `chat_team`; active Flows from this
   * class then re-run and emit empty lists.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_team
        |        
        """.trimMargin()
    // The statement is prepared on the connection the transaction provides and closed in `finally`
    // after its single step.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The converter is created directly inside this class, so none is listed as required from the
   * database.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
