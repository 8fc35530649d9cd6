/*
 * Builds the card lists for three collection screens (bookmarked posts, reminders and scheduled
 * posts) and drives their refresh and paging. Each list comes from one post-list flow combined
 * with user, channel, team, bookmark, permission, license and channel-permission flows. Each
 * combined emission is mapped post by post into `Item` cards on the IO dispatcher. The `flowOn*`
 * methods collect the result in the view scope and push it to the MVP view. The `getCustom*`
 * methods instead return a StateFlow in a scope the caller supplies. Refresh and load-more run as
 * separately keyed jobs and report back only once the lifecycle owner is at least STARTED.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.CollectionListState
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.CollectionRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PostSchedule
import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import com.zalvono.dschat.data.model.collection.RemindPostModel
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.fragment.ICollectionCardInfoMvpView
import com.zalvono.dschat.ui.presenter.fragment.BaseFragmentPresenter
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * `Item` is the card type the attached view expects. Every built card is cast to it with `as?`, so
 * cards of another `CollectionCardInfo` subtype are silently dropped from the list. The lifecycle,
 * bookmark repository and collection repository are `internal`, so code elsewhere in the module
 * can reach them; the other dependencies stay private.
 */
@FragmentScope
class CollectionCardInfoFragmentPresenterHelper<Item : CollectionCardInfo> @Inject constructor(
    @ApplicationContext private val _context: Context,
    internal val _lifecycle: FragmentLifecycle,
    private val _userEntry: UserEntry,
    private val _channelEntry: ChannelEntry,
    private val _teamEntry: TeamEntry,
    private val _preferencesHelper: PreferencesHelper,
    private val _permissionRepository: PermissionRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    internal val _bookmarkRepository: BookmarkRepository,
    private val _spannableParser: SpannableParser,
    internal val _collectionRepository: CollectionRepository,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _channelNameHelper: ChannelNameHelper,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper,
) : BaseFragmentPresenter<ICollectionCardInfoMvpView<Item>>() {
    /**
     * Only `Loaded` states from the repository pass the filter, so loading or error states emit
     * nothing and the view keeps its last list. The total-count callback forwards each count to
     * `setBookmarkPostCount`. Admin-mention data and upload permission are fixed to null and false
     * here. The current `bookmarkId` is the only entry in `ignoredBookmarkIdSet`.
     */
    fun flowOnBookmarkCardInfoList(bookmarkId: Long) = internalFlowOnCardInfoList(
        postListFlowProvider = {
            _collectionRepository.getBookmarkPostListStateFlow(
                scope = _lifecycle.scope,
                bookmarkId = bookmarkId,
                onTotalCountRetrieved = { count -> setBookmarkPostCount(bookmarkId, count) },
            ).filterIsInstance<CollectionListState.Loaded<BookmarkPostModel>>()
                .map { it.itemList }
        },
        adminMentionBlockPairStateFlowProvider = {
            MutableStateFlow(null)
        },
        isHidePostUrlPreviewStateFlowProvider = {
            _permissionRepository.isHidePostUrlPreviewStateFlow
        },
        isAllowUploadStateFlowProvider = {
            MutableStateFlow(false)
        }
    ) { postList,
        userIdMap,
        channelIdMap,
        teamIdNameMap,
        allBookmarkList,
        _,
        isHidePostUrlPreview,
        _,
        licenseMap,
        _ ->

        getBookmarkCardInfoList(
            postList = postList,
            userIdMap = userIdMap,
            channelIdMap = channelIdMap,
            teamIdNameMap = teamIdNameMap,
            allBookmarkList = allBookmarkList,
            ignoredBookmarkIdSet = setOf(bookmarkId),
            isHidePostUrlPreview = isHidePostUrlPreview,
            licenseMap = licenseMap,
        )
    }

    /**
     * Same pipeline as the bookmark list, but it reads the reminder state flow, which has no
     * total-count callback. Cards are built through `getRemindCardInfoList`, so no
     * ignored-bookmark set is passed.
     */
    fun flowOnReminderCardInfoList() = internalFlowOnCardInfoList(
        postListFlowProvider = {
            _collectionRepository.getReminderPostListStateFlow(_lifecycle.scope)
                .filterIsInstance<CollectionListState.Loaded<RemindPostModel>>()
                .map { it.itemList }
        },
        adminMentionBlockPairStateFlowProvider = {
            MutableStateFlow(null)
        },
        isHidePostUrlPreviewStateFlowProvider = {
            _permissionRepository.isHidePostUrlPreviewStateFlow
        },
        isAllowUploadStateFlowProvider = {
            MutableStateFlow(false)
        }
    ) { postList,
        userIdMap,
        channelIdMap,
        teamIdNameMap,
        allBookmarkList,
        _,
        isHidePostUrlPreview,
        _,
        licenseMap,
        _ ->

        getRemindCardInfoList(
            postList = postList,
            userIdMap = userIdMap,
            channelIdMap = channelIdMap,
            teamIdNameMap = teamIdNameMap,
            allBookmarkList = allBookmarkList,
            isHidePostUrlPreview = isHidePostUrlPreview,
            licenseMap = licenseMap,
        )
    }

    /**
     * The schedule list flow is used as-is, with no `Loaded` filter. URL previews are never hidden
     * (fixed false). Admin-mention blocking and upload permission come from the permission
     * repository, and only this path hands the channel-permission map on to card creation.
     */
    fun flowOnSchedulePostCardInfoList() = internalFlowOnCardInfoList(
        postListFlowProvider = {
            _collectionRepository.getSchedulePostListFlow(_lifecycle.scope)
        },
        adminMentionBlockPairStateFlowProvider = {
            _permissionRepository.adminMentionBlockPairStateFlow
        },
        isHidePostUrlPreviewStateFlowProvider = {
            MutableStateFlow(false)
        },
        isAllowUploadStateFlowProvider = {
            _permissionRepository.isAllowUploadStateFlow
        }
    ) { postList,
        userIdMap,
        channelIdMap,
        teamIdNameMap,
        _,
        adminMentionBlockPair,
        _,
        isAllowUpload,
        licenseMap,
        channelPermissionMap ->

        getScheduleCardInfoList(
            postList = postList,
            userIdMap = userIdMap,
            channelIdMap = channelIdMap,
            teamIdNameMap = teamIdNameMap,
            channelPermissionMap = channelPermissionMap,
            adminMentionBlockPair = adminMentionBlockPair,
            isAllowUpload = isAllowUpload,
            licenseMap = licenseMap,
        )
    }

    /**
     * Unlike `flowOnBookmarkCardInfoList`, the posts come from the caller's flow and nothing is
     * pushed to the view. The caller gets a StateFlow bound to `scope`, or null when a source flow
     * cannot be created. `ignoredBookmarkIdSet` is passed through unchanged to each bookmark card.
     */
    suspend fun getCustomBookmarkCardInfoListFlow(
        scope: CoroutineScope,
        bookmarkPostListFlow: Flow<List<BookmarkPostModel>>,
        ignoredBookmarkIdSet: Set<Long>
    ): StateFlow<List<Item>>? {
        // Because `scope` belongs to the caller, the team map, bookmark list and final StateFlow
        // live as long as that scope, not as long as this helper's view job.
        return getCardInfoListStateFlow(
            scope = scope,
            postListFlowProvider = {
                bookmarkPostListFlow
            },
            adminMentionBlockPairStateFlowProvider = {
                MutableStateFlow(null)
            },
            isHidePostUrlPreviewStateFlowProvider = {
                _permissionRepository.isHidePostUrlPreviewStateFlow
            },
            isAllowUploadStateFlowProvider = {
                MutableStateFlow(false)
            },
            cardInfoListProvider = { postList,
                                     userIdMap,
                                     channelIdMap,
                                     teamIdNameMap,
                                     allBookmarkList,
                                     _,
                                     isHidePostUrlPreview,
                                     _,
                                     licenseMap,
                                     _ ->

                getBookmarkCardInfoList(
                    postList = postList,
                    userIdMap = userIdMap,
                    channelIdMap = channelIdMap,
                    teamIdNameMap = teamIdNameMap,
                    allBookmarkList = allBookmarkList,
                    ignoredBookmarkIdSet = ignoredBookmarkIdSet,
                    isHidePostUrlPreview = isHidePostUrlPreview,
                    licenseMap = licenseMap,
                )
            }
        )
    }

    /**
     * Caller-driven counterpart of `flowOnReminderCardInfoList`. It returns the reminder card
     * StateFlow in `scope`, or null, and never notifies the view itself.
     */
    suspend fun getCustomReminderCardInfoListFlow(
        scope: CoroutineScope,
        reminderPostListFlow: Flow<List<RemindPostModel>>
    ): StateFlow<List<Item>>? {
        return getCardInfoListStateFlow(
            scope = scope,
            postListFlowProvider = {
                reminderPostListFlow
            },
            adminMentionBlockPairStateFlowProvider = {
                MutableStateFlow(null)
            },
            isHidePostUrlPreviewStateFlowProvider = {
                _permissionRepository.isHidePostUrlPreviewStateFlow
            },
            isAllowUploadStateFlowProvider = {
                MutableStateFlow(false)
            },
            cardInfoListProvider = { postList,
                                     userIdMap,
                                     channelIdMap,
                                     teamIdNameMap,
                                     allBookmarkList,
                                     _,
                                     isHidePostUrlPreview,
                                     _,
                                     licenseMap,
                                     _ ->

                getRemindCardInfoList(
                    postList = postList,
                    userIdMap = userIdMap,
                    channelIdMap = channelIdMap,
                    teamIdNameMap = teamIdNameMap,
                    allBookmarkList = allBookmarkList,
                    isHidePostUrlPreview = isHidePostUrlPreview,
                    licenseMap = licenseMap,
                )
            }
        )
    }

    /**
     * Caller-driven counterpart of `flowOnSchedulePostCardInfoList`, with the same permission and
     * upload sources but the caller's post flow and scope.
     */
    suspend fun getCustomScheduleCardInfoListFlow(
        scope: CoroutineScope,
        schedulePostListFlow: Flow<List<PostSchedule>>
    ): StateFlow<List<Item>>? {
        return getCardInfoListStateFlow(
            scope = scope,
            postListFlowProvider = {
                schedulePostListFlow
            },
            adminMentionBlockPairStateFlowProvider = {
                _permissionRepository.adminMentionBlockPairStateFlow
            },
            isHidePostUrlPreviewStateFlowProvider = {
                MutableStateFlow(false)
            },
            isAllowUploadStateFlowProvider = {
                _permissionRepository.isAllowUploadStateFlow
            },
            cardInfoListProvider = { postList,
                                     userIdMap,
                                     channelIdMap,
                                     teamIdNameMap,
                                     _,
                                     adminMentionBlockPair,
                                     _,
                                     isAllowUpload,
                                     licenseMap,
                                     channelPermissionMap ->

                getScheduleCardInfoList(
                    postList = postList,
                    userIdMap = userIdMap,
                    channelIdMap = channelIdMap,
                    teamIdNameMap = teamIdNameMap,
                    channelPermissionMap = channelPermissionMap,
                    adminMentionBlockPair = adminMentionBlockPair,
                    isAllowUpload = isAllowUpload,
                    licenseMap = licenseMap,
                )
            }
        )
    }

    /**
     * Runs under the shared refresh job key. Besides reloading the posts, the repository's count
     * callback updates the stored bookmark post count.
     */
    fun refreshBookmarkPostList(
        bookmarkId: Long
    ) = internalRefreshList {
        _collectionRepository.refreshBookmarkPostList(bookmarkId) { count -> setBookmarkPostCount(bookmarkId, count) }
    }

    fun refreshReminderList() = internalRefreshList {
        _collectionRepository.refreshReminderPostList()
    }

    fun refreshSchedulePostList() = internalRefreshList {
        _collectionRepository.refreshSchedulePostList()
    }

    /**
     * `offset` is the paging anchor for bookmarks; the reminder and schedule variants anchor on an
     * id taken from the last card instead.
     */
    fun loadMoreBookmarkPostList(
        bookmarkId: Long,
        offset: Int
    ) = internalLoadMoreList(offset) {
        _collectionRepository.loadMoreBookmarkPostList(
            bookmarkId = bookmarkId,
            offset = it,
        ) { count -> setBookmarkPostCount(bookmarkId, count) }
    }

    /**
     * The given reminder card's `postId` is the anchor passed to the repository's load-more call.
     */
    fun loadMoreReminderList(
        reminderCardInfo: CollectionCardInfo.Reminder
    ) = internalLoadMoreList(reminderCardInfo.postId) {
        _collectionRepository.loadMoreReminderPostList(it)
    }

    /**
     * Scheduled posts page by the card's `cronjobId` rather than by a post id or an offset.
     */
    fun loadMoreSchedulePostList(
        schedulePostCardInfo: CollectionCardInfo.SchedulePost
    ) = internalLoadMoreList(schedulePostCardInfo.cronjobId) {
        _collectionRepository.loadMoreSchedulePostList(it)
    }

    // Returns null when one of the required source flows cannot be created.
    private suspend fun <AdminMentionBlockPair : Pair<Int, Set<Long>>?, P> getCardInfoListStateFlow(
        scope: CoroutineScope,
        postListFlowProvider: suspend () -> Flow<List<P>>,
        adminMentionBlockPairStateFlowProvider: suspend () -> StateFlow<AdminMentionBlockPair>,
        isHidePostUrlPreviewStateFlowProvider: suspend () -> StateFlow<Boolean>,
        isAllowUploadStateFlowProvider: suspend () -> StateFlow<Boolean>?,
        cardInfoListProvider: suspend (
            postList: List<P>,
            userIdMap: Map<Int, ChatUserEntity>,
            channelIdMap: Map<Int, ChatChannelEntity>,
            teamIdNameMap: Map<Long, String>,
            allBookmarkList: List<BookmarkInfo>,
            adminMentionBlockPair: AdminMentionBlockPair,
            isHidePostUrlPreview: Boolean,
            isAllowUpload: Boolean,
            licenseMap: Map<Long, ChatUserLicenseEntity>,
            channelPermissionMap: Map<Long, ChannelPermission>
        ) -> List<Item>
    ): StateFlow<List<Item>>? {
        // Arguments are evaluated left to right, so the user and channel flows are built before
        // the team StateFlow. If the team StateFlow cannot be created, the function returns null
        // at once and later providers are never called.
        val mapsFlow = combine(
            getUserIdMapFlow(),
            getChannelIdMapFlow(),
            getTeamIdNameMapFlow(scope) ?: return null
        ) { userIdMap, channelIdMap, teamIdNameMap ->
            Triple(userIdMap, channelIdMap, teamIdNameMap)
        }

        // `postListFlowProvider` is invoked before the bookmark StateFlow is requested. This means
        // a repository flow may already have been set up in `scope` even when a null bookmark flow
        // makes the function return null.
        val modelsFlow = combine(
            postListFlowProvider(),
            getBookmarkInfoListStateFlow(scope) ?: return null,
            adminMentionBlockPairStateFlowProvider()
        ) { postList, allBookmarkList, adminMentionBlockPair ->
            Triple(postList, allBookmarkList, adminMentionBlockPair)
        }

        // A null upload StateFlow aborts the whole build with null. Every caller in this class
        // supplies a non-null one.
        val flagsFlow = combine(
            isHidePostUrlPreviewStateFlowProvider(),
            isAllowUploadStateFlowProvider() ?: return null,
            getLicenseMapStateFlow(),
        ) { isHidePostUrlPreview, isAllowUpload, licenseMap ->
            Triple(isHidePostUrlPreview, isAllowUpload, licenseMap)
        }

        // The ten sources are grouped into three Triples plus the permission map because kotlinx
        // `combine` has typed overloads only up to five flows. Nothing is emitted until every
        // source has emitted once. After that, any change in any source rebuilds the whole card
        // list on IO. A failed `tryStateIn` yields null instead of a StateFlow.
        return combine(
            mapsFlow,
            modelsFlow,
            flagsFlow,
            _channelPermissionRepository.getChannelPermissionMapStateFlow()
        ) { (userIdMap, channelIdMap, teamIdNameMap),
            (postList, allBookmarkList, adminMentionBlockPair),
            (isHidePostUrlPreview, isAllowUpload, licenseMap),
            channelPermissionMap ->

            cardInfoListProvider(
                postList,
                userIdMap,
                channelIdMap,
                teamIdNameMap,
                allBookmarkList,
                adminMentionBlockPair,
                isHidePostUrlPreview,
                isAllowUpload,
                licenseMap,
                channelPermissionMap
            )
        }.flowOn(Dispatchers.IO).tryStateIn(scope).getOrNull()
    }

    /**
     * Shared driver for the three `flowOn*` methods. The StateFlow is built inside the launched
     * coroutine, so its upstream sharing ends with that job. Each emitted list goes to
     * `onCollectionCardInfoListRetrieved`, and emissions are skipped while `mMvpView` is null. A
     * null result means nothing is collected and the view receives no list.
     */
    private fun <P, AdminMentionBlockPair : Pair<Int, Set<Long>>?> internalFlowOnCardInfoList(
        postListFlowProvider: suspend () -> Flow<List<P>>,
        adminMentionBlockPairStateFlowProvider: suspend () -> StateFlow<AdminMentionBlockPair>,
        isHidePostUrlPreviewStateFlowProvider: suspend () -> StateFlow<Boolean>,
        isAllowUploadStateFlowProvider: suspend () -> StateFlow<Boolean>?,
        cardInfoListProvider: suspend (
            postList: List<P>,
            userIdMap: Map<Int, ChatUserEntity>,
            channelIdMap: Map<Int, ChatChannelEntity>,
            teamIdNameMap: Map<Long, String>,
            allBookmarkList: List<BookmarkInfo>,
            adminMentionBlockPair: AdminMentionBlockPair,
            isHidePostUrlPreview: Boolean,
            isAllowUpload: Boolean,
            licenseMap: Map<Long, ChatUserLicenseEntity>,
            channelPermissionMap: Map<Long, ChannelPermission>
        ) -> List<Item>
    ) {
        // All three `flowOn*` methods register under the same job key, so they share one slot for
        // the card-list collection.
        cancelAndSet(JOB_FLOW_CARD_INFO_LIST, _lifecycle.viewScope.launch {
            // `this` is the launched coroutine. Passing it as the scope ties every shared flow
            // created below to this job rather than to the whole view scope.
            getCardInfoListStateFlow(
                scope = this,
                postListFlowProvider = postListFlowProvider,
                adminMentionBlockPairStateFlowProvider = adminMentionBlockPairStateFlowProvider,
                isHidePostUrlPreviewStateFlowProvider = isHidePostUrlPreviewStateFlowProvider,
                isAllowUploadStateFlowProvider = isAllowUploadStateFlowProvider,
                cardInfoListProvider = cardInfoListProvider,
            )?.collectInLifecycle(_lifecycle.lifecycle) { cardInfoList ->
                mMvpView?.onCollectionCardInfoListRetrieved(cardInfoList)
            }
        })
    }

    /**
     * Keys users by `userId` for creator lookup. If two users share an id, `associateBy` keeps the
     * later one.
     */
    private suspend fun getUserIdMapFlow() = _userEntry.flowOnUserList()
        .map { userList -> userList.associateBy { it.userId } }
        .flowOn(Dispatchers.IO)

    /**
     * Channel ids are converted to Int to match the Int keys returned by the post selectors in
     * `createCardInfoList`.
     */
    private suspend fun getChannelIdMapFlow() = _channelEntry.flowOnChannelList()
        .map { channelList -> channelList.associateBy { it.channelId.toInt() } }
        .flowOn(Dispatchers.IO)

    /**
     * Maps team id to team name, keeping the last name for a repeated id. The map is shared as a
     * StateFlow in `scope`, and a failed `tryStateIn` gives null, which aborts
     * `getCardInfoListStateFlow`.
     */
    private suspend fun getTeamIdNameMapFlow(scope: CoroutineScope) = _teamEntry.flowOnTeamList()
        .map { teamList -> teamList.associate { it.teamId to it.name } }
        .flowOn(Dispatchers.IO)
        .tryStateIn(scope)
        .getOrNull()

    /**
     * Unwraps the repository's Result; a failure becomes null, which makes
     * `getCardInfoListStateFlow` return null.
     */
    private suspend fun getBookmarkInfoListStateFlow(scope: CoroutineScope) = _bookmarkRepository.
        getBookmarkInfoListStateFlow(scope).getOrNull()

    /**
     * Passed straight into the flags combine without a null check.
     */
    private suspend fun getLicenseMapStateFlow() = _licenseRepository.getUserLicenseMapStateFlow()

    /**
     * Runs the given repository refresh under the shared refresh job key, then tells the view
     * through `onRefreshCompleted`.
     */
    private fun internalRefreshList(refreshAction: suspend () -> Unit) {
        cancelAndSet(JOB_REFRESH_LIST, _lifecycle.viewScope.launch {
            refreshAction()
            // If this job was cancelled while `refreshAction` ran, this throws, so a refresh that
            // finished after cancellation does not report completion.
            ensureActive()

            // Suspends until the owner reaches STARTED, so the completion callback is never
            // delivered to a stopped view. If the owner is destroyed first, the block does not
            // run.
            _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                mMvpView?.onRefreshCompleted()
            }
        })
    }

    /**
     * `anchorId` is whatever the repository pages by (an offset, a post id or a cronjob id). The
     * action's Boolean result is handed to the view unchanged as `hasMoreOld`.
     */
    private fun <T> internalLoadMoreList(
        anchorId: T,
        loadMoreAction: suspend (T) -> Result<Boolean>
    ) {
        cancelAndSet(JOB_LOAD_MORE_LIST, _lifecycle.viewScope.launch {
            // The load runs before waiting on the lifecycle, so the fetch itself is not held back
            // while the fragment is below STARTED; only delivery of the result waits.
            val result = loadMoreAction(anchorId)

            _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                // Success reports the Boolean to `onLoadMoreCompleted`. Failure goes to `onError`,
                // and for cancellation it also rethrows.
                result.fold(
                    onSuccess = { hasMoreOld ->
                        mMvpView?.onLoadMoreCompleted(hasMoreOld)
                    },
                    onFailure = { e ->
                        mMvpView?.onError(e)

                        if (e is CancellationException) {
                            // Rethrowing keeps the coroutine cancelled instead of treating
                            // cancellation as a handled failure. The view has already received it
                            // through `onError` at this point.
                            throw e
                        }
                    }
                )
            }
        })
    }

    /**
     * Maps each post to at most one card and keeps the input order. The channel, team name and
     * channel permission are optional, but the creator is required. For example, a post whose
     * channel id is 7 with no channel 7 in the map still becomes a card, with a null channel, team
     * name "" and a null permission, provided its creator is found.
     */
    private suspend fun <T> createCardInfoList(
        postList: List<T>,
        userIdMap: Map<Int, ChatUserEntity>,
        channelIdMap: Map<Int, ChatChannelEntity>,
        teamIdNameMap: Map<Long, String>,
        channelPermissionMap: Map<Long, ChannelPermission> = emptyMap(),
        channelIdSelector: (T) -> Int?,
        creatorIdSelector: (T) -> Int?,
        createCardInfoInstance: suspend (
            user: ChatUserEntity,
            post: T,
            channel: ChatChannelEntity?,
            teamName: String,
            channelPermission: ChannelPermission?
        ) -> Item?
    ): List<Item> = postList
        .mapNotNull { post ->
            val channel = channelIdMap[channelIdSelector(post)]
            // The team name falls back to "" when there is no channel, no team id, or no entry for
            // that team.
            val teamName = channel?.teamId?.let { teamId ->
                teamIdNameMap[teamId]
            } ?: ""
            // A post whose creator id is null or absent from `userIdMap` produces no card at all.
            val user = userIdMap[creatorIdSelector(post)] ?: return@mapNotNull null

            // A null from the factory (for example a failed `as? Item` cast) also drops the post.
            // The permission is looked up with the channel id as Long, matching the permission
            // map's key type.
            createCardInfoInstance(
                user,
                post,
                channel,
                teamName,
                channel?.let { channelPermissionMap[it.channelId.toLong()] }
            )
        }

    /**
     * Bookmark cards ignore the channel-permission argument, and the map keeps its empty default.
     * `ignoredBookmarkIdSet` and `allBookmarkList` go to `Bookmark.newInstance` as given.
     */
    private suspend fun getBookmarkCardInfoList(
        postList: List<BookmarkPostModel>,
        userIdMap: Map<Int, ChatUserEntity>,
        channelIdMap: Map<Int, ChatChannelEntity>,
        teamIdNameMap: Map<Long, String>,
        allBookmarkList: List<BookmarkInfo>,
        ignoredBookmarkIdSet: Set<Long>,
        isHidePostUrlPreview: Boolean,
        licenseMap: Map<Long, ChatUserLicenseEntity>
    ) = createCardInfoList(

        postList = postList,
        userIdMap = userIdMap,
        channelIdMap = channelIdMap,
        teamIdNameMap = teamIdNameMap,
        channelIdSelector = { it.channelId },
        creatorIdSelector = { it.creatorId },
        createCardInfoInstance = { user, post, channel, teamName, _ ->
            CollectionCardInfo.Bookmark.newInstance(
                context = _context,
                post = post,
                userIdMap = userIdMap,
                user = user,
                channel = channel,
                teamName = teamName,
                preferencesHelper = _preferencesHelper,
                channelNameHelper = _channelNameHelper,
                spannableParser = _spannableParser,
                allBookmarkList = allBookmarkList,
                ignoredBookmarkIdSet = ignoredBookmarkIdSet,
                isHidePostUrlPreview = isHidePostUrlPreview,
                userStatusHelper = _userStatusHelper,
                licenseMap = licenseMap,
            ) as? Item
        }
    )

    /**
     * Builds reminder cards from the same lookups as bookmark cards, minus the ignored-bookmark
     * set. `licenseMap` is typed by `ILicenseType`, and callers pass the repository's
     * `ChatUserLicenseEntity` map into it.
     */
    private suspend fun getRemindCardInfoList(
        postList: List<RemindPostModel>,
        userIdMap: Map<Int, ChatUserEntity>,
        channelIdMap: Map<Int, ChatChannelEntity>,
        teamIdNameMap: Map<Long, String>,
        allBookmarkList: List<BookmarkInfo>,
        isHidePostUrlPreview: Boolean,
        licenseMap: Map<Long, ILicenseType>
    ) = createCardInfoList(

        postList = postList,
        userIdMap = userIdMap,
        channelIdMap = channelIdMap,
        teamIdNameMap = teamIdNameMap,
        channelIdSelector = { it.channelId },
        creatorIdSelector = { it.creatorId },
        createCardInfoInstance = { user, post, channel, teamName, _ ->
            CollectionCardInfo.Reminder.newInstance(
                context = _context,
                post = post,
                userIdMap = userIdMap,
                user = user,
                channel = channel,
                teamName = teamName,
                preferencesHelper = _preferencesHelper,
                channelNameHelper = _channelNameHelper,
                spannableParser = _spannableParser,
                allBookmarkList = allBookmarkList,
                isHidePostUrlPreview = isHidePostUrlPreview,
                userStatusHelper = _userStatusHelper,
                licenseMap = licenseMap,
            ) as? Item
        }
    )

    /**
     * The creator selector ignores the post and always returns `_preferencesHelper.myUserId`, so
     * every scheduled card is attributed to the current user. If that id is missing from
     * `userIdMap`, every post is dropped and the list is empty. This is the only builder that uses
     * the per-channel permission.
     */
    private suspend fun getScheduleCardInfoList(
        postList: List<PostSchedule>,
        userIdMap: Map<Int, ChatUserEntity>,
        channelIdMap: Map<Int, ChatChannelEntity>,
        teamIdNameMap: Map<Long, String>,
        channelPermissionMap: Map<Long, ChannelPermission>,
        adminMentionBlockPair: Pair<Int, Set<Long>>,
        isAllowUpload: Boolean,
        licenseMap: Map<Long, ILicenseType>
    ) = createCardInfoList(

        postList = postList,
        userIdMap = userIdMap,
        channelIdMap = channelIdMap,
        teamIdNameMap = teamIdNameMap,
        channelPermissionMap = channelPermissionMap,
        channelIdSelector = { it.channelId },
        creatorIdSelector = { _preferencesHelper.myUserId },
        createCardInfoInstance = { user, post, channel, teamName, channelPermission ->
            CollectionCardInfo.SchedulePost.newInstance(
                context = _context,
                post = post,
                userIdMap = userIdMap,
                user = user,
                channel = channel,
                channelPermission = channelPermission,
                teamName = teamName,
                preferencesHelper = _preferencesHelper,
                channelNameHelper = _channelNameHelper,
                channelPostPermissionHelper = _channelPostPermissionHelper,
                adminMentionBlockPair = adminMentionBlockPair,
                spannableParser = _spannableParser,
                isAllowUpload = isAllowUpload,
                userStatusHelper = _userStatusHelper,
                licenseMap = licenseMap,
            ) as? Item
        }
    )

    /**
     * Job keys handed to `cancelAndSet`. Each kind of work has its own key, so a refresh and a
     * load-more are registered separately.
     */
    companion object {
        // Shared by all three `flowOn*` methods through `internalFlowOnCardInfoList`.
        private const val JOB_FLOW_CARD_INFO_LIST = "flow_card_info_list"
        // Used by every refresh method through `internalRefreshList`.
        private const val JOB_REFRESH_LIST = "refresh_list"
        // Used by every load-more method through `internalLoadMoreList`.
        private const val JOB_LOAD_MORE_LIST = "load_more_list"
    }
}
