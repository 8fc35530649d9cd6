/*
 * Loads and stores the signed-in user's account data from the server's web APIs, using both RxJava
 * observables and coroutines. Most fetches look up API paths in the API manager, send a request,
 * validate the reply and write it to preferences, the database or repositories. The bulk initial
 * load runs user, team, channel, sticker, bookmark, channel-tab and group fetches in parallel
 * inside a supervisor scope. It then runs the permission fetch and reports every failed API name
 * together in one exception. The API info query that fills the API manager must succeed before any
 * lookup here can find a path.
 */
package com.zalvono.dschat.data.account

import android.util.Log

import com.google.gson.Gson
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.account.entry.BookmarkEntry
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.entry.ChannelTabEntry
import com.zalvono.dschat.data.account.entry.CompoundEntry
import com.zalvono.dschat.data.account.entry.DownloadCacheEntry
import com.zalvono.dschat.data.account.entry.GroupEntry
import com.zalvono.dschat.data.account.entry.PairEntry
import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.account.entry.SearchEntry
import com.zalvono.dschat.data.account.entry.SocketEntry
import com.zalvono.dschat.data.account.entry.StickerEntry
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.account.entry.UploadedFileEntry
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.ChannelRepository
import com.zalvono.dschat.data.account.repository.ChannelTabRepository
import com.zalvono.dschat.data.account.repository.GroupRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.exception.FetchInitDataException
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.model.Api
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ApiInfo
import com.zalvono.dschat.data.remote.api.ChatAdminSetting
import com.zalvono.dschat.data.remote.api.ChatPermission
import com.zalvono.dschat.data.remote.api.ChatSticker
import com.zalvono.dschat.data.remote.api.ChatTeam
import com.zalvono.dschat.data.remote.api.ChatUser
import com.zalvono.dschat.data.remote.api.CoreDesktopTimeout
import com.zalvono.dschat.data.remote.api.EntryRequest
import com.zalvono.dschat.data.remote.api.MeetAdminSettings
import com.zalvono.dschat.data.vo.chat.AdminSettingVo
import com.zalvono.dschat.data.vo.chat.PermissionGetByUserVo
import com.zalvono.dschat.data.vo.chat.UserLoginVo
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.LoggerUtil

import io.reactivex.Observable

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * AccountManager
 *
 * Manages account-related data and API operations.
 */
