/*
 * Persists chat posts in the SQLite table chat_post through Room and reads them back as
 * ChatPostEntity objects. Writes take one of two shapes. Five statement adapters are built once in
 * init; they bind either a full ChatPostEntity (28 columns) or a RemoteChatPostEntity (24 columns,
 * leaving tmp_post_id, tmp_files, state and latest_comment_post_id alone). Hand-written UPDATE and
 * DELETE statements handle the single-purpose edits. Every list or object field crosses the
 * boundary as text through one shared PostConverter, serialized on bind and parsed on read.
 * One-shot calls block or suspend inside Room's connection helpers, while the Flow and Observable
 * queries re-run whenever chat_post is written.
 */
package com.zalvono.dschat.data.local.room.dao

import android.net.Uri
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.zalvono.dschat.data.local.room.converter.PostConverter
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatPostEntity
import com.zalvono.dschat.data.model.Attachment
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.PostForward
import com.zalvono.dschat.data.model.PostMeet
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.model.Vote
import io.reactivex.Observable
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements PostDao over the given RoomDatabase; every method borrows a connection through Room
 * helpers for the length of one call rather than holding one. The suppressions cover the
 * constructor parameter __db shadowing the field of the same name and the decode blocks that
 * declare a val and assign it on a later line; unchecked casts are suppressed as well.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LOCAL_VARIABLE_EVENTUAL_INITIALIZATION")
