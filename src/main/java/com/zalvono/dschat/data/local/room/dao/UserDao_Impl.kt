/*
 * Maps rows of the chat_user table to and from ChatUserEntity objects for the UserDao contract,
 * using Room's statement-level API. Writes go through one upsert adapter that tries an INSERT and
 * falls back to an UPDATE keyed on user_id. Reads prepare a statement, resolve column indexes by
 * name, step through the rows and rebuild each entity field by field. Three fields (profile,
 * chatbot, slash) pass through the shared UserConverter as text in both directions. The two Flow
 * methods re-run their query whenever Room reports a change to chat_user. Each statement is closed
 * in a finally block whether stepping succeeds or throws.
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
import com.zalvono.dschat.data.local.room.converter.UserConverter
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.UserChatbot
import com.zalvono.dschat.data.local.room.entity.model.UserProfile
import com.zalvono.dschat.data.local.room.entity.model.UserSlash
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements UserDao against one RoomDatabase. Suspending methods run through performSuspending or
 * performInTransactionSuspending, while the non-suspending ones use performBlocking and so run
 * their SQL on the calling thread until it finishes.
 */
@Suppress("ClassName", "DEPRECATION")
public class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao {
  /**
   * Database every query and write runs against. It is set once in init and shared by the upsert
   * adapter and all query methods.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance shared by all reads and writes, so an object encoded by
   * userProfileToString is decoded by stringToUserProfile on the same instance. It is created here
   * directly rather than supplied from outside, which is why getRequiredConverters below can
   * return an empty list.
   */
  private val __userConverter: UserConverter = UserConverter()

