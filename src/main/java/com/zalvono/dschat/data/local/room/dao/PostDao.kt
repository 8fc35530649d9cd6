/*
 * Declares Room queries over chat_post through RxJava Observables, Kotlin Flows, suspend calls and
 * blocking calls. The Remote variants write only the columns that RemoteChatPostEntity carries.
 * Only observeOnPost, getPost and updatePendingPostListAsFailed skip rows marked deleted; the
 * other queries match them too. Rows with created_flag set are handled per channel, either deleted
 * in bulk or marked failed.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatPostEntity
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

@Dao
interface PostDao {
    /**
     * Emits the row again whenever chat_post changes.
     */
    @Transaction
    @Query(
        """
        SELECT *
        FROM chat_post
        WHERE
            post_id = :postId
            AND deleted = 0
        """,
    )
    fun observeOnPost(postId: Long): Observable<ChatPostEntity>

    /**
     * Blocking read that returns null both when postId has no row and when its row is marked
     * deleted.
     */
    @Query(
        """
        SELECT *
        FROM chat_post
        WHERE
            post_id = :postId
            AND deleted = 0
        """,
    )
    fun getPost(postId: Long): ChatPostEntity?

    @Query(
        """
        UPDATE chat_post
        SET latest_comment_post_id = :latestCommentPostId
        WHERE post_id = :parentPostId
        """,
    )
    fun updateParentPostLatestCommentId(
        parentPostId: Long,
        latestCommentPostId: Long,
    )

    /**
     * Writes an already-serialized string; callers holding a list go through
     * setPostBookmarkIdList.
     */
    @Query(
        """
        UPDATE chat_post
        SET bookmark_id_list_string = :bookmarkIdListString
        WHERE post_id = :postId
        """,
    )
    suspend fun internalSetPostBookmarkIdListString(
        postId: Long,
        bookmarkIdListString: String,
    )

    /**
     * Serializes the ids with the shared _converter, then writes them with the query above, so the
     * stored format is whatever longListToString produces.
     */
    suspend fun setPostBookmarkIdList(
        postId: Long,
        bookmarkIdList: List<Long>,
    ) = internalSetPostBookmarkIdListString(postId, _converter.longListToString(bookmarkIdList))

    /**
     * If a row with the same key exists, the insert is skipped without error.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
    fun insertIgnore(post: ChatPostEntity)

    /**
     * Updates the row matching the entity's key, and REPLACE resolves a unique-constraint clash by
     * deleting the clashing row.
     */
    @Update(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun updateReplace(post: ChatPostEntity)

    @Upsert
    fun insertOrUpdate(post: ChatPostEntity)

    /**
     * New rows get defaults for columns that RemoteChatPostEntity lacks, and rows whose key
     * already exists are skipped.
     */
    @Insert(entity = ChatPostEntity::class, onConflict = OnConflictStrategy.Companion.IGNORE)
    fun insertIgnoreAllRemote(postList: List<RemoteChatPostEntity>)

    /**
     * A new row gets defaults outside RemoteChatPostEntity's columns, while an existing row keeps
     * those columns and only the remote ones are overwritten.
     */
    @Upsert(entity = ChatPostEntity::class)
    fun insertOrUpdateRemote(post: RemoteChatPostEntity)

    @Upsert(entity = ChatPostEntity::class)
    fun insertOrUpdateAllRemote(postList: List<RemoteChatPostEntity>)

    /**
     * Adds in SQL, so a negative count lowers the total: 5 with count -2 becomes 3.
     */
    @Query(
        value = """
        UPDATE chat_post
        SET comment_total = comment_total + :count
        WHERE post_id = :threadId
        """,
    )
    fun accumulatePostCommentCount(
        threadId: Long,
        count: Int,
    )

    /**
     * Removes every created_flag row in the channel, whatever its parent_id.
     */
    @Query(
        value = """
        DELETE FROM chat_post
        WHERE
            channel_id = :channelId
            AND created_flag
        """,
    )
    fun deleteCreatedParentPostList(channelId: Int)

    /**
     * Matches on created_time <= createTime, so createTime 1000 covers a row created at 1000 but
     * not one created at 1001.
     */
    @Query(
        value = """
        UPDATE chat_post
        SET failed_flag = 1
        WHERE
            NOT deleted
            AND created_flag
            AND channel_id = :channelId
            AND created_time <= :createTime
        """,
    )
    fun updatePendingPostListAsFailed(
        channelId: Int,
        createTime: Long,
    )

    /**
     * Narrower than deleteCreatedParentPostList: it removes only created_flag rows whose parent_id
     * is threadId.
     */
    @Query(
        value = """
        DELETE FROM chat_post
        WHERE
            channel_id = :channelId
            AND parent_id = :threadId
            AND created_flag
        """,
    )
    fun deleteCreatedCommentPostList(
        channelId: Int,
        threadId: Long,
    )

    /**
     * Removes the children of threadId, not the thread row itself.
     */
    @Query("DELETE FROM chat_post WHERE parent_id = :threadId")
    fun deleteThreadPost(threadId: Long)

    @Query("DELETE FROM chat_post WHERE post_id = :postId")
    fun deletePost(postId: Long)

    /**
     * Newest first. Ids with no row are simply absent from the list.
     */
    @Transaction
    @Query("SELECT * FROM chat_post WHERE post_id IN (:postIdList) ORDER BY created_time DESC")
    fun flowOnPostList(postIdList: List<Long>): Flow<List<ChatPostEntity>>

    /**
     * Returns rows in no guaranteed order, deleted ones included.
     */
    @Query("SELECT * FROM chat_post WHERE post_id IN (:postIdList)")
    fun getPostList(postIdList: List<Long>): List<ChatPostEntity>

    /**
     * Lists every post id newest first, deleted ones included.
     */
    @Query("SELECT post_id FROM chat_post ORDER BY created_time DESC")
    fun flowOnPostIdList(): Flow<List<Long>>

    /**
     * Oldest first. The filter does not look at parent_id.
     */
    @Transaction
    @Query("SELECT * FROM chat_post WHERE channel_id = :channelId AND created_flag AND failed_flag = 1 ORDER BY created_time ASC")
    fun observeOnFailedCommentPostList(channelId: Int): Observable<List<ChatPostEntity>>

    @Query("UPDATE chat_post SET reminder_at = :remindAt WHERE post_id = :postId")
    fun setPostReminder(postId: Long, remindAt: Long)

    @Query("DELETE FROM chat_post")
    suspend fun deleteAll()
}
