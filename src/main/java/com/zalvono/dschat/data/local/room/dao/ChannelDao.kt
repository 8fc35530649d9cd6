/*
 * Declares the Room queries and inserts for the chat_channel table: single lookups, reactive
 * streams, id listings, and set-based reads, deletes and updates. Inserts use REPLACE for both
 * local and remote channel entities. The default methods build on these. insertOrUpdateColumns and
 * replaceAllColumns pass per-channel change functions to internalUpsertColumns, which reads the
 * stored rows and writes the changed copies back. replaceAllColumns then collects the stored ids
 * absent from the map and hands them to a caller-supplied callback instead of deleting them
 * itself.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatChannelEntity
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import java.util.stream.Collectors

@Dao
interface ChannelDao {
    @Query("""
        SELECT *
        FROM chat_channel
        WHERE
            channel_id = :channelId
    """)
    fun getChannel(channelId : Int): ChatChannelEntity?

    @Query("""
        SELECT *
        FROM chat_channel
        WHERE
            channel_id = :channelId
    """)
    /**
     * Emits the row, or null when no channel has that id, and emits again whenever Room sees
     * chat_channel change.
     */
    fun observeOnChannel(channelId: Int): Observable<ChatChannelEntity?>

    @Query("""
        SELECT channel_id
        FROM chat_channel
    """)
    /**
     * Re-emits the full id list whenever chat_channel changes, so collectors see channels as they
     * are added or removed.
     */
    fun flowOnChannelIdList(): Flow<List<Int>>

    @Query("""
        SELECT *
        FROM chat_channel
        WHERE
            channel_id IN (:channelIdList)
    """)
    fun flowOnChannelList(
        channelIdList: List<Int>
    ): Flow<List<ChatChannelEntity>>

    @Query("""
        SELECT channel_id
        FROM chat_channel
    """)
    fun getChannelIdList(): List<Int>

    @Query("""
        SELECT channel_id
        FROM chat_channel
        WHERE
            channel_id NOT IN (:channelIdSet)
    """)
    /**
     * Returns stored ids that are absent from the given set; replaceAllColumns uses it to find
     * channels to drop.
     */
    fun getChannelIdListNotIn(
        channelIdSet: Set<Int>
    ): List<Int>

    @Query("""
        SELECT *
        FROM chat_channel
        WHERE
            channel_id IN (:channelIdSet)
    """)
    fun getChannelList(channelIdSet: Set<Int>): List<ChatChannelEntity>

    /**
     * The IN clause here holds a single team id, so it matches exactly that team.
     */
    @Query("""
        SELECT *
        FROM chat_channel
        WHERE
            team_id IN (:teamId)
    """)
    fun getChannelListByTeam(
        teamId: Long
    ): List<ChatChannelEntity>

    /**
     * REPLACE means a row with the same primary key is removed and the given entity is written in
     * its place, so every column takes the new values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(channel: ChatChannelEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAll(channel: List<ChatChannelEntity>)

    @Query("""
        DELETE
        FROM chat_channel
        WHERE
            channel_id IN (:channelIdSet)
    """)
    suspend fun deleteChannelSet(channelIdSet: Set<Int>)

    /**
     * Marks the channels as not joined but keeps their rows, unlike deleteChannelSet.
     */
    @Query("""
        UPDATE chat_channel
        SET
            is_joined = 0
        WHERE
            channel_id IN (:channelIdSet)
    """)
    fun leaveChannelSet(channelIdSet: Set<Int>)

    /**
     * Every key of the map is both looked up and passed to its own change function.
     */
    fun insertOrUpdateColumns(channelIdChangedMap: Map<Int, ((ChatChannelEntity) -> ChatChannelEntity)>) {
        internalUpsertColumns(
            insertOrUpdateChannelIdSet = channelIdChangedMap.keys,
            channelIdChangedMap = channelIdChangedMap,
        )
    }

    /**
     * Example: with stored ids 1, 2 and 3 and map keys 2 and 4, channel 2 is updated and 4 is
     * created from an empty channel. The callback then receives {1, 3}.
     */
    suspend fun replaceAllColumns(
        channelIdChangedMap: Map<Int, ((ChatChannelEntity) -> ChatChannelEntity)>,
        onDeleteChannelIdSet: suspend (Set<Int>) -> Unit
    ) {
        val insertOrUpdateChannelIdSet: Set<Int> = channelIdChangedMap.keys
        internalUpsertColumns(
            insertOrUpdateChannelIdSet = insertOrUpdateChannelIdSet,
            channelIdChangedMap = channelIdChangedMap,
        )
        val deleteChannelIdList: List<Int> = getChannelIdListNotIn(
            channelIdSet = insertOrUpdateChannelIdSet,
        )
        // Deletion is left to the callback, so the caller decides what to remove alongside these
        // channels.
        onDeleteChannelIdSet(deleteChannelIdList.toSet())
    }

    // Applies each change function to the stored channel (or an empty one) and saves the results.
    fun internalUpsertColumns(
        insertOrUpdateChannelIdSet: Set<Int>,
        channelIdChangedMap: Map<Int, ((ChatChannelEntity) -> ChatChannelEntity)>,
    ) {
        // Ids with no stored row are simply absent from this map, which triggers the empty-channel
        // fallback below.
        val channelMap: Map<Int, ChatChannelEntity> = getChannelList(
            channelIdSet = insertOrUpdateChannelIdSet,
        ).associateBy { it.channelId }
        // The change functions may run concurrently on different threads, though collecting into a
        // list keeps the key order.
        val channelList: List<ChatChannelEntity?> = channelIdChangedMap.keys
            .parallelStream()
            .map { channelId ->
                val channel: ChatChannelEntity = channelMap[channelId]
                    ?: ChatChannelEntity.createEmptyChannel(channelId)
                channelIdChangedMap[channelId]?.invoke(channel)
            }
            .collect(Collectors.toList())
        // A key whose function lookup yields null is skipped rather than written.
        insertOrUpdateAll(channelList.filterNotNull())
    }

    /**
     * Same REPLACE behaviour as insertOrUpdateAll, but for the remote channel entity type.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAllRemote(channelList: List<RemoteChatChannelEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateRemote(channel: RemoteChatChannelEntity)

    /**
     * Detaches every channel from the given tab by setting channel_tab_id to 0, leaving the rows
     * otherwise unchanged.
     */
    @Query("""
        UPDATE chat_channel
        SET
            channel_tab_id = 0
        WHERE
            channel_tab_id = :channelTabId
    """)
    suspend fun unbindChannelListFromTabId(channelTabId: Long)

    @Query("""
        DELETE
        FROM chat_channel
    """)
    suspend fun deleteAll()
}
