/*
 * Wraps the database helper's live user, team, channel, post, sticker and search queries in shared
 * flows that are built once per instance and then reused. Each getter returns its cached flow at
 * once if it exists; otherwise it takes that flow's own mutex, checks again, and only then builds
 * and stores the flow. Every flow collects the database on Dispatchers.IO, is shared in App.SCOPE,
 * replays the latest list to new subscribers, and follows the same start and stop rule.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.App
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Receives flows from the DatabaseHelper layer and converts them to cached shared flows
 */
@UserScope
class FlowCachedEntry @Inject constructor(
    private val _databaseHelper: DatabaseHelper
) {
    companion object {
        private val TAG = FlowCachedEntry::class.simpleName ?: ""
        private val FLOW_TIMEOUT = 5.toDuration(DurationUnit.SECONDS)
        /**
         * The upstream query starts with the first subscriber and stops 5000 ms after the last one
         * leaves, so a quick resubscribe (such as a screen rotation) reuses the running query. The
         * default replay expiry keeps the last list cached after the stop.
         */
        private val SHARE_RULE = SharingStarted.WhileSubscribed(FLOW_TIMEOUT.inWholeMilliseconds)
    }

    /**
     * Each field stays null until its getter first runs and is never cleared here, so one instance
     * hands out the same SharedFlow for its whole life.
     */
    private var _userShareFlow: SharedFlow<List<ChatUserEntity>>? = null
    private var _teamListShareFlow: SharedFlow<List<ChatTeamEntity>>? = null
    private var _channelListShareFlow: SharedFlow<List<ChatChannelEntity>>? = null
    private var _postListShareFlow: SharedFlow<List<ChatPostEntity>>? = null
    private var _stickerListShareFlow: SharedFlow<List<ChatStickerEntity>>? = null
    private var _searchListShareFlow: SharedFlow<List<ChatSearchEntity>>? = null
    /**
     * One mutex per flow, so building one flow never waits on another flow's lock.
     */
    private val _userMutex: Mutex = Mutex()
    private val _teamMutex: Mutex = Mutex()
    private val _channelMutex: Mutex = Mutex()
    private val _postMutex: Mutex = Mutex()
    private val _stickerMutex: Mutex = Mutex()
    private val _searchMutex: Mutex = Mutex()

    suspend fun flowOnUserList(): SharedFlow<List<ChatUserEntity>> {
        // Fast path: once the flow exists, callers get it without suspending on the mutex.
        if (_userShareFlow != null) {
            return _userShareFlow!!
        }
        return _userMutex.withLock {
            // Checked again under the lock because two callers can both see null above. The second
            // one to get the lock finds the stored flow instead of starting a second upstream
            // collection.
            _userShareFlow ?: run {
                // flowOn moves the database collection off the caller's dispatcher. Sharing in
                // App.SCOPE ties the flow's life to that scope rather than to the first caller's
                // coroutine.
                val flow = _databaseHelper.flowOnUserList()
                    .flowOn(Dispatchers.IO)
                    .shareIn(
                        scope = App.SCOPE,
                        started = SHARE_RULE,
                        replay = 1,
                    )
                // Stored while the lock is still held, so any caller waiting on the mutex sees it
                // on its re-check.
                _userShareFlow = flow
                flow
            }
        }
    }

    /**
     * Same double-checked build as flowOnUserList, guarded by _teamMutex and cached in
     * _teamListShareFlow.
     */
    suspend fun flowOnTeamList(): SharedFlow<List<ChatTeamEntity>> {
        if (_teamListShareFlow != null) {
            return _teamListShareFlow!!
        }
        return _teamMutex.withLock {
            _teamListShareFlow ?: run {
                val flow = _databaseHelper.flowOnTeamList()
                    .flowOn(Dispatchers.IO)
                    .shareIn(
                        scope = App.SCOPE,
                        started = SHARE_RULE,
                        replay = 1,
                    )
                _teamListShareFlow = flow
                flow
            }
        }
    }

    /**
     * Same pattern for channels, guarded by _channelMutex.
     */
    suspend fun flowOnChannelList(): SharedFlow<List<ChatChannelEntity>> {
        if (_channelListShareFlow != null) {
            return _channelListShareFlow!!
        }
        return _channelMutex.withLock {
            _channelListShareFlow ?: run {
                val flow = _databaseHelper.flowOnChannelList()
                    .flowOn(Dispatchers.IO)
                    .shareIn(
                        scope = App.SCOPE,
                        started = SHARE_RULE,
                        replay = 1,
                    )
                _channelListShareFlow = flow
                flow
            }
        }
    }

    /**
     * Same pattern for posts, guarded by _postMutex.
     */
    suspend fun flowOnPostList(): SharedFlow<List<ChatPostEntity>> {
        if (_postListShareFlow != null) {
            return _postListShareFlow!!
        }
        return _postMutex.withLock {
            _postListShareFlow ?: run {
                val flow = _databaseHelper.flowOnPostList()
                    .flowOn(Dispatchers.IO)
                    .shareIn(
                        scope = App.SCOPE,
                        started = SHARE_RULE,
                        replay = 1,
                    )
                _postListShareFlow = flow
                flow
            }
        }
    }

    /**
     * Same pattern for stickers, guarded by _stickerMutex.
     */
    suspend fun flowOnStickerList(): SharedFlow<List<ChatStickerEntity>> {
        if (_stickerListShareFlow != null) {
            return _stickerListShareFlow!!
        }
        return _stickerMutex.withLock {
            _stickerListShareFlow ?: run {
                val flow = _databaseHelper.flowOnStickerList()
                    .flowOn(Dispatchers.IO)
                    .shareIn(
                        scope = App.SCOPE,
                        started = SHARE_RULE,
                        replay = 1,
                    )
                _stickerListShareFlow = flow
                flow
            }
        }
    }

    /**
     * Same pattern for search entries, guarded by _searchMutex.
     */
    suspend fun flowOnSearchList(): SharedFlow<List<ChatSearchEntity>> {
        if (_searchListShareFlow != null) {
            return _searchListShareFlow!!
        }
        return _searchMutex.withLock {
            _searchListShareFlow ?: run {
                val flow = _databaseHelper.flowOnSearchList()
                    .flowOn(Dispatchers.IO)
                    .shareIn(
                        scope = App.SCOPE,
                        started = SHARE_RULE,
                        replay = 1,
                    )
                _searchListShareFlow = flow
                flow
            }
        }
    }
}