  /**
   * Handles both single and list upserts; built once in init and reused by insertOrUpdate and
   * insertOrUpdateAll.
   */
  private val __upsertAdapterOfChatUserEntity: EntityUpsertAdapter<ChatUserEntity>
  init {
    this.__db = __db
    // Room's upsert adapter runs the insert adapter first; if that insert fails on a unique-key
    // conflict it runs the update adapter for the same entity instead. The result is
    // insert-if-absent, overwrite-if-present, with no separate existence check.
    this.__upsertAdapterOfChatUserEntity = EntityUpsertAdapter<ChatUserEntity>(object :
        EntityInsertAdapter<ChatUserEntity>() {
      // Lists 21 columns and 21 placeholders. The order of the column names fixes the parameter
      // index each field must be bound to in bind below, so adding or moving a column means
      // changing this string and every bind index together.
      protected override fun createQuery(): String = "INSERT INTO `chat_user` (`user_id`,`dsm_uid`,`bot_creator_id`,`app_id`,`username`,`nickname`,`status`,`type`,`human_type`,`avatar_version`,`create_at`,`delete_at`,`update_at`,`is_disabled`,`is_deleted`,`bot_type`,`has_url`,`webhook_id`,`profile`,`chatbot`,`slash`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the 21 insert parameters. Index 1 is user_id, indexes 2–18 are the plain columns in
      // query order, and 19–21 are the converter-encoded columns. Each nullable field is checked
      // first so that a Kotlin null becomes SQL NULL rather than a number or text.
      protected override fun bind(statement: SQLiteStatement, entity: ChatUserEntity) {
        // userId is an Int widened to Long, since SQLite integer binding takes a Long; it is never
        // null here.
        statement.bindLong(1, entity.userId.toLong())
        // Same pattern for every nullable numeric field: a null binds NULL, otherwise the value
        // binds as an integer. For example dsmUid = null leaves column 2 NULL, while dsmUid = 42
        // stores 42.
        val _tmpDsmUid: Long? = entity.dsmUid
        if (_tmpDsmUid == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpDsmUid)
        }
        val _tmpBotCreatorId: Int? = entity.botCreatorId
        if (_tmpBotCreatorId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpBotCreatorId.toLong())
        }
        val _tmpAppId: Int? = entity.appId
        if (_tmpAppId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpAppId.toLong())
        }
        // These five text fields are non-null in the entity and are bound directly, with no NULL
        // branch.
        statement.bindText(5, entity.username)
        statement.bindText(6, entity.nickname)
        statement.bindText(7, entity.status)
        statement.bindText(8, entity.type)
        statement.bindText(9, entity.humanType)
        val _tmpAvatarVersion: Long? = entity.avatarVersion
        if (_tmpAvatarVersion == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpAvatarVersion)
        }
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCreateAt)
        }
        val _tmpDeleteAt: Long? = entity.deleteAt
        if (_tmpDeleteAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDeleteAt)
        }
        val _tmpUpdateAt: Long? = entity.updateAt
        if (_tmpUpdateAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpUpdateAt)
        }
        // SQLite has no boolean type, so flags are stored as integers: true becomes 1 and false
        // becomes 0. The read paths turn any non-zero value back into true.
        val _tmp: Int = if (entity.isDisabled) 1 else 0
        statement.bindLong(14, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(15, _tmp_1.toLong())
        // bot_type and webhook_id are non-null text, bound directly like username.
        statement.bindText(16, entity.botType)
        val _tmp_2: Int = if (entity.hasUrl) 1 else 0
        statement.bindLong(17, _tmp_2.toLong())
        statement.bindText(18, entity.webhookId)
        // The profile object is first turned into a string by the converter. Only if that string
        // is null does the column get NULL, so whether a null profile is stored as NULL depends on
        // what userProfileToString returns for null.
        val _tmpProfile: UserProfile? = entity.profile
        val _tmp_3: String? = __userConverter.userProfileToString(_tmpProfile)
        if (_tmp_3 == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmp_3)
        }
        // The chatbot object goes through the same convert-then-check-null step, into column 20.
        val _tmpChatbot: UserChatbot? = entity.chatbot
        val _tmp_4: String? = __userConverter.userChatbotToString(_tmpChatbot)
        if (_tmp_4 == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmp_4)
        }
        // The slash object goes through the same step into column 21, the last insert parameter.
        val _tmpSlash: UserSlash? = entity.slash
        val _tmp_5: String? = __userConverter.userSlashToString(_tmpSlash)
        if (_tmp_5 == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmp_5)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatUserEntity>() {
      // SETs all 21 columns, including user_id itself, and matches the row by user_id, so the
      // statement has 22 parameters. Placeholders 1–21 follow the same column order as the insert,
      // and placeholder 22 is the WHERE key.
      protected override fun createQuery(): String = "UPDATE `chat_user` SET `user_id` = ?,`dsm_uid` = ?,`bot_creator_id` = ?,`app_id` = ?,`username` = ?,`nickname` = ?,`status` = ?,`type` = ?,`human_type` = ?,`avatar_version` = ?,`create_at` = ?,`delete_at` = ?,`update_at` = ?,`is_disabled` = ?,`is_deleted` = ?,`bot_type` = ?,`has_url` = ?,`webhook_id` = ?,`profile` = ?,`chatbot` = ?,`slash` = ? WHERE `user_id` = ?"

      // Binds 1–21 exactly as the insert adapter does. The two bind bodies must stay in step, or
      // an upsert that falls through to UPDATE would write columns differently from one that
      // inserts.
      protected override fun bind(statement: SQLiteStatement, entity: ChatUserEntity) {
        statement.bindLong(1, entity.userId.toLong())
        val _tmpDsmUid: Long? = entity.dsmUid
        if (_tmpDsmUid == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpDsmUid)
        }
        val _tmpBotCreatorId: Int? = entity.botCreatorId
        if (_tmpBotCreatorId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpBotCreatorId.toLong())
        }
        val _tmpAppId: Int? = entity.appId
        if (_tmpAppId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpAppId.toLong())
        }
        statement.bindText(5, entity.username)
        statement.bindText(6, entity.nickname)
        statement.bindText(7, entity.status)
        statement.bindText(8, entity.type)
        statement.bindText(9, entity.humanType)
        val _tmpAvatarVersion: Long? = entity.avatarVersion
        if (_tmpAvatarVersion == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpAvatarVersion)
        }
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCreateAt)
        }
        val _tmpDeleteAt: Long? = entity.deleteAt
        if (_tmpDeleteAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDeleteAt)
        }
        val _tmpUpdateAt: Long? = entity.updateAt
        if (_tmpUpdateAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpUpdateAt)
        }
        val _tmp: Int = if (entity.isDisabled) 1 else 0
        statement.bindLong(14, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(15, _tmp_1.toLong())
        statement.bindText(16, entity.botType)
        val _tmp_2: Int = if (entity.hasUrl) 1 else 0
        statement.bindLong(17, _tmp_2.toLong())
        statement.bindText(18, entity.webhookId)
        val _tmpProfile: UserProfile? = entity.profile
        val _tmp_3: String? = __userConverter.userProfileToString(_tmpProfile)
        if (_tmp_3 == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmp_3)
        }
        val _tmpChatbot: UserChatbot? = entity.chatbot
        val _tmp_4: String? = __userConverter.userChatbotToString(_tmpChatbot)
        if (_tmp_4 == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmp_4)
        }
        val _tmpSlash: UserSlash? = entity.slash
        val _tmp_5: String? = __userConverter.userSlashToString(_tmpSlash)
        if (_tmp_5 == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmp_5)
        }
        // Parameter 22 selects the row to overwrite. With userId = 7 the statement becomes SET
        // user_id = 7, … WHERE user_id = 7, so the key value stays as it was.
        statement.bindLong(22, entity.userId.toLong())
      }
    })
  }

  /**
   * Runs the UserDao interface's own replaceAll body, via super, inside one suspending
   * transaction. Whatever steps that body takes are committed together, or rolled back together if
   * any of them throws.
   */
  public override suspend fun replaceAll(userList: List<ChatUserEntity>): Unit = performInTransactionSuspending(__db) {
    super@UserDao_Impl.replaceAll(userList)
  }

  /**
   * Suspending bulk upsert. The third argument asks for a transaction, so every entity in userList
   * is inserted or updated within one transaction. An empty list runs no statements.
   */
  public override suspend fun insertOrUpdateAll(userList: List<ChatUserEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfChatUserEntity.upsert(_connection, userList)
    }
  }

  /**
   * Blocking single-entity upsert with the same insert-then-update behaviour. The caller's thread
   * waits until the write completes.
   */
  public override fun insertOrUpdate(user: ChatUserEntity) {
    performBlocking(__db, false, true) { _connection ->
      __upsertAdapterOfChatUserEntity.upsert(_connection, user)
    }
  }

  /**
   * Looks up one user by user_id on a read-only connection, with no transaction. Returns null when
   * no row matches.
   */
  public override suspend fun getUser(userId: Int): ChatUserEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_user
        |        WHERE
        |            user_id = ?
        |        
        """.trimMargin()
    // The statement is prepared inside the connection block and closed in the finally below. Every
    // read method follows this prepare / try / finally close shape.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // SQL parameters are 1-based, so the single placeholder is index 1.
      _stmt.bindLong(_argIndex, userId.toLong())
      // Column positions are looked up by name once, before stepping, and reused for every field
      // read. If a name is missing from the result set the lookup throws, so a renamed column
      // fails here instead of reading the wrong data.
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
      val _columnIndexOfDsmUid: Int = getColumnIndexOrThrow(_stmt, "dsm_uid")
      val _columnIndexOfBotCreatorId: Int = getColumnIndexOrThrow(_stmt, "bot_creator_id")
      val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "app_id")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
      val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfHumanType: Int = getColumnIndexOrThrow(_stmt, "human_type")
      val _columnIndexOfAvatarVersion: Int = getColumnIndexOrThrow(_stmt, "avatar_version")
      val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
      val _columnIndexOfDeleteAt: Int = getColumnIndexOrThrow(_stmt, "delete_at")
      val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
      val _columnIndexOfIsDisabled: Int = getColumnIndexOrThrow(_stmt, "is_disabled")
      val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
      val _columnIndexOfBotType: Int = getColumnIndexOrThrow(_stmt, "bot_type")
      val _columnIndexOfHasUrl: Int = getColumnIndexOrThrow(_stmt, "has_url")
      val _columnIndexOfWebhookId: Int = getColumnIndexOrThrow(_stmt, "webhook_id")
      val _columnIndexOfProfile: Int = getColumnIndexOrThrow(_stmt, "profile")
      val _columnIndexOfChatbot: Int = getColumnIndexOrThrow(_stmt, "chatbot")
      val _columnIndexOfSlash: Int = getColumnIndexOrThrow(_stmt, "slash")
      // step() returns true when a row is available. Only the first row is read; the method does
      // not check whether further rows exist.
      val _result: ChatUserEntity?
      if (_stmt.step()) {
        val _tmpUserId: Int
        // user_id is read as a Long and narrowed to the entity's Int type, mirroring the widening
        // done on write.
        _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
        // Each nullable numeric column is tested with isNull before reading, so a NULL column
        // comes back as null rather than as a number.
        val _tmpDsmUid: Long?
        if (_stmt.isNull(_columnIndexOfDsmUid)) {
          _tmpDsmUid = null
        } else {
          _tmpDsmUid = _stmt.getLong(_columnIndexOfDsmUid)
        }
        val _tmpBotCreatorId: Int?
        if (_stmt.isNull(_columnIndexOfBotCreatorId)) {
          _tmpBotCreatorId = null
        } else {
          _tmpBotCreatorId = _stmt.getLong(_columnIndexOfBotCreatorId).toInt()
        }
        val _tmpAppId: Int?
        if (_stmt.isNull(_columnIndexOfAppId)) {
          _tmpAppId = null
        } else {
          _tmpAppId = _stmt.getLong(_columnIndexOfAppId).toInt()
        }
        val _tmpUsername: String
        // Non-null text columns are read directly, with no NULL check.
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        val _tmpNickname: String
        _tmpNickname = _stmt.getText(_columnIndexOfNickname)
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpHumanType: String
        _tmpHumanType = _stmt.getText(_columnIndexOfHumanType)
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
        val _tmpDeleteAt: Long?
        if (_stmt.isNull(_columnIndexOfDeleteAt)) {
          _tmpDeleteAt = null
        } else {
          _tmpDeleteAt = _stmt.getLong(_columnIndexOfDeleteAt)
        }
        val _tmpUpdateAt: Long?
        if (_stmt.isNull(_columnIndexOfUpdateAt)) {
          _tmpUpdateAt = null
        } else {
          _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
        }
        val _tmpIsDisabled: Boolean
        val _tmp: Int
        // The flag comes back as an integer and only 0 means false: stored 1 reads as true, 0 as
        // false, and any other non-zero value such as 2 also reads as true.
        _tmp = _stmt.getLong(_columnIndexOfIsDisabled).toInt()
        _tmpIsDisabled = _tmp != 0
        val _tmpIsDeleted: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
        _tmpIsDeleted = _tmp_1 != 0
        val _tmpBotType: String
        _tmpBotType = _stmt.getText(_columnIndexOfBotType)
        val _tmpHasUrl: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfHasUrl).toInt()
        _tmpHasUrl = _tmp_2 != 0
        val _tmpWebhookId: String
        _tmpWebhookId = _stmt.getText(_columnIndexOfWebhookId)
        // Text for the profile column is read (or left null when the column is NULL) and then
        // handed to the converter, which decides what object, if any, the entity receives.
        val _tmpProfile: UserProfile?
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfProfile)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfProfile)
        }
        _tmpProfile = __userConverter.stringToUserProfile(_tmp_3)
        val _tmpChatbot: UserChatbot?
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfChatbot)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfChatbot)
        }
        _tmpChatbot = __userConverter.stringToUserChatbot(_tmp_4)
        val _tmpSlash: UserSlash?
        val _tmp_5: String?
        if (_stmt.isNull(_columnIndexOfSlash)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _stmt.getText(_columnIndexOfSlash)
        }
        _tmpSlash = __userConverter.stringToUserSlash(_tmp_5)
        // All 21 decoded values are passed to the constructor by name, so the order of the reads
        // above does not matter, but every constructor parameter must be supplied.
        _result = ChatUserEntity(userId = _tmpUserId, dsmUid = _tmpDsmUid, botCreatorId = _tmpBotCreatorId,
            appId = _tmpAppId, username = _tmpUsername, nickname = _tmpNickname, status =
            _tmpStatus, type = _tmpType, humanType = _tmpHumanType, avatarVersion =
            _tmpAvatarVersion, createAt = _tmpCreateAt, deleteAt = _tmpDeleteAt, updateAt =
            _tmpUpdateAt, isDisabled = _tmpIsDisabled, isDeleted = _tmpIsDeleted, botType =
            _tmpBotType, hasUrl = _tmpHasUrl, webhookId = _tmpWebhookId, profile = _tmpProfile,
            chatbot = _tmpChatbot, slash = _tmpSlash)
      } else {
        // No matching row, so the method returns null instead of throwing.
        _result = null
      }
      _result
    } finally {
      // Closing in finally releases the statement even when a column lookup or a converter call
      // throws part-way through.
      _stmt.close()
    }
  }

  /**
   * Same read-only single-row lookup as getUser, matched on dsm_uid instead. Rows whose dsm_uid is
   * NULL never equal a bound number, so they are never returned. If several rows share one
   * dsm_uid, the query has no ORDER BY, so which of them comes back is up to SQLite.
   */
  public override suspend fun getUserByDsmUid(dsmUid: Long): ChatUserEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_user
        |        WHERE
        |            dsm_uid = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // dsmUid is already a Long, so it binds without any widening.
      _stmt.bindLong(_argIndex, dsmUid)
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
      val _columnIndexOfDsmUid: Int = getColumnIndexOrThrow(_stmt, "dsm_uid")
      val _columnIndexOfBotCreatorId: Int = getColumnIndexOrThrow(_stmt, "bot_creator_id")
      val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "app_id")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
      val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfHumanType: Int = getColumnIndexOrThrow(_stmt, "human_type")
      val _columnIndexOfAvatarVersion: Int = getColumnIndexOrThrow(_stmt, "avatar_version")
      val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
      val _columnIndexOfDeleteAt: Int = getColumnIndexOrThrow(_stmt, "delete_at")
      val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
      val _columnIndexOfIsDisabled: Int = getColumnIndexOrThrow(_stmt, "is_disabled")
      val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
      val _columnIndexOfBotType: Int = getColumnIndexOrThrow(_stmt, "bot_type")
      val _columnIndexOfHasUrl: Int = getColumnIndexOrThrow(_stmt, "has_url")
      val _columnIndexOfWebhookId: Int = getColumnIndexOrThrow(_stmt, "webhook_id")
      val _columnIndexOfProfile: Int = getColumnIndexOrThrow(_stmt, "profile")
      val _columnIndexOfChatbot: Int = getColumnIndexOrThrow(_stmt, "chatbot")
      val _columnIndexOfSlash: Int = getColumnIndexOrThrow(_stmt, "slash")
      val _result: ChatUserEntity?
      if (_stmt.step()) {
        val _tmpUserId: Int
        _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
        val _tmpDsmUid: Long?
        if (_stmt.isNull(_columnIndexOfDsmUid)) {
          _tmpDsmUid = null
        } else {
          _tmpDsmUid = _stmt.getLong(_columnIndexOfDsmUid)
        }
        val _tmpBotCreatorId: Int?
        if (_stmt.isNull(_columnIndexOfBotCreatorId)) {
          _tmpBotCreatorId = null
        } else {
          _tmpBotCreatorId = _stmt.getLong(_columnIndexOfBotCreatorId).toInt()
        }
        val _tmpAppId: Int?
        if (_stmt.isNull(_columnIndexOfAppId)) {
          _tmpAppId = null
        } else {
          _tmpAppId = _stmt.getLong(_columnIndexOfAppId).toInt()
        }
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        val _tmpNickname: String
        _tmpNickname = _stmt.getText(_columnIndexOfNickname)
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpHumanType: String
        _tmpHumanType = _stmt.getText(_columnIndexOfHumanType)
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
        val _tmpDeleteAt: Long?
        if (_stmt.isNull(_columnIndexOfDeleteAt)) {
          _tmpDeleteAt = null
        } else {
          _tmpDeleteAt = _stmt.getLong(_columnIndexOfDeleteAt)
        }
        val _tmpUpdateAt: Long?
        if (_stmt.isNull(_columnIndexOfUpdateAt)) {
          _tmpUpdateAt = null
        } else {
          _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
        }
        val _tmpIsDisabled: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsDisabled).toInt()
        _tmpIsDisabled = _tmp != 0
        val _tmpIsDeleted: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
        _tmpIsDeleted = _tmp_1 != 0
        val _tmpBotType: String
        _tmpBotType = _stmt.getText(_columnIndexOfBotType)
        val _tmpHasUrl: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfHasUrl).toInt()
        _tmpHasUrl = _tmp_2 != 0
        val _tmpWebhookId: String
        _tmpWebhookId = _stmt.getText(_columnIndexOfWebhookId)
        val _tmpProfile: UserProfile?
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfProfile)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfProfile)
        }
        _tmpProfile = __userConverter.stringToUserProfile(_tmp_3)
        val _tmpChatbot: UserChatbot?
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfChatbot)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfChatbot)
        }
        _tmpChatbot = __userConverter.stringToUserChatbot(_tmp_4)
        val _tmpSlash: UserSlash?
        val _tmp_5: String?
        if (_stmt.isNull(_columnIndexOfSlash)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _stmt.getText(_columnIndexOfSlash)
        }
        _tmpSlash = __userConverter.stringToUserSlash(_tmp_5)
        _result = ChatUserEntity(userId = _tmpUserId, dsmUid = _tmpDsmUid, botCreatorId = _tmpBotCreatorId,
            appId = _tmpAppId, username = _tmpUsername, nickname = _tmpNickname, status =
            _tmpStatus, type = _tmpType, humanType = _tmpHumanType, avatarVersion =
            _tmpAvatarVersion, createAt = _tmpCreateAt, deleteAt = _tmpDeleteAt, updateAt =
            _tmpUpdateAt, isDisabled = _tmpIsDisabled, isDeleted = _tmpIsDeleted, botType =
            _tmpBotType, hasUrl = _tmpHasUrl, webhookId = _tmpWebhookId, profile = _tmpProfile,
            chatbot = _tmpChatbot, slash = _tmpSlash)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns one user whose bot_type equals the given text. LIMIT 1 with no ORDER BY means that,
   * when several rows match, which one is returned is not fixed by this query.
   */
  public override suspend fun getFirstBotUser(botType: String): ChatUserEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = """
        |
        |        SELECT *
        |        FROM chat_user
        |        WHERE
        |            bot_type = ?
        |        LIMIT 1
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The bot type is bound as text, so the WHERE clause compares it as text against bot_type.
      _stmt.bindText(_argIndex, botType)
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
      val _columnIndexOfDsmUid: Int = getColumnIndexOrThrow(_stmt, "dsm_uid")
      val _columnIndexOfBotCreatorId: Int = getColumnIndexOrThrow(_stmt, "bot_creator_id")
      val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "app_id")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
      val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfHumanType: Int = getColumnIndexOrThrow(_stmt, "human_type")
      val _columnIndexOfAvatarVersion: Int = getColumnIndexOrThrow(_stmt, "avatar_version")
      val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
      val _columnIndexOfDeleteAt: Int = getColumnIndexOrThrow(_stmt, "delete_at")
      val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
      val _columnIndexOfIsDisabled: Int = getColumnIndexOrThrow(_stmt, "is_disabled")
      val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
      val _columnIndexOfBotType: Int = getColumnIndexOrThrow(_stmt, "bot_type")
      val _columnIndexOfHasUrl: Int = getColumnIndexOrThrow(_stmt, "has_url")
      val _columnIndexOfWebhookId: Int = getColumnIndexOrThrow(_stmt, "webhook_id")
      val _columnIndexOfProfile: Int = getColumnIndexOrThrow(_stmt, "profile")
      val _columnIndexOfChatbot: Int = getColumnIndexOrThrow(_stmt, "chatbot")
      val _columnIndexOfSlash: Int = getColumnIndexOrThrow(_stmt, "slash")
      val _result: ChatUserEntity?
      if (_stmt.step()) {
        val _tmpUserId: Int
        _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
        val _tmpDsmUid: Long?
        if (_stmt.isNull(_columnIndexOfDsmUid)) {
          _tmpDsmUid = null
        } else {
          _tmpDsmUid = _stmt.getLong(_columnIndexOfDsmUid)
        }
        val _tmpBotCreatorId: Int?
        if (_stmt.isNull(_columnIndexOfBotCreatorId)) {
          _tmpBotCreatorId = null
        } else {
          _tmpBotCreatorId = _stmt.getLong(_columnIndexOfBotCreatorId).toInt()
        }
        val _tmpAppId: Int?
        if (_stmt.isNull(_columnIndexOfAppId)) {
          _tmpAppId = null
        } else {
          _tmpAppId = _stmt.getLong(_columnIndexOfAppId).toInt()
        }
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        val _tmpNickname: String
        _tmpNickname = _stmt.getText(_columnIndexOfNickname)
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpHumanType: String
        _tmpHumanType = _stmt.getText(_columnIndexOfHumanType)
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
        val _tmpDeleteAt: Long?
        if (_stmt.isNull(_columnIndexOfDeleteAt)) {
          _tmpDeleteAt = null
        } else {
          _tmpDeleteAt = _stmt.getLong(_columnIndexOfDeleteAt)
        }
        val _tmpUpdateAt: Long?
        if (_stmt.isNull(_columnIndexOfUpdateAt)) {
          _tmpUpdateAt = null
        } else {
          _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
        }
        val _tmpIsDisabled: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsDisabled).toInt()
        _tmpIsDisabled = _tmp != 0
        val _tmpIsDeleted: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
        _tmpIsDeleted = _tmp_1 != 0
        val _tmpBotType: String
        _tmpBotType = _stmt.getText(_columnIndexOfBotType)
        val _tmpHasUrl: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfHasUrl).toInt()
        _tmpHasUrl = _tmp_2 != 0
        val _tmpWebhookId: String
        _tmpWebhookId = _stmt.getText(_columnIndexOfWebhookId)
        val _tmpProfile: UserProfile?
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfProfile)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfProfile)
        }
        _tmpProfile = __userConverter.stringToUserProfile(_tmp_3)
        val _tmpChatbot: UserChatbot?
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfChatbot)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfChatbot)
        }
        _tmpChatbot = __userConverter.stringToUserChatbot(_tmp_4)
        val _tmpSlash: UserSlash?
        val _tmp_5: String?
        if (_stmt.isNull(_columnIndexOfSlash)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _stmt.getText(_columnIndexOfSlash)
        }
        _tmpSlash = __userConverter.stringToUserSlash(_tmp_5)
        _result = ChatUserEntity(userId = _tmpUserId, dsmUid = _tmpDsmUid, botCreatorId = _tmpBotCreatorId,
            appId = _tmpAppId, username = _tmpUsername, nickname = _tmpNickname, status =
            _tmpStatus, type = _tmpType, humanType = _tmpHumanType, avatarVersion =
            _tmpAvatarVersion, createAt = _tmpCreateAt, deleteAt = _tmpDeleteAt, updateAt =
            _tmpUpdateAt, isDisabled = _tmpIsDisabled, isDeleted = _tmpIsDeleted, botType =
            _tmpBotType, hasUrl = _tmpHasUrl, webhookId = _tmpWebhookId, profile = _tmpProfile,
            chatbot = _tmpChatbot, slash = _tmpSlash)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Blocking read of every user whose user_id is in userIdList. The SQL text is built per call,
   * because the number of placeholders must equal the list size.
   */
  public override fun getUserList(userIdList: List<Int>): List<ChatUserEntity> {
    val _sql: String = buildString {
      append("""
        |
        |        SELECT *
        |        FROM chat_user
        |        WHERE
        |            user_id IN (""".trimMargin())
      // For a list of three ids, the placeholders make the clause read user_id IN (?,?,?).
      val _inputSize: Int = userIdList.size
      // An empty list appends no placeholders and yields IN (); SQLite treats an empty list as
      // matching nothing, so the method returns an empty list.
      appendPlaceholders(this, _inputSize)
      append(""")
      |        """.trimMargin())
    }
    // Runs on a read-only connection with no transaction, on the calling thread.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order starting at index 1, one per placeholder, so each id lines
        // up with one "?" from appendPlaceholders.
        for (_item: Int in userIdList) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfDsmUid: Int = getColumnIndexOrThrow(_stmt, "dsm_uid")
        val _columnIndexOfBotCreatorId: Int = getColumnIndexOrThrow(_stmt, "bot_creator_id")
        val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfHumanType: Int = getColumnIndexOrThrow(_stmt, "human_type")
        val _columnIndexOfAvatarVersion: Int = getColumnIndexOrThrow(_stmt, "avatar_version")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfDeleteAt: Int = getColumnIndexOrThrow(_stmt, "delete_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfIsDisabled: Int = getColumnIndexOrThrow(_stmt, "is_disabled")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfBotType: Int = getColumnIndexOrThrow(_stmt, "bot_type")
        val _columnIndexOfHasUrl: Int = getColumnIndexOrThrow(_stmt, "has_url")
        val _columnIndexOfWebhookId: Int = getColumnIndexOrThrow(_stmt, "webhook_id")
        val _columnIndexOfProfile: Int = getColumnIndexOrThrow(_stmt, "profile")
        val _columnIndexOfChatbot: Int = getColumnIndexOrThrow(_stmt, "chatbot")
        val _columnIndexOfSlash: Int = getColumnIndexOrThrow(_stmt, "slash")
        val _result: MutableList<ChatUserEntity> = mutableListOf()
        // Collects every matching row. Result order follows SQLite, not the order of userIdList,
        // and an id repeated in the input still yields its row only once.
        while (_stmt.step()) {
          val _item_1: ChatUserEntity
          val _tmpUserId: Int
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpDsmUid: Long?
          if (_stmt.isNull(_columnIndexOfDsmUid)) {
            _tmpDsmUid = null
          } else {
            _tmpDsmUid = _stmt.getLong(_columnIndexOfDsmUid)
          }
          val _tmpBotCreatorId: Int?
          if (_stmt.isNull(_columnIndexOfBotCreatorId)) {
            _tmpBotCreatorId = null
          } else {
            _tmpBotCreatorId = _stmt.getLong(_columnIndexOfBotCreatorId).toInt()
          }
          val _tmpAppId: Int?
          if (_stmt.isNull(_columnIndexOfAppId)) {
            _tmpAppId = null
          } else {
            _tmpAppId = _stmt.getLong(_columnIndexOfAppId).toInt()
          }
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpNickname: String
          _tmpNickname = _stmt.getText(_columnIndexOfNickname)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpHumanType: String
          _tmpHumanType = _stmt.getText(_columnIndexOfHumanType)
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
          val _tmpDeleteAt: Long?
          if (_stmt.isNull(_columnIndexOfDeleteAt)) {
            _tmpDeleteAt = null
          } else {
            _tmpDeleteAt = _stmt.getLong(_columnIndexOfDeleteAt)
          }
          val _tmpUpdateAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdateAt)) {
            _tmpUpdateAt = null
          } else {
            _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
          }
          val _tmpIsDisabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDisabled).toInt()
          _tmpIsDisabled = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpBotType: String
          _tmpBotType = _stmt.getText(_columnIndexOfBotType)
          val _tmpHasUrl: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasUrl).toInt()
          _tmpHasUrl = _tmp_2 != 0
          val _tmpWebhookId: String
          _tmpWebhookId = _stmt.getText(_columnIndexOfWebhookId)
          val _tmpProfile: UserProfile?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfProfile)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfProfile)
          }
          _tmpProfile = __userConverter.stringToUserProfile(_tmp_3)
          val _tmpChatbot: UserChatbot?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfChatbot)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfChatbot)
          }
          _tmpChatbot = __userConverter.stringToUserChatbot(_tmp_4)
          val _tmpSlash: UserSlash?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfSlash)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfSlash)
          }
          _tmpSlash = __userConverter.stringToUserSlash(_tmp_5)
          _item_1 = ChatUserEntity(userId = _tmpUserId, dsmUid = _tmpDsmUid, botCreatorId = _tmpBotCreatorId,
              appId = _tmpAppId, username = _tmpUsername, nickname = _tmpNickname, status =
              _tmpStatus, type = _tmpType, humanType = _tmpHumanType, avatarVersion =
              _tmpAvatarVersion, createAt = _tmpCreateAt, deleteAt = _tmpDeleteAt, updateAt =
              _tmpUpdateAt, isDisabled = _tmpIsDisabled, isDeleted = _tmpIsDeleted, botType =
              _tmpBotType, hasUrl = _tmpHasUrl, webhookId = _tmpWebhookId, profile = _tmpProfile,
              chatbot = _tmpChatbot, slash = _tmpSlash)
          // Each fully decoded entity is appended before the next step(), so the list grows one
          // row per loop pass.
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking read of all user_id values in the table, in the order SQLite returns them; an empty
   * table gives an empty list.
   */
  public override fun getUserIdList(): List<Int> {
    val _sql: String = """
        |
        |        SELECT user_id
        |        FROM chat_user
        |        
        """.trimMargin()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          // Only one column is selected, so index 0 is user_id and no name lookup is needed.
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query as getUserIdList, but as a Flow. createFlow runs the query on collection and again
   * whenever Room marks chat_user as changed, emitting the full id list each time.
   */
  public override fun flowOnUserIdList(): Flow<List<Int>> {
    val _sql: String = """
        |
        |        SELECT user_id
        |        FROM chat_user
        |        
        """.trimMargin()
    // The table list names chat_user as the only table watched for invalidation. Writes through
    // this DAO, such as insertOrUpdate or deleteUser, therefore cause a fresh emission.
    return createFlow(__db, false, arrayOf("chat_user")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow version of getUserList. Both the SQL text and the userIdList are captured when this
   * method is called, so watching a different set of ids requires calling it again.
   */
  public override fun flowOnUserList(userIdList: List<Int>): Flow<List<ChatUserEntity>> {
    val _sql: String = buildString {
      append("""
        |
        |        SELECT *
        |        FROM chat_user
        |        WHERE
        |            user_id IN (""".trimMargin())
      val _inputSize: Int = userIdList.size
      appendPlaceholders(this, _inputSize)
      append(""")
      |        """.trimMargin())
    }
    // Each re-run triggered by a chat_user change prepares, binds and closes a fresh statement, so
    // no statement outlives a single emission.
    return createFlow(__db, false, arrayOf("chat_user")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding happens inside the lambda, so each re-run binds the same captured ids again,
        // starting at index 1.
        for (_item: Int in userIdList) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfDsmUid: Int = getColumnIndexOrThrow(_stmt, "dsm_uid")
        val _columnIndexOfBotCreatorId: Int = getColumnIndexOrThrow(_stmt, "bot_creator_id")
        val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfHumanType: Int = getColumnIndexOrThrow(_stmt, "human_type")
        val _columnIndexOfAvatarVersion: Int = getColumnIndexOrThrow(_stmt, "avatar_version")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfDeleteAt: Int = getColumnIndexOrThrow(_stmt, "delete_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfIsDisabled: Int = getColumnIndexOrThrow(_stmt, "is_disabled")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfBotType: Int = getColumnIndexOrThrow(_stmt, "bot_type")
        val _columnIndexOfHasUrl: Int = getColumnIndexOrThrow(_stmt, "has_url")
        val _columnIndexOfWebhookId: Int = getColumnIndexOrThrow(_stmt, "webhook_id")
        val _columnIndexOfProfile: Int = getColumnIndexOrThrow(_stmt, "profile")
        val _columnIndexOfChatbot: Int = getColumnIndexOrThrow(_stmt, "chatbot")
        val _columnIndexOfSlash: Int = getColumnIndexOrThrow(_stmt, "slash")
        val _result: MutableList<ChatUserEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: ChatUserEntity
          val _tmpUserId: Int
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpDsmUid: Long?
          if (_stmt.isNull(_columnIndexOfDsmUid)) {
            _tmpDsmUid = null
          } else {
            _tmpDsmUid = _stmt.getLong(_columnIndexOfDsmUid)
          }
          val _tmpBotCreatorId: Int?
          if (_stmt.isNull(_columnIndexOfBotCreatorId)) {
            _tmpBotCreatorId = null
          } else {
            _tmpBotCreatorId = _stmt.getLong(_columnIndexOfBotCreatorId).toInt()
          }
          val _tmpAppId: Int?
          if (_stmt.isNull(_columnIndexOfAppId)) {
            _tmpAppId = null
          } else {
            _tmpAppId = _stmt.getLong(_columnIndexOfAppId).toInt()
          }
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpNickname: String
          _tmpNickname = _stmt.getText(_columnIndexOfNickname)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpHumanType: String
          _tmpHumanType = _stmt.getText(_columnIndexOfHumanType)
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
          val _tmpDeleteAt: Long?
          if (_stmt.isNull(_columnIndexOfDeleteAt)) {
            _tmpDeleteAt = null
          } else {
            _tmpDeleteAt = _stmt.getLong(_columnIndexOfDeleteAt)
          }
          val _tmpUpdateAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdateAt)) {
            _tmpUpdateAt = null
          } else {
            _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
          }
          val _tmpIsDisabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDisabled).toInt()
          _tmpIsDisabled = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpBotType: String
          _tmpBotType = _stmt.getText(_columnIndexOfBotType)
          val _tmpHasUrl: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasUrl).toInt()
          _tmpHasUrl = _tmp_2 != 0
          val _tmpWebhookId: String
          _tmpWebhookId = _stmt.getText(_columnIndexOfWebhookId)
          val _tmpProfile: UserProfile?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfProfile)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfProfile)
          }
          _tmpProfile = __userConverter.stringToUserProfile(_tmp_3)
          val _tmpChatbot: UserChatbot?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfChatbot)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfChatbot)
          }
          _tmpChatbot = __userConverter.stringToUserChatbot(_tmp_4)
          val _tmpSlash: UserSlash?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfSlash)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfSlash)
          }
          _tmpSlash = __userConverter.stringToUserSlash(_tmp_5)
          _item_1 = ChatUserEntity(userId = _tmpUserId, dsmUid = _tmpDsmUid, botCreatorId = _tmpBotCreatorId,
              appId = _tmpAppId, username = _tmpUsername, nickname = _tmpNickname, status =
              _tmpStatus, type = _tmpType, humanType = _tmpHumanType, avatarVersion =
              _tmpAvatarVersion, createAt = _tmpCreateAt, deleteAt = _tmpDeleteAt, updateAt =
              _tmpUpdateAt, isDisabled = _tmpIsDisabled, isDeleted = _tmpIsDeleted, botType =
              _tmpBotType, hasUrl = _tmpHasUrl, webhookId = _tmpWebhookId, profile = _tmpProfile,
              chatbot = _tmpChatbot, slash = _tmpSlash)
          // A re-run collects a complete new list, so each emission replaces the previous one
          // rather than adding to it.
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking write that sets is_disabled to 1 for one user, leaving every other column as it is.
   * The third argument asks for a transaction around the statement.
   */
  public override fun disableUser(userId: Int) {
    val _sql: String = """
        |
        |        UPDATE chat_user
        |        SET
        |            is_disabled = 1
        |        WHERE
        |            user_id = ?
        |        
        """.trimMargin()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        // A single step() executes the UPDATE. If no row has this user_id nothing changes and no
        // error is raised.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking delete of the row with the given user_id, run inside a transaction; a missing id
   * deletes nothing.
   */
  public override fun deleteUser(userId: Int) {
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_user
        |        WHERE
        |            user_id = ?
        |        
        """.trimMargin()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is widened to Long for binding, matching how user_id was written.
        _stmt.bindLong(_argIndex, userId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking delete of every row whose user_id is in the set. Placeholder count equals the set
   * size, the same way as in getUserList.
   */
  public override fun deleteUserSet(userIdSet: Set<Int>) {
    val _sql: String = buildString {
      append("""
        |
        |        DELETE
        |        FROM chat_user
        |        WHERE
        |            user_id IN (""".trimMargin())
      val _inputSize: Int = userIdSet.size
      appendPlaceholders(this, _inputSize)
      append(""")
      |        """.trimMargin())
    }
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Set iteration order decides which placeholder gets which id. That has no effect on an IN
        // list, but every element must be bound or the unbound placeholders stay NULL.
        for (_item: Int in userIdSet) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // One step() runs the whole DELETE, removing all matching rows at once. An empty set
        // yields IN () and deletes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Suspending delete of every row in chat_user, run inside a transaction. There is no WHERE
   * clause, so the table is left empty.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE
        |        FROM chat_user
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A DELETE produces no result rows, so a single step() is enough to execute it.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Exposes the list of converter classes that must be supplied to this DAO from outside. The list
   * is empty because UserConverter is created directly in the field above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
