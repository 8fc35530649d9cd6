/*
 * Drives the search screen: it streams the saved search history and the results of one chosen
 * search to the view, and writes changes to that history. Both stream methods turn team, bookmark
 * and similar sources into state flows scoped to the launched coroutine, merge them with combine
 * on Dispatchers.IO, and deliver only while the fragment lifecycle allows it through
 * collectInLifecycle. Channels, users and teams are looked up through id maps rebuilt on each
 * upstream emission. Every launch is passed to cancelAndSet under its own key, with streams in the
 * view scope and history writes in the fragment scope.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.entry.SearchEntry
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.account.repository.SearchRepository
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.fragment.ISearchMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * View callbacks go through mMvpView with a safe call, so a detached view just drops the update.
 */
class SearchPresenter @Inject constructor(
    @ApplicationContext internal val _context: Context,
    private val _lifecycle: FragmentLifecycle,
    private val _userEntry: UserEntry,
    private val _teamEntry: TeamEntry,
    private val _searchEntry: SearchEntry,
    private val _channelEntry: ChannelEntry,
    private val _searchRepository: SearchRepository,
    private val _bookmarkRepository: BookmarkRepository,
    internal val _preferencesHelper: PreferencesHelper,
    private val _permissionRepository: PermissionRepository,
    internal val _spannableParser: SpannableParser,
    private val _licenseRepository: LicenseRepository,
    internal val _userStatusHelper: UserStatusHelper,
    internal val _channelNameHelper: ChannelNameHelper
) : BaseFragmentPresenter<ISearchMvpView>(), IRxDisposable by RxDisposableProvider() {

    /**
     * Job keys handed to cancelAndSet; the two result keys are public, the rest stay private.
     */
    companion object {
        private const val QUERY_HISTORY_LIMIT = 20
        private const val JOB_FLOW_SEARCH_LIST = "flow_search_list"
        private const val JOB_DELETE_SEARCH = "delete_search"
        private const val JOB_DELETE_ALL_SEARCH = "delete_all_search"
        private const val JOB_SET_SEARCH = "set_search"

        const val JOB_FLOW_SEARCH_RESULT_LIST = "flow_search_result_list"
        const val JOB_LOAD_MORE_RESULT_LIST = "load_more_result_list"
    }

    /**
     * Streams the saved searches, each resolved against current channels, teams and users, to
     * onSearchListRetrieved. If the team map or the combined flow cannot become a state flow, the
     * launch ends without delivering anything.
     */
    fun flowOnSearchList() {
        cancelAndSet(JOB_FLOW_SEARCH_LIST, _lifecycle.viewScope.launch {
            val sortedSearchListFlow = getSortedSearchListMap()
            val channelListFlow = getChannelListStateFlow()
            val teamIdNameMapStateFlow = getTeamIdNameMapStateFlow(this@launch) ?: return@launch
            val userIdSpecialMapFlow = getUserListStateFlow()
            combine(
                sortedSearchListFlow,
                channelListFlow,
                teamIdNameMapStateFlow,
                userIdSpecialMapFlow
            ) { searchList, channelList, teamIdNameMap, userIdSpecialMap ->
                //update search name list
                channelList.forEach { channel ->
                    channel.teamName = teamIdNameMap[channel.teamId] ?: ""
                    // Channel entities are mutated in place with their team name (an empty string
                    // when the team id is missing from the map) and their member users before any
                    // search reads them.
                    channel.loadMemberUserList(userIdSpecialMap)
                }
                // If two channels share an id, associateBy keeps the later one.
                val channelIdMap = channelList.associateBy { it.channelId }
                searchList.map { search ->
                    search.updateSearchAttribute(channelIdMap, userIdSpecialMap)
                }
            }.flowOn(Dispatchers.IO)
                .tryStateIn(this@launch)
                .getOrNull()
                ?.collectInLifecycle(_lifecycle.lifecycle) { searchList ->
                    if (searchList == null) return@collectInLifecycle
                    // Null state values are skipped just above, so the view only ever receives a
                    // built list.
                    mMvpView?.onSearchListRetrieved(searchList)
                }
        })
    }

    /**
     * Streams result cards for one search. Team names, users and channels form one triple; the
     * repository's result list, bookmarks and the hide-URL-preview flag form another; the user
     * license map is the third input, and an emission from any of them rebuilds the cards.
     */
    fun flowOnSearchResultList(search: ChatSearchEntity) {
        cancelAndSet(JOB_FLOW_SEARCH_RESULT_LIST, _lifecycle.viewScope.launch {
            val teamIdNameMapStateFlow = getTeamIdNameMapStateFlow(this@launch) ?: return@launch
            val userIdMapFlow = getUserIdMapFlow()
            val channelIdMapFlow = getChannelIdMapFlow()
            val databaseDataFlow =
                combine(
                    teamIdNameMapStateFlow,
                    userIdMapFlow,
                    channelIdMapFlow
                ) { teamIdNameMap, userIdMap, channelIdMap ->
                    Triple(teamIdNameMap, userIdMap, channelIdMap)
                }

            val searchResultListFlow = _searchRepository.getSearchResultListFlow(this, search)

            // A null here ends the job with nothing shown, even though the result flow has already
            // been requested above.
            val bookmarkInfoListStateFlow =
                getBookmarkInfoListStateFlow(this@launch) ?: return@launch
            val isHidePostUrlPreviewStateFlow =
                _permissionRepository.isHidePostUrlPreviewStateFlow
            val androidSdkConfig = combine(
                searchResultListFlow,
                bookmarkInfoListStateFlow,
                isHidePostUrlPreviewStateFlow
            ) { searchResultList, bookmarkInfoList, isHidePostUrlPreview ->
                Triple(searchResultList, bookmarkInfoList, isHidePostUrlPreview)
            }
            val licenseStateFlow = _licenseRepository.getUserLicenseMapStateFlow()
            // Maps, result payload and license map reach SearchResultCardFunction in that order,
            // and SearchResultListCollector receives its output.
            combine(
                databaseDataFlow,
                androidSdkConfig,
                licenseStateFlow
            ) { maps, postPayload, userLicenseMap ->
                // One card per result post, with its author, channel, team, bookmarks and seat state.
                SearchResultCardFunction(this@SearchPresenter)(maps, postPayload, userLicenseMap)
            }.flowOn(Dispatchers.IO)
                .collectInLifecycle(_lifecycle.lifecycle, collector = SearchResultListCollector(this@SearchPresenter))
        })
    }

    /**
     * Asks the repository for the page starting at offset and reports only completion or the
     * error; the loaded rows themselves are not passed to the view here.
     */
    fun loadMoreSearchResultList(search: ChatSearchEntity, offset: Int) {
        cancelAndSet(JOB_LOAD_MORE_RESULT_LIST, _lifecycle.viewScope.launch {
            val result = _searchRepository.loadMoreSearchResultList(search, offset)
            // Throws if the job was cancelled during the load, so a superseded request reports
            // nothing.
            ensureActive()
            // Suspends until the fragment is at least STARTED before touching the view, and throws
            // instead if the lifecycle is destroyed first.
            _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                result.onSuccess {
                    mMvpView?.onSearchResultLoadMoreCompleted()
                }.onFailure { e ->
                    mMvpView?.onError(e)
                }
            }
        })
    }

    private val selfId: Int get() = _preferencesHelper.myUserId

    private val preferFormat: PreferUsernameFormat get() = _preferencesHelper.preferUsernameFormat

    // Resolves the channel and user ids of a search into display names and drops unknown channels
    internal fun ChatSearchEntity.updateSearchAttribute(
        channelIdMap: Map<Int, ChatChannelEntity>,
        userIdMap: Map<Int, ChatUserEntity>
    ): ChatSearchEntity {
        // Unknown channel ids are dropped here, and this filtered list drives both the names and
        // the ids written back. Example: inChannelIdList [3, 7] with only channel 3 in the map
        // gives one name and ids [3].
        val inChannelList = inChannelIdList.mapNotNull { channelIdMap[it] }
        inChannelNameList = inChannelList.map { channel ->
            _channelNameHelper.displayNameInAllCases(
                channel,
                _preferencesHelper.myUserId,
                _preferencesHelper.preferUsernameFormat
            ).toString()
        }

        // Users missing from the map are left out, so these name lists can be shorter than their
        // id lists.
        fromUserNameList = fromUserIdList.mapNotNull { userIdMap[it]?.displayName }

        mentionNameList = mentionIdList.mapNotNull { userIdMap[it]?.displayName }

        // The receiver's name lists were set in place above; what comes back is the result of
        // updateInChannelIdList with only the resolved ids.
        return updateInChannelIdList(inChannelList.map { it.channelId })
    }

    /**
     * Highest _id first: ids 5, 9, 2 come out as 9, 5, 2.
     */
    private suspend fun getSortedSearchListMap(): Flow<List<ChatSearchEntity>> =
        _searchEntry.flowOnSearchList().map { searchList ->
            searchList.sortedByDescending { search -> search._id }
        }

    private suspend fun getChannelIdMapFlow(): Flow<Map<Int, ChatChannelEntity>> =
        _channelEntry.flowOnChannelList().map { channelList ->
            channelList.associateBy { channel -> channel.channelId }
        }

    /**
     * toList gives each emission a new list object holding the same channel entities, which the
     * search-list stream then mutates.
     */
    private suspend fun getChannelListStateFlow(): Flow<List<ChatChannelEntity>> =
        _channelEntry.flowOnChannelList().map { channelList -> channelList.toList() }

    private suspend fun getUserIdMapFlow(): Flow<Map<Int, ChatUserEntity>> =
        _userEntry.flowOnUserList().map { userList ->
            userList.associateBy { user -> user.userId }
        }

    /**
     * Re-emits only when the ordered list of concatName values changes, so edits to other user
     * fields do not rebuild the search list; getUserIdMapFlow has no such filter.
     */
    private suspend fun getUserListStateFlow(): Flow<Map<Int, ChatUserEntity>> =
        _userEntry.flowOnUserList().distinctUntilChangedBy { it.map { userEntity -> userEntity.concatName } }
            .map { userList -> userList.associateBy { user -> user.userId } }

    /**
     * Team ids are widened to Long to match the channel team ids used as lookup keys, so team 4
     * becomes key 4L. Returns null when tryStateIn fails in the given scope.
     */
    private suspend fun getTeamIdNameMapStateFlow(scope: CoroutineScope): StateFlow<Map<Long, String>>? =
        _teamEntry.flowOnTeamList().map { teamList ->
            teamList.associate { team -> team.teamId.toLong() to team.name }
        }.tryStateIn(scope).getOrNull()

    /**
     * Unwraps the repository result, giving null on failure so the caller can stop its launch.
     */
    private suspend fun getBookmarkInfoListStateFlow(scope: CoroutineScope): StateFlow<List<BookmarkInfo>>? =
        _bookmarkRepository.getBookmarkInfoListStateFlow(scope).getOrNull()

    /**
     * History writes run in _lifecycle.scope rather than the viewScope used by the streams, each
     * under its own key.
     */
    fun setSearch(search: ChatSearchEntity) {
        cancelAndSet(JOB_SET_SEARCH, _lifecycle.scope.launch {
            _searchEntry.setSearch(search)
        })
    }

    /**
     * Removes one saved search under the delete key, separate from the set key.
     */
    fun deleteSearch(search: ChatSearchEntity) {
        cancelAndSet(JOB_DELETE_SEARCH, _lifecycle.scope.launch {
            _searchEntry.deleteSearch(search)
        })
    }

    /**
     * Clears the whole saved history under its own key, apart from single deletes.
     */
    fun deleteAllSearchList() {
        cancelAndSet(JOB_DELETE_ALL_SEARCH, _lifecycle.scope.launch {
            _searchEntry.deleteAllSearchList()
        })
    }
}