@UserScope
class AccountManager @Inject constructor(
    @UserCoroutineScope internal val _userCoroutineScope: CoroutineScope,
    private val _webApiService: WebApiService,
    private val _apiManager: ApiManager,
    internal val _databaseHelper: DatabaseHelper,
    internal val _preferencesRepository: PreferencesRepository,
    internal val _adminSettingPreferencesHelper: AdminSettingPreferencesHelper,
    private val _meetAdminSettingPreferencesHelper: MeetAdminSettingPreferencesHelper,
    private val _bookmarkRepository: BookmarkRepository,
    internal val _channelTabRepository: ChannelTabRepository,
    internal val _groupRepository: GroupRepository,
    internal val _licenseRepository: LicenseRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    internal val _channelRepository: ChannelRepository,
    internal val _spannableParser: SpannableParser,
    private val _gson: Gson,
    val uploadedFileEntry: UploadedFileEntry,
    val userEntry: UserEntry,
    val channelEntry: ChannelEntry,
    val channelTabEntry: ChannelTabEntry,
    val bookmarkEntry: BookmarkEntry,
    val postEntry: PostEntry,
    val stickerEntry: StickerEntry,
    val searchEntry: SearchEntry,
    val socketEntry: SocketEntry,
    val pairEntry: PairEntry,
    val teamEntry: TeamEntry,
    val compoundEntry: CompoundEntry,
    val downloadCacheEntry: DownloadCacheEntry,
    val groupEntry: GroupEntry
) {

    /**
     * Fills the API manager with every entry the query endpoint returns; the other methods depend
     * on this, because they read paths from that manager.
     */
    fun fetchQueryAll(): Observable<Boolean> {
        return _webApiService.sendApiInfo("query.cgi", ApiInfo.queryAll(ApiInfo.VERSION_1)).map {
            // validate logs through the callback on failure, and its data is passed to putAll as
            // returned, without a null check here.
            _apiManager.putAll(it.validate("query.cgi") { ex ->
                LoggerUtil.e("$TAG ${::fetchQueryAll} failed ", ex)
            }.data)
            // The emitted Boolean is the reply's own success flag, not a check that any APIs were
            // stored.
            it.isSucceed
        }
    }
    
    /**
     * Sends one compound request that bundles user login and admin-setting get, then saves the
     * login identity and the admin settings from the two sub-results.
     */
    fun fetchUserLoginAdminCompound(): Observable<Boolean> {
        // Every named API must exist; if any lookup fails, the observable errors before a request
        // is sent.
        val apiList = _apiManager.getApis(
            "SYNO.Entry.Request",
            "SYNO.ChatPlus.User",
            "SYNO.ChatPlus.Admin.Setting"
        ).getOrElse { return Observable.error(it) }

        // Only the first API's path is used, since both sub-requests go through that entry
        // endpoint.
        val api = apiList[0]
        // The order of sub-requests fixes the order of results: index 0 is login and index 1 is
        // admin settings, which the destructuring below relies on.
        val subApiCompound = ChatUser.login(ChatUser.VERSION_1)
            .plus(ChatAdminSetting.get(ChatAdminSetting.VERSION_1))

        return _webApiService.sendEntryRequestApiCompound(api.path, EntryRequest.request(EntryRequest.VERSION_2, subApiCompound))
            .map {
                val data = it.validate("SYNO.Entry.Request") { throwable ->
                    Log.e(TAG, "fetchUserLoginAdminCompound() failed: ", throwable)
                }.data
                // Destructuring a List calls get(0) and get(1), so a result list with fewer than
                // two entries throws and the observable emits an error.
                data?.resultList?.let { entryList ->
                    val (userLoginJson, adminSettingJson) = entryList

                    val userLoginVo = _gson.fromJson(userLoginJson, UserLoginVo::class.java)
                    // Login data is stored first; if it throws, admin settings are never applied.
                    setUserLoginData(userLoginVo)
                    val adminSettingVo = _gson.fromJson(adminSettingJson, AdminSettingVo::class.java)
                    setAdminSetting(adminSettingVo)

                    // A null data or result list reaches the elvis throw below, which map turns
                    // into an onError signal.
                    it.isSucceed
                } ?: throw NullPointerException("Entry request data is null")
            }
    }

    /**
     * Wraps the whole fetch in a Result, so callers get a failure value instead of an exception,
     * except on cancellation.
     */
    suspend fun fetchAndSaveMeetAdminSettings(): Result<Unit> = try {
        // getOrThrow rethrows a missing-API failure, and the catch below turns it into
        // Result.failure.
        val api = _apiManager.getApis("SYNO.Meet.Admin.Settings").getOrThrow()[0]
        val meetAdminSettingObservable = _webApiService
            .sendMeetAdminSettingsApi(api.path, MeetAdminSettings.get(MeetAdminSettings.VERSION_1))
        // blockingFirst blocks its thread until the first item or error arrives, so it is moved
        // onto the IO dispatcher.
        val meetAdminSettingVo = withContext(Dispatchers.IO) {
            meetAdminSettingObservable.blockingFirst()
        }
        val data = meetAdminSettingVo.validate("SYNO.Meet.Admin.Settings") {
            Log.e(TAG, "fetchAndSaveMeetAdminSettings failed: ", it)
        }.data
        // Null data is skipped silently and still counts as success.
        data?.attachToPreferences(_meetAdminSettingPreferencesHelper)
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so structured cancellation still works; the Throwable catch
        // below would otherwise swallow it.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    @Throws(Exception::class)
    private fun setUserLoginData(userLoginVo: UserLoginVo) {
        // A missing login payload is treated as fatal; the thrown exception escapes through the
        // calling map into the observable's error path.
        val userLoginData = userLoginVo.validate("SYNO.ChatPlus.User") {
            Log.e(TAG, "setUserLoginData() failed: ", it)
        }.data ?: throw NullPointerException("login data is null")

        // The database UUID is saved before the user ID, so if the user info is missing
        // afterwards, the UUID is already stored.
        val uuid = userLoginData.dbUuid ?: throw NullPointerException("User uuid is null")
        _preferencesRepository.setUuid(uuid)

        val userInfo = userLoginData.userInfo ?: throw NullPointerException("User info is null")
        val myUserId = userInfo.userId ?: throw NullPointerException("My user id is null")
        _preferencesRepository.setMyUserId(myUserId)
    }

    @Throws(Exception::class)
    private fun setAdminSetting(adminSettingVo: AdminSettingVo) {
        // runBlocking blocks the calling thread while attachToPreferences, which needs a
        // coroutine, runs.
        runBlocking {
            adminSettingVo.validate("SYNO.ChatPlus.Admin.Setting").data?.attachToPreferences(_adminSettingPreferencesHelper)
        }
    }

    /**
     * Each flag decides whether its fetch is started at all; a fetch that is not started counts as
     * succeeded.
     */
    suspend fun fetchAllInitData(
        isFetchUser: Boolean, isFetchTeam: Boolean, isFetchChannel: Boolean,
        isFetchSticker: Boolean, isFetchPermission: Boolean, isFetchBookmark: Boolean,
        isFetchChannelTab: Boolean, isFetchGroup: Boolean
    ): Result<Unit> = supervisorScope {
        // Only the team API is bound here, but the lookup still fails the whole call early if the
        // user or channel API is missing.
        val (_, apiTeam) = _apiManager.getApis("SYNO.ChatPlus.User", "SYNO.ChatPlus.Team", "SYNO.ChatPlus.Channel")
            .getOrElse { return@supervisorScope Result.failure(it) }

        // Each helper returns a Deferred already started in this supervisor scope, or null when
        // its flag is false.
        val deferredUserList = getUserListAllDataDeferred(this, isFetchUser)
        val deferredTeamList = fetchDataListAsyncIfNeeded(this, isFetchTeam, apiTeam, ChatTeam.list(ChatTeam.VERSION_1), TeamListVoDeferredFetcher(_webApiService), TeamListVoDeferredSetter(teamEntry))
        val deferredChannelList = getChannelListVoDeferred(this, isFetchChannel)

        // If this lookup fails, the user, team and channel fetches have already been launched in
        // this scope. supervisorScope does not return until they finish.
        val (apiSticker, apiPermission) = _apiManager.getApis("SYNO.ChatPlus.Sticker", "SYNO.ChatPlus.Permission")
            .getOrElse { return@supervisorScope Result.failure(it) }

        // Sticker fetching starts only after the sticker and permission lookup succeeds.
        val deferredStickerList = fetchDataListAsyncIfNeeded(this, isFetchSticker, apiSticker, ChatSticker.list(ChatSticker.VERSION_1), StickerListVoDeferredFetcher(_webApiService), StickerListVoDeferredSetter(stickerEntry))

        // The result is discarded; this lookup only makes the function return early when a
        // bookmark, channel-tab or group API is missing.
        _apiManager.getApis("SYNO.ChatPlus.Post.Bookmark", "SYNO.ChatPlus.Channel.Tab", "SYNO.ChatPlus.Group")
            .getOrElse { return@supervisorScope Result.failure(it) }

        val deferredBookmarkList = getBookmarkListVoDeferred(this, isFetchBookmark)
        val deferredChannelTabList = getChannelTabListVoDeferred(this, isFetchChannelTab)
        val deferredGroupList = getGroupVoDeferred(this, isFetchGroup)

        // Awaiting in order does not serialise the work, because all seven fetches were started
        // above and run concurrently.
        val failNames = mutableListOf(
            deferredUserList.awaitOrDefaultApiName("SYNO.ChatPlus.User"),
            deferredTeamList.awaitOrDefaultApiName("SYNO.ChatPlus.Team"),
            deferredChannelList.awaitOrDefaultApiName("SYNO.ChatPlus.Channel"),
            deferredStickerList.awaitOrDefaultApiName("SYNO.ChatPlus.Sticker"),
            deferredBookmarkList.awaitOrDefaultApiName("SYNO.ChatPlus.Post.Bookmark"),
            deferredChannelTabList.awaitOrDefaultApiName("SYNO.ChatPlus.Channel.Tab"),
            deferredGroupList.awaitOrDefaultApiName("SYNO.ChatPlus.Group")
        )
        // The permission fetch starts only after the other seven have been awaited, so it runs
        // after them, not alongside them.
        val deferredPermission = fetchDataListAsyncIfNeeded(this, isFetchPermission, apiPermission, ChatPermission.getByUser(ChatPermission.VERSION_1), PermissionVoDeferredFetcher(_webApiService), PermissionVoDeferredSetter(this@AccountManager))
        failNames += deferredPermission.awaitOrDefaultApiName("SYNO.ChatPlus.Permission")

        // Nulls mark successes; for example, if the team and sticker fetches fail, the set holds
        // those two API names and the result is a FetchInitDataException with both.
        val distinctFailNames = failNames.filterNotNull().toSet()
        if (distinctFailNames.isEmpty()) {
            Result.success(Unit)
        } else {
            Result.failure(FetchInitDataException(distinctFailNames))
        }
    }

    // Returns the api name when the deferred failed, null when it succeeded or was not started.
    private suspend fun Deferred<Unit>?.awaitOrDefaultApiName(apiName: String): String? {
        // A null Deferred means the fetch was skipped by its flag.
        if (this == null) return null
        return try {
            // Under supervisorScope a failed async does not cancel its siblings; its exception is
            // held in the Deferred and rethrown here.
            await()
            null
        } catch (e: CancellationException) {
            // Cancellation is passed on and never reported as a failed API.
            throw e
        } catch (e: Throwable) {
            apiName
        }
    }

    /**
     * Launches the block with async only when the flag is set, which gives every fetch helper the
     * same null-means-skipped contract.
     */
    private inline fun asyncIf(
        scope: CoroutineScope,
        isNeedFetch: Boolean,
        crossinline block: suspend CoroutineScope.() -> Unit
    ): Deferred<Unit>? {
        return if (isNeedFetch) scope.async { block() } else null
    }

    /**
     * Called through the permission setter during the initial load; the three apply steps write
     * channel permissions to their repository, team permissions to the database and system
     * permissions to preferences, in that order.
     */
    internal suspend fun setMyUserPermission(permissionVo: PermissionGetByUserVo) {
        val data = permissionVo.validate("SYNO.ChatPlus.Permission") {
            Log.e(TAG, "setMyUserPermission failed: ", it)
        }.data ?: throw NullPointerException("Permission data is null")
        // If the channel upsert throws, team and system permissions are not applied.
        applyChannelPermission(data)
        applyTeamPermission(data)
        applySystemPermission(data)
    }

    private suspend fun applyChannelPermission(data: PermissionGetByUserVo.Data) {
        val permissionList = data.channelPermissionList
        val memberPermissionList = data.channelMemberPermissionList

        // Map and distinct member permissions by channelId, if there are multiple permissions for the same channel
        val memberPermissionMap = buildMap {
            // put overwrites, so with two member entries for the same channel, the later one in
            // the list wins.
            for (memberPermission in memberPermissionList) {
                // Member entries without a channel ID cannot be joined and are skipped.
                val channelId = memberPermission.channelId ?: continue
                put(channelId, memberPermission)
            }
        }

        // A channel permission is kept only when both it and a member permission for the same
        // channel ID exist; for example, channels 1 and 2 with member data only for 2 produce one
        // entity.
        val permissionEntityList = permissionList
            .mapNotNull { permission ->
                val channelId = permission.channelId ?: return@mapNotNull null
                val memberPermission = memberPermissionMap[channelId] ?: return@mapNotNull null
                ChatChannelPermissionEntity(
                    channelId.toLong(),
                    ChannelPermission.fromPermissionVo(permission, memberPermission)
                )
            }

        // All joined entities go to the repository in a single upsert call.
        _channelPermissionRepository.upsertChannelPermissionList(permissionEntityList)
    }

    private fun applyTeamPermission(data: PermissionGetByUserVo.Data) {
        val permissionList = data.teamPermissionList
        val memberPermissionList = data.teamMemberPermissionList

        // Map and distinct member permissions by teamId, if there are multiple permissions for the same team
        val memberPermissionMap = buildMap {
            // The same last-wins grouping as for channels, keyed by team ID.
            for (memberPermission in memberPermissionList) {
                val teamId = memberPermission.teamId ?: continue
                put(teamId, memberPermission)
            }
        }

        // Unlike channels, each matched team is written to the database one at a time.
        permissionList.forEach { permission ->
            val teamId = permission.teamId ?: return@forEach
            val memberPermission = memberPermissionMap[teamId] ?: return@forEach

            val permissionModel = TeamPermission.fromPermissionVo(permission, memberPermission)
            _databaseHelper.setTeamPermission(teamId, permissionModel)
        }
    }

    private suspend fun applySystemPermission(data: PermissionGetByUserVo.Data) {
        // Only the first system member permission is used; an empty list leaves preferences
        // untouched.
        val systemPermission = data.systemMemberPermissionList.firstOrNull() ?: return

        // The extra argument is passed through to attachToPreferences, which stores these values
        // alongside the admin settings in the same helper.
        systemPermission.attachToPreferences(_adminSettingPreferencesHelper, "specific")
    }

    /**
     * Sends the desktop-timeout check and emits the validated reply's success flag.
     */
    fun sendCheckLink(): Observable<Boolean> {
        // The index lookup returns null for an unknown API, which becomes an error observable
        // rather than an exception.
        val api = _apiManager["SYNO.Core.Desktop.Timeout"]
            ?: return Observable.error(ApiException.noSuchApi("SYNO.Core.Desktop.Timeout"))

        return _webApiService.sendWebApiBasic(api.path, CoreDesktopTimeout.check(CoreDesktopTimeout.VERSION_1)).map {
            it.validate("SYNO.Core.Desktop.Timeout") { throwable ->
                Log.e(TAG, "sendCheckLink() failed: ", throwable)
            }.isSucceed
        }
    }

    suspend fun clearUserAllData() {
        // Delegates the full wipe of local tables and resources to the database helper.
        _databaseHelper.removeAllTablesAndResources()
    }

    suspend fun postToCompoundSuspend(parent: ChatPostEntity): ChatUserPostCompound? = withContext(Dispatchers.IO) {
        // The conversion runs on the IO dispatcher with this manager passed in, so it can reach
        // the entries and repositories here.
        PostToCompoundSuspendLambda(parent, this@AccountManager)()
    }

    suspend fun postListToCompoundSuspend(postList: List<ChatPostEntity>): List<ChatUserPostCompound> = withContext(Dispatchers.IO) {
        // Same as the single-post variant, applied to a list.
        PostListToCompoundSuspendLambda(postList, this@AccountManager)()
    }

    /**
     * The fetch helpers below map one flag to one async job each, all through asyncIf.
     */
    private fun getUserListAllDataDeferred(scope: CoroutineScope, isNeedFetch: Boolean): Deferred<Unit>? =
        asyncIf(scope, isNeedFetch) {
            syncUserListAllData()
        }

    private fun getChannelListVoDeferred(scope: CoroutineScope, isNeedFetch: Boolean): Deferred<Unit>? =
        asyncIf(scope, isNeedFetch) {
            fetchChannelListVo()
        }

    private fun getBookmarkListVoDeferred(scope: CoroutineScope, isNeedFetch: Boolean): Deferred<Unit>? =
        asyncIf(scope, isNeedFetch) {
            // Calls the no-argument suspend overload of the same name, which does the actual
            // bookmark fetch.
            getBookmarkListVoDeferred()
        }

    private fun getChannelTabListVoDeferred(scope: CoroutineScope, isNeedFetch: Boolean): Deferred<Unit>? =
        asyncIf(scope, isNeedFetch) {
            fetchChannelTabListVo()
        }

    private fun getGroupVoDeferred(scope: CoroutineScope, isNeedFetch: Boolean): Deferred<Unit>? =
        asyncIf(scope, isNeedFetch) {
            syncGroupList()
        }

    /**
     * Generic fetch used for teams, stickers and permissions: apiCall sends the request to the API
     * path, and onResponseSucceed stores the reply.
     */
    private fun <Request, Response> fetchDataListAsyncIfNeeded(
        scope: CoroutineScope,
        isApplyFetch: Boolean,
        api: Api,
        request: Request,
        apiCall: (String, Request) -> Observable<Response>,
        onResponseSucceed: suspend (Response) -> Unit
    ): Deferred<Unit>? = asyncIf(scope, isApplyFetch) {
        val response = withContext(Dispatchers.IO) {
            // blockingFirst throws on an error or an empty stream; the exception fails the
            // Deferred and later shows up as that API's name.
            apiCall(api.path, request).blockingFirst()
        }
        // The store step runs outside the IO block, on whatever dispatcher the enclosing scope
        // uses.
        onResponseSucceed(response)
    }

    /** [awaitAndFetchDataList] waits for the first item on IO and hands it to [onResponseSucceed] asynchronously in the user scope. */
    private suspend inline fun <reified T: Any> Observable<T>.awaitAndFetchDataList(
        crossinline onResponseSucceed: suspend (data: T) -> Unit
    ) = withContext(Dispatchers.IO) {
        // firstOrError turns an empty stream into a NoSuchElementException, which resumes the
        // continuation with that error.
        suspendCancellableCoroutine<Unit> { continuation ->
            val disposable = firstOrError()
                .subscribe({ result ->
                    // resumes without waiting for onResponseSucceed to finish
                    _userCoroutineScope.launch { onResponseSucceed(result) }
                    // The launched job belongs to the user scope, so its failures are not seen by
                    // this caller.
                    continuation.resume(Unit)
                }, { error -> continuation.resumeWithException(error) })
            // If the caller is cancelled, the Rx subscription is disposed so it stops delivering.
            continuation.invokeOnCancellation { disposable.dispose() }
        }
    }

    /**
     * Bridges a bookmark observable into a suspend call that returns its first list; it does not
     * switch dispatchers itself.
     */
    private suspend inline fun Observable<List<ChatBookmarkEntity>>.awaitBookmarkList() =
        suspendCancellableCoroutine<List<ChatBookmarkEntity>> { continuation ->
            val disposable = firstOrError()
                .subscribe({ result -> continuation.resume(result) },
                    { error -> continuation.resumeWithException(error) })
            // Disposing on cancellation stops the subscription from resuming a continuation that
            // has already been cancelled.
            continuation.invokeOnCancellation { disposable.dispose() }
    }

    /**
     * Fetches the server bookmark list and replaces every stored bookmark with it; if the fetch
     * fails, nothing is replaced.
     */
    private suspend fun getBookmarkListVoDeferred() {
        val list = withContext(Dispatchers.IO) {
            // The subscription is made from the IO dispatcher, but the thread that delivers the
            // result depends on the observable.
            bookmarkEntry.fetchBookmarkList().awaitBookmarkList()
        }
        // replaceAllBookmarkList receives the whole list at once, so an empty server list is
        // passed through as is.
        _bookmarkRepository.replaceAllBookmarkList(list)
    }

    companion object {
        /**
         * Log tag shared by the Log.e calls here and by internal callers.
         */
        internal const val TAG = "AccountManager"
    }
}