class PostDao_Impl(
  __db: RoomDatabase,
) : PostDao {
  /**
   * Database that every adapter and query runs against; it is assigned once in init and never
   * reassigned, so all calls share its connection pool and its change tracking for chat_post.
   */
  private val __db: RoomDatabase

  /**
   * Writes RemoteChatPostEntity rows into chat_post with INSERT OR IGNORE, naming only the 24
   * columns that type carries; used by insertIgnoreAllRemote.
   */
  private val __insertAdapterOfRemoteChatPostEntityAsChatPostEntity:
      EntityInsertAdapter<RemoteChatPostEntity>

  /**
   * Writes all 28 chat_post columns from a ChatPostEntity with INSERT OR IGNORE; used by
   * insertIgnore.
   */
  private val __insertAdapterOfChatPostEntity: EntityInsertAdapter<ChatPostEntity>

  /**
   * Rewrites all 28 columns of the row whose post_id matches the entity, using UPDATE OR REPLACE;
   * used by updateReplace.
   */
  private val __updateAdapterOfChatPostEntity: EntityDeleteOrUpdateAdapter<ChatPostEntity>

  /**
   * Pairs a plain INSERT with a plain UPDATE over the 24 remote columns, so a post that is already
   * stored keeps its local-only columns; used by insertOrUpdateAllRemote and insertOrUpdateRemote.
   */
  private val __upsertAdapterOfRemoteChatPostEntityAsChatPostEntity:
      EntityUpsertAdapter<RemoteChatPostEntity>

  /**
   * Pairs a plain INSERT with a plain UPDATE over all 28 columns; used by insertOrUpdate. An
   * existing row is therefore overwritten completely, local-only columns included.
   */
  private val __upsertAdapterOfChatPostEntity: EntityUpsertAdapter<ChatPostEntity>

  /**
   * Single converter shared by every bind and every read in this class. Whatever goes in through a
   * ...ToString method comes back out through the matching stringTo... method, so both directions
   * have to agree on one text format.
   */
  private val postConverter: PostConverter = PostConverter()

  /**
   * Runs after the postConverter initializer above, because Kotlin initializes properties and init
   * blocks in declaration order. The adapters call the converter only later, when a statement is
   * bound, so they refer to this instance rather than to any value taken from it now.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfRemoteChatPostEntityAsChatPostEntity = object :
        EntityInsertAdapter<RemoteChatPostEntity>() {
      // INSERT OR IGNORE makes SQLite skip a row that breaks a constraint instead of failing, for
      // example a post_id already stored; the stored row is then left untouched. tmp_post_id,
      // tmp_files, state and latest_comment_post_id are not named, so a new row gets whatever
      // defaults the table declares for them.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `chat_post` (`post_id`,`post_version`,`channel_id`,`thread_id`,`type`,`message`,`mentions`,`creator_id`,`comment_count`,`create_at`,`update_at`,`last_pin_at`,`urls`,`files`,`system`,`hashtags_additional`,`reactions`,`bookmark_ids`,`is_sticky`,`forward`,`remind_at`,`vote`,`meet`,`attachments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter numbers follow the column order written in createQuery, starting at 1: post_id
      // is 1, post_version 2, channel_id 3, and so on up to attachments at 24. Adding or moving a
      // column means renumbering every later bind here and in the two remote upsert binds;
      // otherwise values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: RemoteChatPostEntity) {
        // post_id is a non-null Long, so it is bound without a null check.
        statement.bindLong(1, entity.postId)
        // Each nullable scalar follows the same pattern. A null binds SQL NULL; otherwise the
        // value is widened to Long, since SQLite binds integers as 64-bit. Reading reverses this
        // with isNull and toInt.
        val _tmpPostVersion: Int? = entity.postVersion
        if (_tmpPostVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPostVersion.toLong())
        }
        val _tmpChannelId: Int? = entity.channelId
        if (_tmpChannelId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpChannelId.toLong())
        }
        val _tmpThreadId: Long? = entity.threadId
        if (_tmpThreadId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpThreadId)
        }
        // type and message are non-null Strings and are stored verbatim, with no converter.
        statement.bindText(5, entity.type)
        statement.bindText(6, entity.message)
        // The mention list is always bound as text, because intListToString returns a non-null
        // String. An empty list is stored as whatever text the converter produces for it, never as
        // NULL.
        statement.bindText(7, postConverter.intListToString(entity.mentionList))
        val _tmpCreatorId: Int? = entity.creatorId
        if (_tmpCreatorId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCreatorId.toLong())
        }
        val _tmpCommentCount: Int? = entity.commentCount
        if (_tmpCommentCount == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpCommentCount.toLong())
        }
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreateAt)
        }
        val _tmpUpdateAt: Long? = entity.updateAt
        if (_tmpUpdateAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpUpdateAt)
        }
        val _tmpLastPinAt: Long? = entity.lastPinAt
        if (_tmpLastPinAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLastPinAt)
        }
        // URL and file lists become text through their converters; the read side parses them back
        // with stringToUrlList and stringToFileList.
        statement.bindText(13, postConverter.urlListToString(entity.urlList))
        statement.bindText(14, postConverter.fileListToString(entity.fileList))
        // postSystemToString returns String?, so a null system, or any value the converter maps to
        // null, is stored as SQL NULL rather than text. The reads check isNull before handing the
        // value to stringToPostSystem.
        val _tmpSystem: PostSystem? = entity.system
        val _tmp: String? = postConverter.postSystemToString(_tmpSystem)
        if (_tmp == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmp)
        }
        statement.bindText(16, postConverter.hashtagListToString(entity.hashtagAdditionalList))
        statement.bindText(17, postConverter.reactionListToString(entity.reactionList))
        // bookmark_ids written here through longListToString can later be overwritten with raw
        // text by internalSetPostBookmarkIdListString, which skips this converter.
        statement.bindText(18, postConverter.longListToString(entity.bookmarkIdList))
        // SQLite has no boolean type, so isSticky is stored as 1 or 0; the read side treats any
        // non-zero value as true.
        val _tmp_1: Int = if (entity.isSticky) 1 else 0
        statement.bindLong(19, _tmp_1.toLong())
        // forward, vote and meet follow the same nullable-object rule as system: a null string
        // from the converter becomes SQL NULL at parameters 20, 22 and 23.
        val _tmpForward: PostForward? = entity.forward
        val _tmp_2: String? = postConverter.postForwardToString(_tmpForward)
        if (_tmp_2 == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmp_2)
        }
        val _tmpRemindAt: Long? = entity.remindAt
        if (_tmpRemindAt == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpRemindAt)
        }
        val _tmpVote: Vote? = entity.vote
        val _tmp_3: String? = postConverter.voteToString(_tmpVote)
        if (_tmp_3 == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmp_3)
        }
        val _tmpMeet: PostMeet? = entity.meet
        val _tmp_4: String? = postConverter.meetToString(_tmpMeet)
        if (_tmp_4 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_4)
        }
        // attachments is the last of the 24 parameters. No trailing key parameter is needed
        // because an INSERT has no WHERE clause.
        statement.bindText(24, postConverter.attachmentListToString(entity.attachmentList))
      }
    }
    // Full-entity counterpart of the remote insert adapter. Its statement also names tmp_post_id,
    // tmp_files, state and latest_comment_post_id, which gives 28 parameters.
    this.__insertAdapterOfChatPostEntity = object : EntityInsertAdapter<ChatPostEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `chat_post` (`post_id`,`post_version`,`tmp_post_id`,`tmp_files`,`channel_id`,`thread_id`,`type`,`message`,`mentions`,`creator_id`,`comment_count`,`create_at`,`update_at`,`last_pin_at`,`urls`,`files`,`system`,`hashtags_additional`,`reactions`,`bookmark_ids`,`is_sticky`,`state`,`forward`,`remind_at`,`vote`,`meet`,`attachments`,`latest_comment_post_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Because tmp_post_id and tmp_files sit at 3 and 4, every column after post_version shifts
      // by two. For example, channel_id is 5 here but 3 in the remote binds, and attachments is 27
      // instead of 24.
      protected override fun bind(statement: SQLiteStatement, entity: ChatPostEntity) {
        statement.bindLong(1, entity.postId)
        val _tmpPostVersion: Int? = entity.postVersion
        if (_tmpPostVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPostVersion.toLong())
        }
        // tmpPostId is a non-null Long bound directly; nothing in this class ties its value to
        // post_id.
        statement.bindLong(3, entity.tmpPostId)
        // tmpFileMap, a Map<Uri, FileInfo>, is stored as converter text. Reads decode it with
        // stringToUriFileIdStateMap, a differently named method that has to accept this output.
        statement.bindText(4, postConverter.uriFileIdMapToString(entity.tmpFileMap))
        val _tmpChannelId: Int? = entity.channelId
        if (_tmpChannelId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpChannelId.toLong())
        }
        val _tmpThreadId: Long? = entity.threadId
        if (_tmpThreadId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpThreadId)
        }
        statement.bindText(7, entity.type)
        statement.bindText(8, entity.message)
        statement.bindText(9, postConverter.intListToString(entity.mentionList))
        val _tmpCreatorId: Int? = entity.creatorId
        if (_tmpCreatorId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreatorId.toLong())
        }
        val _tmpCommentCount: Int? = entity.commentCount
        if (_tmpCommentCount == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCommentCount.toLong())
        }
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreateAt)
        }
        val _tmpUpdateAt: Long? = entity.updateAt
        if (_tmpUpdateAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpUpdateAt)
        }
        val _tmpLastPinAt: Long? = entity.lastPinAt
        if (_tmpLastPinAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpLastPinAt)
        }
        statement.bindText(15, postConverter.urlListToString(entity.urlList))
        statement.bindText(16, postConverter.fileListToString(entity.fileList))
        val _tmpSystem: PostSystem? = entity.system
        val _tmp: String? = postConverter.postSystemToString(_tmpSystem)
        if (_tmp == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmp)
        }
        statement.bindText(18, postConverter.hashtagListToString(entity.hashtagAdditionalList))
        statement.bindText(19, postConverter.reactionListToString(entity.reactionList))
        statement.bindText(20, postConverter.longListToString(entity.bookmarkIdList))
        val _tmp_1: Int = if (entity.isSticky) 1 else 0
        statement.bindLong(21, _tmp_1.toLong())
        // state is a non-null Int. Other statements in this class compare it with the literals 0
        // and 2, so the value written here decides which rows those statements select, update or
        // delete.
        statement.bindLong(22, entity.state.toLong())
        val _tmpForward: PostForward? = entity.forward
        val _tmp_2: String? = postConverter.postForwardToString(_tmpForward)
        if (_tmp_2 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_2)
        }
        val _tmpRemindAt: Long? = entity.remindAt
        if (_tmpRemindAt == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpRemindAt)
        }
        val _tmpVote: Vote? = entity.vote
        val _tmp_3: String? = postConverter.voteToString(_tmpVote)
        if (_tmp_3 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_3)
        }
        val _tmpMeet: PostMeet? = entity.meet
        val _tmp_4: String? = postConverter.meetToString(_tmpMeet)
        if (_tmp_4 == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmp_4)
        }
        statement.bindText(27, postConverter.attachmentListToString(entity.attachmentList))
        // latestCommentPostId is non-null and bound last, at 28; updateParentPostLatestCommentId
        // can change it later without rewriting the rest of the row.
        statement.bindLong(28, entity.latestCommentPostId)
      }
    }
    // With UPDATE OR REPLACE, if the new values collide with a different row on a uniqueness
    // constraint, SQLite deletes that other row and applies the update instead of failing. When no
    // row has the entity's post_id, nothing is written and no row is inserted.
    this.__updateAdapterOfChatPostEntity = object : EntityDeleteOrUpdateAdapter<ChatPostEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `chat_post` SET `post_id` = ?,`post_version` = ?,`tmp_post_id` = ?,`tmp_files` = ?,`channel_id` = ?,`thread_id` = ?,`type` = ?,`message` = ?,`mentions` = ?,`creator_id` = ?,`comment_count` = ?,`create_at` = ?,`update_at` = ?,`last_pin_at` = ?,`urls` = ?,`files` = ?,`system` = ?,`hashtags_additional` = ?,`reactions` = ?,`bookmark_ids` = ?,`is_sticky` = ?,`state` = ?,`forward` = ?,`remind_at` = ?,`vote` = ?,`meet` = ?,`attachments` = ?,`latest_comment_post_id` = ? WHERE `post_id` = ?"

      // Binds the same 28 values in the same order as the full insert adapter, then one more value
      // for the WHERE clause, so 29 parameters in all.
      protected override fun bind(statement: SQLiteStatement, entity: ChatPostEntity) {
        statement.bindLong(1, entity.postId)
        val _tmpPostVersion: Int? = entity.postVersion
        if (_tmpPostVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPostVersion.toLong())
        }
        statement.bindLong(3, entity.tmpPostId)
        statement.bindText(4, postConverter.uriFileIdMapToString(entity.tmpFileMap))
        val _tmpChannelId: Int? = entity.channelId
        if (_tmpChannelId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpChannelId.toLong())
        }
        val _tmpThreadId: Long? = entity.threadId
        if (_tmpThreadId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpThreadId)
        }
        statement.bindText(7, entity.type)
        statement.bindText(8, entity.message)
        statement.bindText(9, postConverter.intListToString(entity.mentionList))
        val _tmpCreatorId: Int? = entity.creatorId
        if (_tmpCreatorId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreatorId.toLong())
        }
        val _tmpCommentCount: Int? = entity.commentCount
        if (_tmpCommentCount == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCommentCount.toLong())
        }
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreateAt)
        }
        val _tmpUpdateAt: Long? = entity.updateAt
        if (_tmpUpdateAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpUpdateAt)
        }
        val _tmpLastPinAt: Long? = entity.lastPinAt
        if (_tmpLastPinAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpLastPinAt)
        }
        statement.bindText(15, postConverter.urlListToString(entity.urlList))
        statement.bindText(16, postConverter.fileListToString(entity.fileList))
        val _tmpSystem: PostSystem? = entity.system
        val _tmp: String? = postConverter.postSystemToString(_tmpSystem)
        if (_tmp == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmp)
        }
        statement.bindText(18, postConverter.hashtagListToString(entity.hashtagAdditionalList))
        statement.bindText(19, postConverter.reactionListToString(entity.reactionList))
        statement.bindText(20, postConverter.longListToString(entity.bookmarkIdList))
        val _tmp_1: Int = if (entity.isSticky) 1 else 0
        statement.bindLong(21, _tmp_1.toLong())
        statement.bindLong(22, entity.state.toLong())
        val _tmpForward: PostForward? = entity.forward
        val _tmp_2: String? = postConverter.postForwardToString(_tmpForward)
        if (_tmp_2 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_2)
        }
        val _tmpRemindAt: Long? = entity.remindAt
        if (_tmpRemindAt == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpRemindAt)
        }
        val _tmpVote: Vote? = entity.vote
        val _tmp_3: String? = postConverter.voteToString(_tmpVote)
        if (_tmp_3 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_3)
        }
        val _tmpMeet: PostMeet? = entity.meet
        val _tmp_4: String? = postConverter.meetToString(_tmpMeet)
        if (_tmp_4 == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmp_4)
        }
        statement.bindText(27, postConverter.attachmentListToString(entity.attachmentList))
        statement.bindLong(28, entity.latestCommentPostId)
        // Parameter 29 is the WHERE key and repeats parameter 1, so post_id is set to the value it
        // already has. The update can change every column except the one used to find the row.
        statement.bindLong(29, entity.postId)
      }
    }
    // EntityUpsertAdapter first runs the insert statement. If that fails on a uniqueness
    // constraint, it runs the update statement for the same entity instead; any other failure is
    // rethrown.
    this.__upsertAdapterOfRemoteChatPostEntityAsChatPostEntity =
        EntityUpsertAdapter<RemoteChatPostEntity>(object :
            EntityInsertAdapter<RemoteChatPostEntity>() {
      // This is a plain INSERT with no OR IGNORE, because the upsert needs a key conflict to raise
      // an error before it switches to the update.
      protected override fun createQuery(): String =
          "INSERT INTO `chat_post` (`post_id`,`post_version`,`channel_id`,`thread_id`,`type`,`message`,`mentions`,`creator_id`,`comment_count`,`create_at`,`update_at`,`last_pin_at`,`urls`,`files`,`system`,`hashtags_additional`,`reactions`,`bookmark_ids`,`is_sticky`,`forward`,`remind_at`,`vote`,`meet`,`attachments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Same 24-parameter layout as the remote insert adapter's bind. The two have to stay in
      // step, since both feed the same column list.
      protected override fun bind(statement: SQLiteStatement, entity: RemoteChatPostEntity) {
        statement.bindLong(1, entity.postId)
        val _tmpPostVersion: Int? = entity.postVersion
        if (_tmpPostVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPostVersion.toLong())
        }
        val _tmpChannelId: Int? = entity.channelId
        if (_tmpChannelId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpChannelId.toLong())
        }
        val _tmpThreadId: Long? = entity.threadId
        if (_tmpThreadId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpThreadId)
        }
        statement.bindText(5, entity.type)
        statement.bindText(6, entity.message)
        statement.bindText(7, postConverter.intListToString(entity.mentionList))
        val _tmpCreatorId: Int? = entity.creatorId
        if (_tmpCreatorId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCreatorId.toLong())
        }
        val _tmpCommentCount: Int? = entity.commentCount
        if (_tmpCommentCount == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpCommentCount.toLong())
        }
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreateAt)
        }
        val _tmpUpdateAt: Long? = entity.updateAt
        if (_tmpUpdateAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpUpdateAt)
        }
        val _tmpLastPinAt: Long? = entity.lastPinAt
        if (_tmpLastPinAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLastPinAt)
        }
        statement.bindText(13, postConverter.urlListToString(entity.urlList))
        statement.bindText(14, postConverter.fileListToString(entity.fileList))
        val _tmpSystem: PostSystem? = entity.system
        val _tmp: String? = postConverter.postSystemToString(_tmpSystem)
        if (_tmp == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmp)
        }
        statement.bindText(16, postConverter.hashtagListToString(entity.hashtagAdditionalList))
        statement.bindText(17, postConverter.reactionListToString(entity.reactionList))
        statement.bindText(18, postConverter.longListToString(entity.bookmarkIdList))
        val _tmp_1: Int = if (entity.isSticky) 1 else 0
        statement.bindLong(19, _tmp_1.toLong())
        val _tmpForward: PostForward? = entity.forward
        val _tmp_2: String? = postConverter.postForwardToString(_tmpForward)
        if (_tmp_2 == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmp_2)
        }
        val _tmpRemindAt: Long? = entity.remindAt
        if (_tmpRemindAt == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpRemindAt)
        }
        val _tmpVote: Vote? = entity.vote
        val _tmp_3: String? = postConverter.voteToString(_tmpVote)
        if (_tmp_3 == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmp_3)
        }
        val _tmpMeet: PostMeet? = entity.meet
        val _tmp_4: String? = postConverter.meetToString(_tmpMeet)
        if (_tmp_4 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_4)
        }
        statement.bindText(24, postConverter.attachmentListToString(entity.attachmentList))
      }
    }, object : EntityDeleteOrUpdateAdapter<RemoteChatPostEntity>() {
      // Sets only the 24 remote columns, so upserting a server copy over a stored post keeps its
      // tmp_post_id, tmp_files, state and latest_comment_post_id. For example, a row with state 2
      // and latest_comment_post_id 40 still holds both after an upsert with the same post_id.
      protected override fun createQuery(): String =
          "UPDATE `chat_post` SET `post_id` = ?,`post_version` = ?,`channel_id` = ?,`thread_id` = ?,`type` = ?,`message` = ?,`mentions` = ?,`creator_id` = ?,`comment_count` = ?,`create_at` = ?,`update_at` = ?,`last_pin_at` = ?,`urls` = ?,`files` = ?,`system` = ?,`hashtags_additional` = ?,`reactions` = ?,`bookmark_ids` = ?,`is_sticky` = ?,`forward` = ?,`remind_at` = ?,`vote` = ?,`meet` = ?,`attachments` = ? WHERE `post_id` = ?"

      // Parameters 1 to 24 follow the SET list in order; 25 is the key for the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: RemoteChatPostEntity) {
        statement.bindLong(1, entity.postId)
        val _tmpPostVersion: Int? = entity.postVersion
        if (_tmpPostVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPostVersion.toLong())
        }
        val _tmpChannelId: Int? = entity.channelId
        if (_tmpChannelId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpChannelId.toLong())
        }
        val _tmpThreadId: Long? = entity.threadId
        if (_tmpThreadId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpThreadId)
        }
        statement.bindText(5, entity.type)
        statement.bindText(6, entity.message)
        statement.bindText(7, postConverter.intListToString(entity.mentionList))
        val _tmpCreatorId: Int? = entity.creatorId
        if (_tmpCreatorId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCreatorId.toLong())
        }
        val _tmpCommentCount: Int? = entity.commentCount
        if (_tmpCommentCount == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpCommentCount.toLong())
        }
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreateAt)
        }
        val _tmpUpdateAt: Long? = entity.updateAt
        if (_tmpUpdateAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpUpdateAt)
        }
        val _tmpLastPinAt: Long? = entity.lastPinAt
        if (_tmpLastPinAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLastPinAt)
        }
        statement.bindText(13, postConverter.urlListToString(entity.urlList))
        statement.bindText(14, postConverter.fileListToString(entity.fileList))
        val _tmpSystem: PostSystem? = entity.system
        val _tmp: String? = postConverter.postSystemToString(_tmpSystem)
        if (_tmp == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmp)
        }
        statement.bindText(16, postConverter.hashtagListToString(entity.hashtagAdditionalList))
        statement.bindText(17, postConverter.reactionListToString(entity.reactionList))
        statement.bindText(18, postConverter.longListToString(entity.bookmarkIdList))
        val _tmp_1: Int = if (entity.isSticky) 1 else 0
        statement.bindLong(19, _tmp_1.toLong())
        val _tmpForward: PostForward? = entity.forward
        val _tmp_2: String? = postConverter.postForwardToString(_tmpForward)
        if (_tmp_2 == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmp_2)
        }
        val _tmpRemindAt: Long? = entity.remindAt
        if (_tmpRemindAt == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpRemindAt)
        }
        val _tmpVote: Vote? = entity.vote
        val _tmp_3: String? = postConverter.voteToString(_tmpVote)
        if (_tmp_3 == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmp_3)
        }
        val _tmpMeet: PostMeet? = entity.meet
        val _tmp_4: String? = postConverter.meetToString(_tmpMeet)
        if (_tmp_4 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_4)
        }
        statement.bindText(24, postConverter.attachmentListToString(entity.attachmentList))
        // Key for WHERE post_id. It equals parameter 1, so the stored key never changes.
        statement.bindLong(25, entity.postId)
      }
    })
    // Upsert over all 28 columns. An insert that conflicts falls back to an update that also
    // overwrites the local-only columns with whatever the entity holds.
    this.__upsertAdapterOfChatPostEntity = EntityUpsertAdapter<ChatPostEntity>(object :
        EntityInsertAdapter<ChatPostEntity>() {
      // Plain INSERT, so that a key conflict surfaces as the error the upsert adapter turns into
      // an update.
      protected override fun createQuery(): String =
          "INSERT INTO `chat_post` (`post_id`,`post_version`,`tmp_post_id`,`tmp_files`,`channel_id`,`thread_id`,`type`,`message`,`mentions`,`creator_id`,`comment_count`,`create_at`,`update_at`,`last_pin_at`,`urls`,`files`,`system`,`hashtags_additional`,`reactions`,`bookmark_ids`,`is_sticky`,`state`,`forward`,`remind_at`,`vote`,`meet`,`attachments`,`latest_comment_post_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatPostEntity) {
        statement.bindLong(1, entity.postId)
        val _tmpPostVersion: Int? = entity.postVersion
        if (_tmpPostVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPostVersion.toLong())
        }
        statement.bindLong(3, entity.tmpPostId)
        statement.bindText(4, postConverter.uriFileIdMapToString(entity.tmpFileMap))
        val _tmpChannelId: Int? = entity.channelId
        if (_tmpChannelId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpChannelId.toLong())
        }
        val _tmpThreadId: Long? = entity.threadId
        if (_tmpThreadId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpThreadId)
        }
        statement.bindText(7, entity.type)
        statement.bindText(8, entity.message)
        statement.bindText(9, postConverter.intListToString(entity.mentionList))
        val _tmpCreatorId: Int? = entity.creatorId
        if (_tmpCreatorId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreatorId.toLong())
        }
        val _tmpCommentCount: Int? = entity.commentCount
        if (_tmpCommentCount == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCommentCount.toLong())
        }
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreateAt)
        }
        val _tmpUpdateAt: Long? = entity.updateAt
        if (_tmpUpdateAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpUpdateAt)
        }
        val _tmpLastPinAt: Long? = entity.lastPinAt
        if (_tmpLastPinAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpLastPinAt)
        }
        statement.bindText(15, postConverter.urlListToString(entity.urlList))
        statement.bindText(16, postConverter.fileListToString(entity.fileList))
        val _tmpSystem: PostSystem? = entity.system
        val _tmp: String? = postConverter.postSystemToString(_tmpSystem)
        if (_tmp == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmp)
        }
        statement.bindText(18, postConverter.hashtagListToString(entity.hashtagAdditionalList))
        statement.bindText(19, postConverter.reactionListToString(entity.reactionList))
        statement.bindText(20, postConverter.longListToString(entity.bookmarkIdList))
        val _tmp_1: Int = if (entity.isSticky) 1 else 0
        statement.bindLong(21, _tmp_1.toLong())
        statement.bindLong(22, entity.state.toLong())
        val _tmpForward: PostForward? = entity.forward
        val _tmp_2: String? = postConverter.postForwardToString(_tmpForward)
        if (_tmp_2 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_2)
        }
        val _tmpRemindAt: Long? = entity.remindAt
        if (_tmpRemindAt == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpRemindAt)
        }
        val _tmpVote: Vote? = entity.vote
        val _tmp_3: String? = postConverter.voteToString(_tmpVote)
        if (_tmp_3 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_3)
        }
        val _tmpMeet: PostMeet? = entity.meet
        val _tmp_4: String? = postConverter.meetToString(_tmpMeet)
        if (_tmp_4 == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmp_4)
        }
        statement.bindText(27, postConverter.attachmentListToString(entity.attachmentList))
        statement.bindLong(28, entity.latestCommentPostId)
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatPostEntity>() {
      // Unlike the remote update, this SET list includes tmp_post_id, tmp_files, state and
      // latest_comment_post_id. It is a plain UPDATE, not OR REPLACE, so a uniqueness clash here
      // fails instead of deleting another row.
      protected override fun createQuery(): String =
          "UPDATE `chat_post` SET `post_id` = ?,`post_version` = ?,`tmp_post_id` = ?,`tmp_files` = ?,`channel_id` = ?,`thread_id` = ?,`type` = ?,`message` = ?,`mentions` = ?,`creator_id` = ?,`comment_count` = ?,`create_at` = ?,`update_at` = ?,`last_pin_at` = ?,`urls` = ?,`files` = ?,`system` = ?,`hashtags_additional` = ?,`reactions` = ?,`bookmark_ids` = ?,`is_sticky` = ?,`state` = ?,`forward` = ?,`remind_at` = ?,`vote` = ?,`meet` = ?,`attachments` = ?,`latest_comment_post_id` = ? WHERE `post_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatPostEntity) {
        statement.bindLong(1, entity.postId)
        val _tmpPostVersion: Int? = entity.postVersion
        if (_tmpPostVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPostVersion.toLong())
        }
        statement.bindLong(3, entity.tmpPostId)
        statement.bindText(4, postConverter.uriFileIdMapToString(entity.tmpFileMap))
        val _tmpChannelId: Int? = entity.channelId
        if (_tmpChannelId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpChannelId.toLong())
        }
        val _tmpThreadId: Long? = entity.threadId
        if (_tmpThreadId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpThreadId)
        }
        statement.bindText(7, entity.type)
        statement.bindText(8, entity.message)
        statement.bindText(9, postConverter.intListToString(entity.mentionList))
        val _tmpCreatorId: Int? = entity.creatorId
        if (_tmpCreatorId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCreatorId.toLong())
        }
        val _tmpCommentCount: Int? = entity.commentCount
        if (_tmpCommentCount == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpCommentCount.toLong())
        }
        val _tmpCreateAt: Long? = entity.createAt
        if (_tmpCreateAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreateAt)
        }
        val _tmpUpdateAt: Long? = entity.updateAt
        if (_tmpUpdateAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpUpdateAt)
        }
        val _tmpLastPinAt: Long? = entity.lastPinAt
        if (_tmpLastPinAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpLastPinAt)
        }
        statement.bindText(15, postConverter.urlListToString(entity.urlList))
        statement.bindText(16, postConverter.fileListToString(entity.fileList))
        val _tmpSystem: PostSystem? = entity.system
        val _tmp: String? = postConverter.postSystemToString(_tmpSystem)
        if (_tmp == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmp)
        }
        statement.bindText(18, postConverter.hashtagListToString(entity.hashtagAdditionalList))
        statement.bindText(19, postConverter.reactionListToString(entity.reactionList))
        statement.bindText(20, postConverter.longListToString(entity.bookmarkIdList))
        val _tmp_1: Int = if (entity.isSticky) 1 else 0
        statement.bindLong(21, _tmp_1.toLong())
        statement.bindLong(22, entity.state.toLong())
        val _tmpForward: PostForward? = entity.forward
        val _tmp_2: String? = postConverter.postForwardToString(_tmpForward)
        if (_tmp_2 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_2)
        }
        val _tmpRemindAt: Long? = entity.remindAt
        if (_tmpRemindAt == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpRemindAt)
        }
        val _tmpVote: Vote? = entity.vote
        val _tmp_3: String? = postConverter.voteToString(_tmpVote)
        if (_tmp_3 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_3)
        }
        val _tmpMeet: PostMeet? = entity.meet
        val _tmp_4: String? = postConverter.meetToString(_tmpMeet)
        if (_tmp_4 == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmp_4)
        }
        statement.bindText(27, postConverter.attachmentListToString(entity.attachmentList))
        statement.bindLong(28, entity.latestCommentPostId)
        // Last of 29 parameters. Both this value and parameter 1 come from entity.postId, so the
        // update never moves a row to a different key.
        statement.bindLong(29, entity.postId)
      }
    })
  }

  /**
   * Inserts the whole list inside one write transaction, since performBlocking is called with
   * read-only false and in-transaction true. Posts whose post_id is already stored are skipped and
   * the rest are added. An empty list inserts nothing, and a failure other than an ignored
   * conflict rolls back the whole batch.
   */
  public override fun insertIgnoreAllRemote(postList: List<RemoteChatPostEntity>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfRemoteChatPostEntityAsChatPostEntity.insert(_connection, postList)
    }
  }

  /**
   * Single-row insert. An existing row with the same post_id is left as it is, and the call
   * returns without reporting the skip.
   */
  public override fun insertIgnore(post: ChatPostEntity) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfChatPostEntity.insert(_connection, post)
    }
  }

  /**
   * Overwrites the stored row for post.postId inside a transaction. The affected-row count
   * returned by handle is discarded, so the caller cannot tell whether any row matched.
   */
  public override fun updateReplace(post: ChatPostEntity) {
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfChatPostEntity.handle(_connection, post)
    }
  }

  /**
   * Upserts each post in the list in turn within one transaction. An error other than a key
   * conflict aborts the call and rolls back the entire list, including posts already handled.
   */
  public override fun insertOrUpdateAllRemote(postList: List<RemoteChatPostEntity>) {
    performBlocking(__db, false, true) { _connection ->
      __upsertAdapterOfRemoteChatPostEntityAsChatPostEntity.upsert(_connection, postList)
    }
  }

  /**
   * Upserts a full local entity; on conflict the stored row is replaced column for column,
   * local-only fields included.
   */
  public override fun insertOrUpdate(post: ChatPostEntity) {
    performBlocking(__db, false, true) { _connection ->
      __upsertAdapterOfChatPostEntity.upsert(_connection, post)
    }
  }

  /**
   * Single-post form of insertOrUpdateAllRemote. A stored post keeps its local-only columns, while
   * a new one gets the table defaults for them.
   */
  public override fun insertOrUpdateRemote(post: RemoteChatPostEntity) {
    performBlocking(__db, false, true) { _connection ->
      __upsertAdapterOfRemoteChatPostEntityAsChatPostEntity.upsert(_connection, post)
    }
  }

  /**
   * Reads one post by post_id, blocking the caller, and returns null when no row matches.
   */
  public override fun getPost(postId: Long): ChatPostEntity? {
    // trimMargin strips each line up to its '|' marker, so only the query words and some trailing
    // spaces remain, and SQLite ignores the spaces.
    val _sql: String = """
        |SELECT *
        |        FROM chat_post
        |        WHERE
        |            post_id = ?
        |        
        """.trimMargin()
    // Runs read-only and outside a transaction (true, false). The value the lambda returns becomes
    // the method's result.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, postId)
        // Column positions are looked up by name after the statement is prepared, so SELECT *
        // still decodes correctly if the table's column order differs. getColumnIndexOrThrow
        // throws when a named column is missing from the result, which fails the whole call.
        val _columnIndexOfPostId: Int = getColumnIndexOrThrow(_stmt, "post_id")
        val _columnIndexOfPostVersion: Int = getColumnIndexOrThrow(_stmt, "post_version")
        val _columnIndexOfTmpPostId: Int = getColumnIndexOrThrow(_stmt, "tmp_post_id")
        val _columnIndexOfTmpFileMap: Int = getColumnIndexOrThrow(_stmt, "tmp_files")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfMentionList: Int = getColumnIndexOrThrow(_stmt, "mentions")
        val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(_stmt, "creator_id")
        val _columnIndexOfCommentCount: Int = getColumnIndexOrThrow(_stmt, "comment_count")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfLastPinAt: Int = getColumnIndexOrThrow(_stmt, "last_pin_at")
        val _columnIndexOfUrlList: Int = getColumnIndexOrThrow(_stmt, "urls")
        val _columnIndexOfFileList: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfSystem: Int = getColumnIndexOrThrow(_stmt, "system")
        val _columnIndexOfHashtagAdditionalList: Int = getColumnIndexOrThrow(_stmt,
            "hashtags_additional")
        val _columnIndexOfReactionList: Int = getColumnIndexOrThrow(_stmt, "reactions")
        val _columnIndexOfBookmarkIdList: Int = getColumnIndexOrThrow(_stmt, "bookmark_ids")
        val _columnIndexOfIsSticky: Int = getColumnIndexOrThrow(_stmt, "is_sticky")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfForward: Int = getColumnIndexOrThrow(_stmt, "forward")
        val _columnIndexOfRemindAt: Int = getColumnIndexOrThrow(_stmt, "remind_at")
        val _columnIndexOfVote: Int = getColumnIndexOrThrow(_stmt, "vote")
        val _columnIndexOfMeet: Int = getColumnIndexOrThrow(_stmt, "meet")
        val _columnIndexOfAttachmentList: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfLatestCommentPostId: Int = getColumnIndexOrThrow(_stmt, "latest_comment_post_id")
        // Only the first row is decoded. post_id is the key the update statements match on, so at
        // most one row is expected; when step() finds none, the result is null.
        val _result: ChatPostEntity?
        if (_stmt.step()) {
          val _tmpPostId: Long
          _tmpPostId = _stmt.getLong(_columnIndexOfPostId)
          val _tmpPostVersion: Int?
          if (_stmt.isNull(_columnIndexOfPostVersion)) {
            _tmpPostVersion = null
          } else {
            // Integer columns are read with getLong and narrowed with toInt for Int fields, which
            // keeps only the low 32 bits of the stored value.
            _tmpPostVersion = _stmt.getLong(_columnIndexOfPostVersion).toInt()
          }
          val _tmpTmpPostId: Long
          _tmpTmpPostId = _stmt.getLong(_columnIndexOfTmpPostId)
          val _tmpTmpFileMap: Map<Uri, FileInfo>
          val _tmp: String
          // tmp_files is read as non-null text with no isNull check, matching the non-null Map
          // field, and is then parsed by stringToUriFileIdStateMap.
          _tmp = _stmt.getText(_columnIndexOfTmpFileMap)
          _tmpTmpFileMap = postConverter.stringToUriFileIdStateMap(_tmp)
          val _tmpChannelId: Int?
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _tmpChannelId = null
          } else {
            _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          }
          val _tmpThreadId: Long?
          if (_stmt.isNull(_columnIndexOfThreadId)) {
            _tmpThreadId = null
          } else {
            _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpMentionList: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfMentionList)
          _tmpMentionList = postConverter.stringToIntList(_tmp_1)
          val _tmpCreatorId: Int?
          if (_stmt.isNull(_columnIndexOfCreatorId)) {
            _tmpCreatorId = null
          } else {
            _tmpCreatorId = _stmt.getLong(_columnIndexOfCreatorId).toInt()
          }
          val _tmpCommentCount: Int?
          if (_stmt.isNull(_columnIndexOfCommentCount)) {
            _tmpCommentCount = null
          } else {
            _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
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
          val _tmpLastPinAt: Long?
          if (_stmt.isNull(_columnIndexOfLastPinAt)) {
            _tmpLastPinAt = null
          } else {
            _tmpLastPinAt = _stmt.getLong(_columnIndexOfLastPinAt)
          }
          val _tmpUrlList: List<PostUrl>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfUrlList)
          _tmpUrlList = postConverter.stringToUrlList(_tmp_2)
          val _tmpFileList: List<PostFile>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfFileList)
          _tmpFileList = postConverter.stringToFileList(_tmp_3)
          // Nullable object columns are read into a String? first, with NULL becoming null, and
          // the converter receives that null itself. stringToPostSystem therefore has to accept
          // null and decide what to return for it.
          val _tmpSystem: PostSystem?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfSystem)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfSystem)
          }
          _tmpSystem = postConverter.stringToPostSystem(_tmp_4)
          val _tmpHashtagAdditionalList: List<Hashtag>
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfHashtagAdditionalList)
          _tmpHashtagAdditionalList = postConverter.stringToHashtagList(_tmp_5)
          val _tmpReactionList: List<Reaction>
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfReactionList)
          _tmpReactionList = postConverter.stringToReactionList(_tmp_6)
          val _tmpBookmarkIdList: List<Long>
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfBookmarkIdList)
          _tmpBookmarkIdList = postConverter.stringToLongList(_tmp_7)
          val _tmpIsSticky: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIsSticky).toInt()
          // Any non-zero integer counts as true, so the 1 written by the adapters reads back as
          // true and the 0 as false.
          _tmpIsSticky = _tmp_8 != 0
          val _tmpState: Int
          // state is read without an isNull check, since the entity field is a non-null Int.
          _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
          val _tmpForward: PostForward?
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfForward)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfForward)
          }
          _tmpForward = postConverter.stringToPostForward(_tmp_9)
          val _tmpRemindAt: Long?
          if (_stmt.isNull(_columnIndexOfRemindAt)) {
            _tmpRemindAt = null
          } else {
            _tmpRemindAt = _stmt.getLong(_columnIndexOfRemindAt)
          }
          val _tmpVote: Vote?
          val _tmp_10: String?
          if (_stmt.isNull(_columnIndexOfVote)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfVote)
          }
          _tmpVote = postConverter.stringToVote(_tmp_10)
          val _tmpMeet: PostMeet?
          val _tmp_11: String?
          if (_stmt.isNull(_columnIndexOfMeet)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfMeet)
          }
          _tmpMeet = postConverter.stringToMeet(_tmp_11)
          val _tmpAttachmentList: List<Attachment>
          val _tmp_12: String
          _tmp_12 = _stmt.getText(_columnIndexOfAttachmentList)
          _tmpAttachmentList = postConverter.stringToAttachmentList(_tmp_12)
          val _tmpLatestCommentPostId: Long
          _tmpLatestCommentPostId = _stmt.getLong(_columnIndexOfLatestCommentPostId)
          // Named arguments tie each decoded value to its field whatever the column order in the
          // table.
          _result = ChatPostEntity(
            postId = _tmpPostId,
            postVersion = _tmpPostVersion,
            tmpPostId = _tmpTmpPostId,
            tmpFileMap = _tmpTmpFileMap,
            channelId = _tmpChannelId,
            threadId = _tmpThreadId,
            type = _tmpType,
            message = _tmpMessage,
            mentionList = _tmpMentionList,
            creatorId = _tmpCreatorId,
            commentCount = _tmpCommentCount,
            createAt = _tmpCreateAt,
            updateAt = _tmpUpdateAt,
            lastPinAt = _tmpLastPinAt,
            urlList = _tmpUrlList,
            fileList = _tmpFileList,
            system = _tmpSystem,
            hashtagAdditionalList = _tmpHashtagAdditionalList,
            reactionList = _tmpReactionList,
            bookmarkIdList = _tmpBookmarkIdList,
            isSticky = _tmpIsSticky,
            state = _tmpState,
            forward = _tmpForward,
            remindAt = _tmpRemindAt,
            vote = _tmpVote,
            meet = _tmpMeet,
            attachmentList = _tmpAttachmentList,
            latestCommentPostId = _tmpLatestCommentPostId,
          )
        } else {
          _result = null
        }
        // Returns from the performBlocking lambda, not from getPost directly; the finally block
        // still closes the statement before the value leaves.
        return@performBlocking _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, a missing column
        // or a converter throws.
        _stmt.close()
      }
    }
  }

  /**
   * Reads every post whose post_id appears in postIdList, blocking the caller.
   */
  public override fun getPostList(postIdList: List<Long>): List<ChatPostEntity> {
    // The SQL is assembled on each call because the number of placeholders inside IN depends on
    // the list size.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("""
        |SELECT *
        |        FROM chat_post
        |        WHERE
        |            post_id IN (
        """.trimMargin())
    // There is one placeholder per element. For [5, 3, 5, 99], appendPlaceholders writes ?,?,?,?
    // and the loop below binds 5, 3, 5 and 99 at indices 1 to 4. Duplicate ids match the same row
    // once, and ids not stored match nothing. An empty list gives IN (), which SQLite accepts and
    // which matches no rows.
    val _inputSize: Int = postIdList.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    // Appends only whitespace after the closing parenthesis, left over from the multi-line query
    // text; the query itself is unchanged.
    _stringBuilder.append("""
        
        |        
        """.trimMargin())
    val _sql: String = _stringBuilder.toString()
    // Read-only and outside a transaction. SQLite limits how many parameters one statement may
    // bind, so the list length has to stay within that limit.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding order follows placeholder order, starting at index 1 and advancing once per
        // element.
        for (_item: Long in postIdList) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfPostId: Int = getColumnIndexOrThrow(_stmt, "post_id")
        val _columnIndexOfPostVersion: Int = getColumnIndexOrThrow(_stmt, "post_version")
        val _columnIndexOfTmpPostId: Int = getColumnIndexOrThrow(_stmt, "tmp_post_id")
        val _columnIndexOfTmpFileMap: Int = getColumnIndexOrThrow(_stmt, "tmp_files")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfMentionList: Int = getColumnIndexOrThrow(_stmt, "mentions")
        val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(_stmt, "creator_id")
        val _columnIndexOfCommentCount: Int = getColumnIndexOrThrow(_stmt, "comment_count")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfLastPinAt: Int = getColumnIndexOrThrow(_stmt, "last_pin_at")
        val _columnIndexOfUrlList: Int = getColumnIndexOrThrow(_stmt, "urls")
        val _columnIndexOfFileList: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfSystem: Int = getColumnIndexOrThrow(_stmt, "system")
        val _columnIndexOfHashtagAdditionalList: Int = getColumnIndexOrThrow(_stmt,
            "hashtags_additional")
        val _columnIndexOfReactionList: Int = getColumnIndexOrThrow(_stmt, "reactions")
        val _columnIndexOfBookmarkIdList: Int = getColumnIndexOrThrow(_stmt, "bookmark_ids")
        val _columnIndexOfIsSticky: Int = getColumnIndexOrThrow(_stmt, "is_sticky")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfForward: Int = getColumnIndexOrThrow(_stmt, "forward")
        val _columnIndexOfRemindAt: Int = getColumnIndexOrThrow(_stmt, "remind_at")
        val _columnIndexOfVote: Int = getColumnIndexOrThrow(_stmt, "vote")
        val _columnIndexOfMeet: Int = getColumnIndexOrThrow(_stmt, "meet")
        val _columnIndexOfAttachmentList: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfLatestCommentPostId: Int = getColumnIndexOrThrow(_stmt, "latest_comment_post_id")
        // Rows come back in whatever order SQLite scans them, since the query has no ORDER BY. For
        // ids [5, 3], post 3 may come before post 5, so callers should not rely on the order of
        // postIdList.
        val _result: MutableList<ChatPostEntity> = mutableListOf()
        // Each matching row is decoded exactly as getPost decodes its single row.
        while (_stmt.step()) {
          val _item_1: ChatPostEntity
          val _tmpPostId: Long
          _tmpPostId = _stmt.getLong(_columnIndexOfPostId)
          val _tmpPostVersion: Int?
          if (_stmt.isNull(_columnIndexOfPostVersion)) {
            _tmpPostVersion = null
          } else {
            _tmpPostVersion = _stmt.getLong(_columnIndexOfPostVersion).toInt()
          }
          val _tmpTmpPostId: Long
          _tmpTmpPostId = _stmt.getLong(_columnIndexOfTmpPostId)
          val _tmpTmpFileMap: Map<Uri, FileInfo>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfTmpFileMap)
          _tmpTmpFileMap = postConverter.stringToUriFileIdStateMap(_tmp)
          val _tmpChannelId: Int?
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _tmpChannelId = null
          } else {
            _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          }
          val _tmpThreadId: Long?
          if (_stmt.isNull(_columnIndexOfThreadId)) {
            _tmpThreadId = null
          } else {
            _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpMentionList: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfMentionList)
          _tmpMentionList = postConverter.stringToIntList(_tmp_1)
          val _tmpCreatorId: Int?
          if (_stmt.isNull(_columnIndexOfCreatorId)) {
            _tmpCreatorId = null
          } else {
            _tmpCreatorId = _stmt.getLong(_columnIndexOfCreatorId).toInt()
          }
          val _tmpCommentCount: Int?
          if (_stmt.isNull(_columnIndexOfCommentCount)) {
            _tmpCommentCount = null
          } else {
            _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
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
          val _tmpLastPinAt: Long?
          if (_stmt.isNull(_columnIndexOfLastPinAt)) {
            _tmpLastPinAt = null
          } else {
            _tmpLastPinAt = _stmt.getLong(_columnIndexOfLastPinAt)
          }
          val _tmpUrlList: List<PostUrl>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfUrlList)
          _tmpUrlList = postConverter.stringToUrlList(_tmp_2)
          val _tmpFileList: List<PostFile>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfFileList)
          _tmpFileList = postConverter.stringToFileList(_tmp_3)
          val _tmpSystem: PostSystem?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfSystem)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfSystem)
          }
          _tmpSystem = postConverter.stringToPostSystem(_tmp_4)
          val _tmpHashtagAdditionalList: List<Hashtag>
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfHashtagAdditionalList)
          _tmpHashtagAdditionalList = postConverter.stringToHashtagList(_tmp_5)
          val _tmpReactionList: List<Reaction>
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfReactionList)
          _tmpReactionList = postConverter.stringToReactionList(_tmp_6)
          val _tmpBookmarkIdList: List<Long>
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfBookmarkIdList)
          _tmpBookmarkIdList = postConverter.stringToLongList(_tmp_7)
          val _tmpIsSticky: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIsSticky).toInt()
          _tmpIsSticky = _tmp_8 != 0
          val _tmpState: Int
          _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
          val _tmpForward: PostForward?
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfForward)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfForward)
          }
          _tmpForward = postConverter.stringToPostForward(_tmp_9)
          val _tmpRemindAt: Long?
          if (_stmt.isNull(_columnIndexOfRemindAt)) {
            _tmpRemindAt = null
          } else {
            _tmpRemindAt = _stmt.getLong(_columnIndexOfRemindAt)
          }
          val _tmpVote: Vote?
          val _tmp_10: String?
          if (_stmt.isNull(_columnIndexOfVote)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfVote)
          }
          _tmpVote = postConverter.stringToVote(_tmp_10)
          val _tmpMeet: PostMeet?
          val _tmp_11: String?
          if (_stmt.isNull(_columnIndexOfMeet)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfMeet)
          }
          _tmpMeet = postConverter.stringToMeet(_tmp_11)
          val _tmpAttachmentList: List<Attachment>
          val _tmp_12: String
          _tmp_12 = _stmt.getText(_columnIndexOfAttachmentList)
          _tmpAttachmentList = postConverter.stringToAttachmentList(_tmp_12)
          val _tmpLatestCommentPostId: Long
          _tmpLatestCommentPostId = _stmt.getLong(_columnIndexOfLatestCommentPostId)
          _item_1 = ChatPostEntity(
            postId = _tmpPostId,
            postVersion = _tmpPostVersion,
            tmpPostId = _tmpTmpPostId,
            tmpFileMap = _tmpTmpFileMap,
            channelId = _tmpChannelId,
            threadId = _tmpThreadId,
            type = _tmpType,
            message = _tmpMessage,
            mentionList = _tmpMentionList,
            creatorId = _tmpCreatorId,
            commentCount = _tmpCommentCount,
            createAt = _tmpCreateAt,
            updateAt = _tmpUpdateAt,
            lastPinAt = _tmpLastPinAt,
            urlList = _tmpUrlList,
            fileList = _tmpFileList,
            system = _tmpSystem,
            hashtagAdditionalList = _tmpHashtagAdditionalList,
            reactionList = _tmpReactionList,
            bookmarkIdList = _tmpBookmarkIdList,
            isSticky = _tmpIsSticky,
            state = _tmpState,
            forward = _tmpForward,
            remindAt = _tmpRemindAt,
            vote = _tmpVote,
            meet = _tmpMeet,
            attachmentList = _tmpAttachmentList,
            latestCommentPostId = _tmpLatestCommentPostId,
          )
          // Each decoded row is appended; when nothing matches, the method returns an empty list,
          // never null.
          _result.add(_item_1)
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the post_id of every stored post and queries again whenever chat_post changes.
   */
  public override fun flowOnPostIdList(): Flow<List<Long>> {
    val _sql: String = """
        |SELECT post_id
        |        FROM chat_post
        |        
        """.trimMargin()
    // createFlow watches chat_post, so any write to that table, even to an unrelated row, re-runs
    // this query. The false argument keeps the query outside a transaction.
    return createFlow(__db, false, arrayOf("chat_post")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          // The query selects a single column, so index 0 is read directly without a name lookup,
          // as a plain Long.
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        // With no ORDER BY, the ids in each result follow SQLite's scan order.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes the posts whose ids are in postIdList as a Flow. The SQL text and its placeholder
   * count are fixed when this method is called, and the list is bound again on every re-query.
   */
  public override fun flowOnPostList(postIdList: List<Long>): Flow<List<ChatPostEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("""
        |SELECT *
        |        FROM chat_post
        |        WHERE
        |            post_id IN (
        """.trimMargin())
    // For [8] the text becomes post_id IN (?), and for [8, 9] it becomes post_id IN (?,?). The
    // count is taken from the list as it is when this method is called.
    val _inputSize: Int = postIdList.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("""
        
        |        
        """.trimMargin())
    val _sql: String = _stringBuilder.toString()
    // Like flowOnPostIdList, this re-runs on every change to chat_post, not only on changes to the
    // listed posts.
    return createFlow(__db, false, arrayOf("chat_post")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in postIdList) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfPostId: Int = getColumnIndexOrThrow(_stmt, "post_id")
        val _columnIndexOfPostVersion: Int = getColumnIndexOrThrow(_stmt, "post_version")
        val _columnIndexOfTmpPostId: Int = getColumnIndexOrThrow(_stmt, "tmp_post_id")
        val _columnIndexOfTmpFileMap: Int = getColumnIndexOrThrow(_stmt, "tmp_files")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfMentionList: Int = getColumnIndexOrThrow(_stmt, "mentions")
        val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(_stmt, "creator_id")
        val _columnIndexOfCommentCount: Int = getColumnIndexOrThrow(_stmt, "comment_count")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfLastPinAt: Int = getColumnIndexOrThrow(_stmt, "last_pin_at")
        val _columnIndexOfUrlList: Int = getColumnIndexOrThrow(_stmt, "urls")
        val _columnIndexOfFileList: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfSystem: Int = getColumnIndexOrThrow(_stmt, "system")
        val _columnIndexOfHashtagAdditionalList: Int = getColumnIndexOrThrow(_stmt,
            "hashtags_additional")
        val _columnIndexOfReactionList: Int = getColumnIndexOrThrow(_stmt, "reactions")
        val _columnIndexOfBookmarkIdList: Int = getColumnIndexOrThrow(_stmt, "bookmark_ids")
        val _columnIndexOfIsSticky: Int = getColumnIndexOrThrow(_stmt, "is_sticky")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfForward: Int = getColumnIndexOrThrow(_stmt, "forward")
        val _columnIndexOfRemindAt: Int = getColumnIndexOrThrow(_stmt, "remind_at")
        val _columnIndexOfVote: Int = getColumnIndexOrThrow(_stmt, "vote")
        val _columnIndexOfMeet: Int = getColumnIndexOrThrow(_stmt, "meet")
        val _columnIndexOfAttachmentList: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfLatestCommentPostId: Int = getColumnIndexOrThrow(_stmt, "latest_comment_post_id")
        // A fresh list is built on every re-query, so each result is an independent snapshot and
        // does not share storage with earlier ones.
        val _result: MutableList<ChatPostEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: ChatPostEntity
          val _tmpPostId: Long
          _tmpPostId = _stmt.getLong(_columnIndexOfPostId)
          val _tmpPostVersion: Int?
          if (_stmt.isNull(_columnIndexOfPostVersion)) {
            _tmpPostVersion = null
          } else {
            _tmpPostVersion = _stmt.getLong(_columnIndexOfPostVersion).toInt()
          }
          val _tmpTmpPostId: Long
          _tmpTmpPostId = _stmt.getLong(_columnIndexOfTmpPostId)
          val _tmpTmpFileMap: Map<Uri, FileInfo>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfTmpFileMap)
          _tmpTmpFileMap = postConverter.stringToUriFileIdStateMap(_tmp)
          val _tmpChannelId: Int?
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _tmpChannelId = null
          } else {
            _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          }
          val _tmpThreadId: Long?
          if (_stmt.isNull(_columnIndexOfThreadId)) {
            _tmpThreadId = null
          } else {
            _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpMentionList: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfMentionList)
          _tmpMentionList = postConverter.stringToIntList(_tmp_1)
          val _tmpCreatorId: Int?
          if (_stmt.isNull(_columnIndexOfCreatorId)) {
            _tmpCreatorId = null
          } else {
            _tmpCreatorId = _stmt.getLong(_columnIndexOfCreatorId).toInt()
          }
          val _tmpCommentCount: Int?
          if (_stmt.isNull(_columnIndexOfCommentCount)) {
            _tmpCommentCount = null
          } else {
            _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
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
          val _tmpLastPinAt: Long?
          if (_stmt.isNull(_columnIndexOfLastPinAt)) {
            _tmpLastPinAt = null
          } else {
            _tmpLastPinAt = _stmt.getLong(_columnIndexOfLastPinAt)
          }
          val _tmpUrlList: List<PostUrl>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfUrlList)
          _tmpUrlList = postConverter.stringToUrlList(_tmp_2)
          val _tmpFileList: List<PostFile>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfFileList)
          _tmpFileList = postConverter.stringToFileList(_tmp_3)
          val _tmpSystem: PostSystem?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfSystem)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfSystem)
          }
          _tmpSystem = postConverter.stringToPostSystem(_tmp_4)
          val _tmpHashtagAdditionalList: List<Hashtag>
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfHashtagAdditionalList)
          _tmpHashtagAdditionalList = postConverter.stringToHashtagList(_tmp_5)
          val _tmpReactionList: List<Reaction>
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfReactionList)
          _tmpReactionList = postConverter.stringToReactionList(_tmp_6)
          val _tmpBookmarkIdList: List<Long>
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfBookmarkIdList)
          _tmpBookmarkIdList = postConverter.stringToLongList(_tmp_7)
          val _tmpIsSticky: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIsSticky).toInt()
          _tmpIsSticky = _tmp_8 != 0
          val _tmpState: Int
          _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
          val _tmpForward: PostForward?
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfForward)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfForward)
          }
          _tmpForward = postConverter.stringToPostForward(_tmp_9)
          val _tmpRemindAt: Long?
          if (_stmt.isNull(_columnIndexOfRemindAt)) {
            _tmpRemindAt = null
          } else {
            _tmpRemindAt = _stmt.getLong(_columnIndexOfRemindAt)
          }
          val _tmpVote: Vote?
          val _tmp_10: String?
          if (_stmt.isNull(_columnIndexOfVote)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfVote)
          }
          _tmpVote = postConverter.stringToVote(_tmp_10)
          val _tmpMeet: PostMeet?
          val _tmp_11: String?
          if (_stmt.isNull(_columnIndexOfMeet)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfMeet)
          }
          _tmpMeet = postConverter.stringToMeet(_tmp_11)
          val _tmpAttachmentList: List<Attachment>
          val _tmp_12: String
          _tmp_12 = _stmt.getText(_columnIndexOfAttachmentList)
          _tmpAttachmentList = postConverter.stringToAttachmentList(_tmp_12)
          val _tmpLatestCommentPostId: Long
          _tmpLatestCommentPostId = _stmt.getLong(_columnIndexOfLatestCommentPostId)
          _item_1 = ChatPostEntity(
            postId = _tmpPostId,
            postVersion = _tmpPostVersion,
            tmpPostId = _tmpTmpPostId,
            tmpFileMap = _tmpTmpFileMap,
            channelId = _tmpChannelId,
            threadId = _tmpThreadId,
            type = _tmpType,
            message = _tmpMessage,
            mentionList = _tmpMentionList,
            creatorId = _tmpCreatorId,
            commentCount = _tmpCommentCount,
            createAt = _tmpCreateAt,
            updateAt = _tmpUpdateAt,
            lastPinAt = _tmpLastPinAt,
            urlList = _tmpUrlList,
            fileList = _tmpFileList,
            system = _tmpSystem,
            hashtagAdditionalList = _tmpHashtagAdditionalList,
            reactionList = _tmpReactionList,
            bookmarkIdList = _tmpBookmarkIdList,
            isSticky = _tmpIsSticky,
            state = _tmpState,
            forward = _tmpForward,
            remindAt = _tmpRemindAt,
            vote = _tmpVote,
            meet = _tmpMeet,
            attachmentList = _tmpAttachmentList,
            latestCommentPostId = _tmpLatestCommentPostId,
          )
          _result.add(_item_1)
        }
        // The list returned here is the value the Flow hands on for this run of the query.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes one post by post_id as an RxJava Observable and re-runs the query whenever chat_post
   * changes.
   */
  public override fun observeOnPost(postId: Long): Observable<ChatPostEntity> {
    val _sql: String = """
        |SELECT *
        |        FROM chat_post
        |        WHERE
        |            post_id = ?
        |        
        """.trimMargin()
    // RxRoom.createObservable watches chat_post through the database's change tracking, and false
    // keeps each run outside a transaction.
    return RxRoom.createObservable(__db, false, arrayOf("chat_post")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, postId)
        val _columnIndexOfPostId: Int = getColumnIndexOrThrow(_stmt, "post_id")
        val _columnIndexOfPostVersion: Int = getColumnIndexOrThrow(_stmt, "post_version")
        val _columnIndexOfTmpPostId: Int = getColumnIndexOrThrow(_stmt, "tmp_post_id")
        val _columnIndexOfTmpFileMap: Int = getColumnIndexOrThrow(_stmt, "tmp_files")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfMentionList: Int = getColumnIndexOrThrow(_stmt, "mentions")
        val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(_stmt, "creator_id")
        val _columnIndexOfCommentCount: Int = getColumnIndexOrThrow(_stmt, "comment_count")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfLastPinAt: Int = getColumnIndexOrThrow(_stmt, "last_pin_at")
        val _columnIndexOfUrlList: Int = getColumnIndexOrThrow(_stmt, "urls")
        val _columnIndexOfFileList: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfSystem: Int = getColumnIndexOrThrow(_stmt, "system")
        val _columnIndexOfHashtagAdditionalList: Int = getColumnIndexOrThrow(_stmt,
            "hashtags_additional")
        val _columnIndexOfReactionList: Int = getColumnIndexOrThrow(_stmt, "reactions")
        val _columnIndexOfBookmarkIdList: Int = getColumnIndexOrThrow(_stmt, "bookmark_ids")
        val _columnIndexOfIsSticky: Int = getColumnIndexOrThrow(_stmt, "is_sticky")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfForward: Int = getColumnIndexOrThrow(_stmt, "forward")
        val _columnIndexOfRemindAt: Int = getColumnIndexOrThrow(_stmt, "remind_at")
        val _columnIndexOfVote: Int = getColumnIndexOrThrow(_stmt, "vote")
        val _columnIndexOfMeet: Int = getColumnIndexOrThrow(_stmt, "meet")
        val _columnIndexOfAttachmentList: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfLatestCommentPostId: Int = getColumnIndexOrThrow(_stmt, "latest_comment_post_id")
        // Nullable because the post may not exist. When step() returns false the value stays null,
        // and that null is what the block hands back to createObservable.
        val _result: ChatPostEntity?
        if (_stmt.step()) {
          val _tmpPostId: Long
          _tmpPostId = _stmt.getLong(_columnIndexOfPostId)
          val _tmpPostVersion: Int?
          if (_stmt.isNull(_columnIndexOfPostVersion)) {
            _tmpPostVersion = null
          } else {
            _tmpPostVersion = _stmt.getLong(_columnIndexOfPostVersion).toInt()
          }
          val _tmpTmpPostId: Long
          _tmpTmpPostId = _stmt.getLong(_columnIndexOfTmpPostId)
          val _tmpTmpFileMap: Map<Uri, FileInfo>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfTmpFileMap)
          _tmpTmpFileMap = postConverter.stringToUriFileIdStateMap(_tmp)
          val _tmpChannelId: Int?
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _tmpChannelId = null
          } else {
            _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          }
          val _tmpThreadId: Long?
          if (_stmt.isNull(_columnIndexOfThreadId)) {
            _tmpThreadId = null
          } else {
            _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpMentionList: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfMentionList)
          _tmpMentionList = postConverter.stringToIntList(_tmp_1)
          val _tmpCreatorId: Int?
          if (_stmt.isNull(_columnIndexOfCreatorId)) {
            _tmpCreatorId = null
          } else {
            _tmpCreatorId = _stmt.getLong(_columnIndexOfCreatorId).toInt()
          }
          val _tmpCommentCount: Int?
          if (_stmt.isNull(_columnIndexOfCommentCount)) {
            _tmpCommentCount = null
          } else {
            _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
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
          val _tmpLastPinAt: Long?
          if (_stmt.isNull(_columnIndexOfLastPinAt)) {
            _tmpLastPinAt = null
          } else {
            _tmpLastPinAt = _stmt.getLong(_columnIndexOfLastPinAt)
          }
          val _tmpUrlList: List<PostUrl>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfUrlList)
          _tmpUrlList = postConverter.stringToUrlList(_tmp_2)
          val _tmpFileList: List<PostFile>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfFileList)
          _tmpFileList = postConverter.stringToFileList(_tmp_3)
          val _tmpSystem: PostSystem?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfSystem)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfSystem)
          }
          _tmpSystem = postConverter.stringToPostSystem(_tmp_4)
          val _tmpHashtagAdditionalList: List<Hashtag>
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfHashtagAdditionalList)
          _tmpHashtagAdditionalList = postConverter.stringToHashtagList(_tmp_5)
          val _tmpReactionList: List<Reaction>
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfReactionList)
          _tmpReactionList = postConverter.stringToReactionList(_tmp_6)
          val _tmpBookmarkIdList: List<Long>
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfBookmarkIdList)
          _tmpBookmarkIdList = postConverter.stringToLongList(_tmp_7)
          val _tmpIsSticky: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIsSticky).toInt()
          _tmpIsSticky = _tmp_8 != 0
          val _tmpState: Int
          _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
          val _tmpForward: PostForward?
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfForward)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfForward)
          }
          _tmpForward = postConverter.stringToPostForward(_tmp_9)
          val _tmpRemindAt: Long?
          if (_stmt.isNull(_columnIndexOfRemindAt)) {
            _tmpRemindAt = null
          } else {
            _tmpRemindAt = _stmt.getLong(_columnIndexOfRemindAt)
          }
          val _tmpVote: Vote?
          val _tmp_10: String?
          if (_stmt.isNull(_columnIndexOfVote)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfVote)
          }
          _tmpVote = postConverter.stringToVote(_tmp_10)
          val _tmpMeet: PostMeet?
          val _tmp_11: String?
          if (_stmt.isNull(_columnIndexOfMeet)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfMeet)
          }
          _tmpMeet = postConverter.stringToMeet(_tmp_11)
          val _tmpAttachmentList: List<Attachment>
          val _tmp_12: String
          _tmp_12 = _stmt.getText(_columnIndexOfAttachmentList)
          _tmpAttachmentList = postConverter.stringToAttachmentList(_tmp_12)
          val _tmpLatestCommentPostId: Long
          _tmpLatestCommentPostId = _stmt.getLong(_columnIndexOfLatestCommentPostId)
          _result = ChatPostEntity(
            postId = _tmpPostId,
            postVersion = _tmpPostVersion,
            tmpPostId = _tmpTmpPostId,
            tmpFileMap = _tmpTmpFileMap,
            channelId = _tmpChannelId,
            threadId = _tmpThreadId,
            type = _tmpType,
            message = _tmpMessage,
            mentionList = _tmpMentionList,
            creatorId = _tmpCreatorId,
            commentCount = _tmpCommentCount,
            createAt = _tmpCreateAt,
            updateAt = _tmpUpdateAt,
            lastPinAt = _tmpLastPinAt,
            urlList = _tmpUrlList,
            fileList = _tmpFileList,
            system = _tmpSystem,
            hashtagAdditionalList = _tmpHashtagAdditionalList,
            reactionList = _tmpReactionList,
            bookmarkIdList = _tmpBookmarkIdList,
            isSticky = _tmpIsSticky,
            state = _tmpState,
            forward = _tmpForward,
            remindAt = _tmpRemindAt,
            vote = _tmpVote,
            meet = _tmpMeet,
            attachmentList = _tmpAttachmentList,
            latestCommentPostId = _tmpLatestCommentPostId,
          )
        } else {
          _result = null
        }
        return@createObservable _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes the comment rows in one channel whose state is 2, oldest post_id first, and re-runs
   * on every change to chat_post.
   */
  public override fun observeOnFailedCommentPostList(channelId: Int): Observable<List<ChatPostEntity>> {
    // The thread test picks comments: thread_id must be positive and differ from post_id. For
    // example, post 50 with thread_id 10 is selected, while post 10 with thread_id 10 and post 7
    // with thread_id 0 are not. A NULL thread_id makes the comparison NULL, so such rows are
    // excluded too.
    val _sql: String = """
        |SELECT *
        |        FROM chat_post
        |        WHERE
        |            state = 2
        |            AND channel_id = ?
        |            AND (thread_id > 0 AND thread_id != post_id)
        |        ORDER BY
        |            post_id ASC
        |        
        """.trimMargin()
    return RxRoom.createObservable(__db, false, arrayOf("chat_post")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // channelId is the only bound parameter. The value 2 is a literal in the SQL, so changing
        // it means editing this text and every statement that writes or tests that same number.
        _stmt.bindLong(_argIndex, channelId.toLong())
        val _columnIndexOfPostId: Int = getColumnIndexOrThrow(_stmt, "post_id")
        val _columnIndexOfPostVersion: Int = getColumnIndexOrThrow(_stmt, "post_version")
        val _columnIndexOfTmpPostId: Int = getColumnIndexOrThrow(_stmt, "tmp_post_id")
        val _columnIndexOfTmpFileMap: Int = getColumnIndexOrThrow(_stmt, "tmp_files")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfMentionList: Int = getColumnIndexOrThrow(_stmt, "mentions")
        val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(_stmt, "creator_id")
        val _columnIndexOfCommentCount: Int = getColumnIndexOrThrow(_stmt, "comment_count")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfLastPinAt: Int = getColumnIndexOrThrow(_stmt, "last_pin_at")
        val _columnIndexOfUrlList: Int = getColumnIndexOrThrow(_stmt, "urls")
        val _columnIndexOfFileList: Int = getColumnIndexOrThrow(_stmt, "files")
        val _columnIndexOfSystem: Int = getColumnIndexOrThrow(_stmt, "system")
        val _columnIndexOfHashtagAdditionalList: Int = getColumnIndexOrThrow(_stmt,
            "hashtags_additional")
        val _columnIndexOfReactionList: Int = getColumnIndexOrThrow(_stmt, "reactions")
        val _columnIndexOfBookmarkIdList: Int = getColumnIndexOrThrow(_stmt, "bookmark_ids")
        val _columnIndexOfIsSticky: Int = getColumnIndexOrThrow(_stmt, "is_sticky")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfForward: Int = getColumnIndexOrThrow(_stmt, "forward")
        val _columnIndexOfRemindAt: Int = getColumnIndexOrThrow(_stmt, "remind_at")
        val _columnIndexOfVote: Int = getColumnIndexOrThrow(_stmt, "vote")
        val _columnIndexOfMeet: Int = getColumnIndexOrThrow(_stmt, "meet")
        val _columnIndexOfAttachmentList: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfLatestCommentPostId: Int = getColumnIndexOrThrow(_stmt, "latest_comment_post_id")
        // Rows arrive already sorted by post_id ascending, so the list keeps that order.
        val _result: MutableList<ChatPostEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatPostEntity
          val _tmpPostId: Long
          _tmpPostId = _stmt.getLong(_columnIndexOfPostId)
          val _tmpPostVersion: Int?
          if (_stmt.isNull(_columnIndexOfPostVersion)) {
            _tmpPostVersion = null
          } else {
            _tmpPostVersion = _stmt.getLong(_columnIndexOfPostVersion).toInt()
          }
          val _tmpTmpPostId: Long
          _tmpTmpPostId = _stmt.getLong(_columnIndexOfTmpPostId)
          val _tmpTmpFileMap: Map<Uri, FileInfo>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfTmpFileMap)
          _tmpTmpFileMap = postConverter.stringToUriFileIdStateMap(_tmp)
          val _tmpChannelId: Int?
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _tmpChannelId = null
          } else {
            _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          }
          val _tmpThreadId: Long?
          if (_stmt.isNull(_columnIndexOfThreadId)) {
            _tmpThreadId = null
          } else {
            _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpMentionList: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfMentionList)
          _tmpMentionList = postConverter.stringToIntList(_tmp_1)
          val _tmpCreatorId: Int?
          if (_stmt.isNull(_columnIndexOfCreatorId)) {
            _tmpCreatorId = null
          } else {
            _tmpCreatorId = _stmt.getLong(_columnIndexOfCreatorId).toInt()
          }
          val _tmpCommentCount: Int?
          if (_stmt.isNull(_columnIndexOfCommentCount)) {
            _tmpCommentCount = null
          } else {
            _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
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
          val _tmpLastPinAt: Long?
          if (_stmt.isNull(_columnIndexOfLastPinAt)) {
            _tmpLastPinAt = null
          } else {
            _tmpLastPinAt = _stmt.getLong(_columnIndexOfLastPinAt)
          }
          val _tmpUrlList: List<PostUrl>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfUrlList)
          _tmpUrlList = postConverter.stringToUrlList(_tmp_2)
          val _tmpFileList: List<PostFile>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfFileList)
          _tmpFileList = postConverter.stringToFileList(_tmp_3)
          val _tmpSystem: PostSystem?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfSystem)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfSystem)
          }
          _tmpSystem = postConverter.stringToPostSystem(_tmp_4)
          val _tmpHashtagAdditionalList: List<Hashtag>
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfHashtagAdditionalList)
          _tmpHashtagAdditionalList = postConverter.stringToHashtagList(_tmp_5)
          val _tmpReactionList: List<Reaction>
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfReactionList)
          _tmpReactionList = postConverter.stringToReactionList(_tmp_6)
          val _tmpBookmarkIdList: List<Long>
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfBookmarkIdList)
          _tmpBookmarkIdList = postConverter.stringToLongList(_tmp_7)
          val _tmpIsSticky: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIsSticky).toInt()
          _tmpIsSticky = _tmp_8 != 0
          val _tmpState: Int
          _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
          val _tmpForward: PostForward?
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfForward)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfForward)
          }
          _tmpForward = postConverter.stringToPostForward(_tmp_9)
          val _tmpRemindAt: Long?
          if (_stmt.isNull(_columnIndexOfRemindAt)) {
            _tmpRemindAt = null
          } else {
            _tmpRemindAt = _stmt.getLong(_columnIndexOfRemindAt)
          }
          val _tmpVote: Vote?
          val _tmp_10: String?
          if (_stmt.isNull(_columnIndexOfVote)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfVote)
          }
          _tmpVote = postConverter.stringToVote(_tmp_10)
          val _tmpMeet: PostMeet?
          val _tmp_11: String?
          if (_stmt.isNull(_columnIndexOfMeet)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfMeet)
          }
          _tmpMeet = postConverter.stringToMeet(_tmp_11)
          val _tmpAttachmentList: List<Attachment>
          val _tmp_12: String
          _tmp_12 = _stmt.getText(_columnIndexOfAttachmentList)
          _tmpAttachmentList = postConverter.stringToAttachmentList(_tmp_12)
          val _tmpLatestCommentPostId: Long
          _tmpLatestCommentPostId = _stmt.getLong(_columnIndexOfLatestCommentPostId)
          _item = ChatPostEntity(
            postId = _tmpPostId,
            postVersion = _tmpPostVersion,
            tmpPostId = _tmpTmpPostId,
            tmpFileMap = _tmpTmpFileMap,
            channelId = _tmpChannelId,
            threadId = _tmpThreadId,
            type = _tmpType,
            message = _tmpMessage,
            mentionList = _tmpMentionList,
            creatorId = _tmpCreatorId,
            commentCount = _tmpCommentCount,
            createAt = _tmpCreateAt,
            updateAt = _tmpUpdateAt,
            lastPinAt = _tmpLastPinAt,
            urlList = _tmpUrlList,
            fileList = _tmpFileList,
            system = _tmpSystem,
            hashtagAdditionalList = _tmpHashtagAdditionalList,
            reactionList = _tmpReactionList,
            bookmarkIdList = _tmpBookmarkIdList,
            isSticky = _tmpIsSticky,
            state = _tmpState,
            forward = _tmpForward,
            remindAt = _tmpRemindAt,
            vote = _tmpVote,
            meet = _tmpMeet,
            attachmentList = _tmpAttachmentList,
            latestCommentPostId = _tmpLatestCommentPostId,
          )
          _result.add(_item)
        }
        return@createObservable _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves every post in the channel whose state is not 0 to state 2 and stamps create_at with
   * createTime, all in one blocking write transaction.
   */
  public override fun updatePendingPostListAsFailed(channelId: Int, createTime: Long) {
    // Example: in a channel with rows in states 0, 1 and 2, the state-1 and state-2 rows both end
    // with state 2 and create_at set to createTime, and the state-0 row is untouched. Rows already
    // at 2 have their create_at overwritten as well. Posts in other channels are never changed.
    val _sql: String = """
        |UPDATE chat_post
        |        SET
        |            state = 2,
        |            create_at = ?
        |        WHERE
        |            state != 0
        |            AND channel_id = ?
        |        
        """.trimMargin()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // createTime binds first because create_at = ? comes before channel_id = ? in the SQL
        // text. Swapping the indices would filter by the timestamp and write the channel id into
        // create_at.
        _stmt.bindLong(_argIndex, createTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, channelId.toLong())
        // A single step() executes the UPDATE. The number of changed rows is not read, so matching
        // no rows passes silently.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites remind_at for one post; if no row has that post_id, nothing changes and no error is
   * raised.
   */
  public override fun setPostReminder(postId: Long, remindAt: Long) {
    val _sql: String = """
        |UPDATE chat_post
        |        SET
        |            remind_at = ?
        |        WHERE
        |            post_id = ?
        |        
        """.trimMargin()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // remindAt is a non-null Long here, so this method cannot set the column to NULL; only a
        // full-row write with a null remindAt does that.
        _stmt.bindLong(_argIndex, remindAt)
        _argIndex = 2
        _stmt.bindLong(_argIndex, postId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds count to comment_count of the post whose post_id equals threadId. The sum is computed
   * inside the UPDATE, so no separate read is needed. Example: 3 stored plus a count of 2 gives 5,
   * and a count of -1 gives 2. If comment_count is NULL, NULL + count stays NULL in SQL, so the
   * counter does not start from zero.
   */
  public override fun accumulatePostCommentCount(threadId: Long, count: Int) {
    val _sql: String = """
        |UPDATE chat_post
        |        SET
        |            comment_count = comment_count + ?
        |        WHERE
        |            post_id = ?
        |        
        """.trimMargin()
    // The increment happens entirely within one UPDATE in a write transaction, so two calls never
    // overwrite each other's additions.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, count.toLong())
        _argIndex = 2
        // threadId is matched against post_id, not thread_id, so the row updated is the thread's
        // root post.
        _stmt.bindLong(_argIndex, threadId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets latest_comment_post_id on the row whose post_id is parentPostId and leaves every other
   * column as stored; a missing parent row changes nothing.
   */
  public override fun updateParentPostLatestCommentId(parentPostId: Long, latestCommentPostId: Long) {
    val _sql: String = """
        |UPDATE chat_post
        |        SET
        |            latest_comment_post_id = ?
        |        WHERE
        |            post_id = ?
        |        
        """.trimMargin()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, latestCommentPostId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, parentPostId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores bookmarkIdListString in bookmark_ids exactly as given, suspending instead of blocking.
   * Later reads parse this column with stringToLongList, so the string has to use the format
   * longListToString writes for the read side to get the intended list back.
   */
  public override suspend fun internalSetPostBookmarkIdListString(postId: Long, bookmarkIdListString: String): Unit {
    val _sql: String = """
        |UPDATE chat_post
        |        SET
        |            bookmark_ids = ?
        |        WHERE
        |            post_id = ?
        |        
        """.trimMargin()
    // performSuspending uses the same flags as the blocking writes, read-only false and
    // in-transaction true, but suspends the caller while Room runs the update.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bookmarkIdListString)
        _argIndex = 2
        _stmt.bindLong(_argIndex, postId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the single row with this post_id. Comments whose thread_id points to it stay in place,
   * unlike with deleteThreadPost.
   */
  public override fun deletePost(postId: Long) {
    val _sql: String = """
        |DELETE
        |        FROM chat_post
        |        WHERE
        |            post_id = ?
        |        
        """.trimMargin()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, postId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes a thread root and all its comments in one statement: the rows whose thread_id equals
   * threadId plus the row whose post_id equals it. Example: threadId 10 removes post 10, and also
   * posts 11 and 12 if their thread_id is 10.
   */
  public override fun deleteThreadPost(threadId: Long) {
    val _sql: String = """
        |DELETE
        |        FROM chat_post
        |        WHERE
        |            thread_id = ?
        |            OR post_id = ?
        |        
        """.trimMargin()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same value fills both placeholders, once for thread_id and once for post_id.
        _stmt.bindLong(_argIndex, threadId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, threadId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes root posts in state 0 for one channel; a post counts as a root when its thread_id is 0
   * or negative, or equals its own post_id. Example: post 10 with thread_id 10 and post 7 with
   * thread_id 0 are deleted if both are in state 0, while post 50 with thread_id 10 is kept. A
   * NULL thread_id fails both tests, so that row is kept.
   */
  public override fun deleteCreatedParentPostList(channelId: Int) {
    val _sql: String = """
        |DELETE
        |        FROM chat_post
        |        WHERE
        |            channel_id = ?
        |            AND (thread_id <= 0 OR thread_id = post_id)
        |            AND state = 0
        |        
        """.trimMargin()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the state-0 comments of one thread in one channel. The positive, not-self test repeats
   * the comment rule from observeOnFailedCommentPostList. As a result, a threadId of 0 or below
   * selects nothing, and the thread's root row is never removed here.
   */
  public override fun deleteCreatedCommentPostList(channelId: Int, threadId: Long) {
    val _sql: String = """
        |DELETE
        |        FROM chat_post
        |        WHERE
        |            channel_id = ?
        |            AND (thread_id > 0 AND thread_id != post_id)
        |            AND thread_id = ?
        |            AND state = 0
        |        
        """.trimMargin()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // channelId binds first and threadId second, following the order of the two placeholders
        // in the WHERE clause.
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, threadId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties chat_post in a single suspending write transaction. The Flow and Observable queries
   * above then re-run against the empty table.
   */
  public override suspend fun deleteAll() {
    val _sql: String = """
        |DELETE
        |        FROM chat_post
        |        
        """.trimMargin()
    // With no WHERE clause, every row is removed; step() runs the DELETE once.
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
     * Lists converter classes that the database has to supply as provided instances for this
     * class. The list is empty because this class creates its own PostConverter instead of asking
     * the database for one.
     */
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
