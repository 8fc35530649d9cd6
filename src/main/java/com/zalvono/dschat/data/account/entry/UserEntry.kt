/*
 * Gives user-scoped access to chat users through three paths: suspend database queries with
 * runBlocking wrappers, flows that filter one cached user-list flow, and server calls returned as
 * RxJava Observables. Each server call first looks up the API path by name in _apiManager and
 * returns an error Observable if the API is absent. It then sends the request, runs validate on
 * the response with a logging callback, and maps the response to a result. Profile updates write
 * the returned user into the database, and snooze settings reach local preferences only after
 * their response has passed validate.
 */
package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.google.gson.Gson
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.remote.StreamService
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatUser
import com.zalvono.dschat.data.remote.api.ChatUserAvatar
import com.zalvono.dschat.data.remote.api.ChatUserPreference
import com.zalvono.dschat.data.remote.api.ChatWebHookSlash
import com.zalvono.dschat.data.remote.api.PersonalProfile
import com.zalvono.dschat.data.remote.api.PersonalProfilePhoto
import com.zalvono.dschat.data.vo.chat.PersonalProfileVo
import com.zalvono.dschat.data.vo.chat.UserSingleVo
import com.zalvono.dschat.data.vo.chat.data.UserListAllData
import com.zalvono.dschat.ext.toObservable
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.SyMultipartBody
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * User-scoped and injected, so one instance holds the web, stream, HTTP, database and preference
 * collaborators for the logged-in user.
 */
@UserScope
class UserEntry @Inject constructor(
    private val _flowCachedEntry: FlowCachedEntry,
    private val _webApiService: WebApiService,
    private val _streamService: StreamService,
    private val _okHttpClient: OkHttpClient,
    private val _apiManager: ApiManager,
    private val _databaseHelper: DatabaseHelper,
    private val _preferenceHelper: PreferencesHelper,
    private val _preferencesRepository: PreferencesRepository,
    private val _gson: Gson
) {

    // region [queryUser]
    fun queryUserBlocking(userId: Int): ChatUserEntity? {
        // runBlocking blocks the calling thread until the suspend query returns, so non-coroutine
        // callers can get the entity directly.
        return runBlocking {
            queryUser(userId)
        }
    }

    /**
     * Calls the database helper on the caller's dispatcher, unlike queryUserList, which switches
     * to Dispatchers.IO itself.
     */
    suspend fun queryUser(userId: Int): ChatUserEntity? {
        return _databaseHelper.queryUser(userId)
    }

    fun queryUserByDsmUidBlocking(dsmUid: Long): ChatUserEntity? {
        return runBlocking {
            queryUserByDsmUid(dsmUid)
        }
    }

    /**
     * Looks users up by the numeric dsmUid, a Long, rather than by the chat userId used elsewhere
     * in this class.
     */
    suspend fun queryUserByDsmUid(dsmUid: Long): ChatUserEntity? {
        return _databaseHelper.queryUserByDsmUid(dsmUid)
    }

    suspend fun queryMeetBotUser(): ChatUserEntity? {
        return _databaseHelper.queryMeetBotUser()
    }
    // endregion

    // region [queryUserList]
    @JvmOverloads
    fun queryUserListBlocking(userIdList: List<Int>, isKeepOriginContent: Boolean = false): List<ChatUserEntity> {
        // @JvmOverloads produces a Java overload without isKeepOriginContent, which then defaults
        // to false, and runBlocking holds the thread until the list is loaded.
        return runBlocking {
            queryUserList(userIdList, isKeepOriginContent)
        }
    }

    suspend fun queryUserList(userIdList: List<Int>, isKeepOriginContent: Boolean = false): List<ChatUserEntity> {
        // isKeepOriginContent is passed through to the database helper unchanged; this class only
        // moves the query onto the IO dispatcher.
        return withContext(Dispatchers.IO) {
            _databaseHelper.queryUserList(userIdList, isKeepOriginContent)
        }
    }

    // # flowOnUserList
    suspend fun flowOnUserList(): Flow<List<ChatUserEntity>> {
        // The cached flow is the single source for every flow method below, so each of its
        // emissions is filtered again in full by each derived flow.
        return _flowCachedEntry.flowOnUserList()
    }

    suspend fun flowOnHumanAndChatbotList(): Flow<List<ChatUserEntity>> {
        // Keeps a user if either flag is set, so a user marked both human and chatbot appears
        // once. flowOn moves the upstream filtering to IO.
        return flowOnUserList()
            .map { userList -> userList.filter { it.isHuman || it.isChatbot } }
            .flowOn(Dispatchers.IO)
    }

    suspend fun flowOnHumanList(): Flow<List<ChatUserEntity>> {
        return flowOnUserList()
            .map { userList -> userList.filter { it.isHuman } }
            .flowOn(Dispatchers.IO)
    }

    suspend fun flowOnUser(userId: Int): Flow<ChatUserEntity> {
        // mapNotNull skips emissions where the id is missing. For userId 7 the flow stays silent
        // until a cached list containing user 7 is emitted, and it does not emit when the user is
        // later removed.
        return flowOnUserList()
            .mapNotNull { userList -> userList.firstOrNull { it.userId == userId } }
            .flowOn(Dispatchers.IO)
    }

    suspend fun flowOnUserList(userIdList: List<Int>): Flow<List<ChatUserEntity>> {
        // The result keeps the order of the cached list, not of userIdList, and duplicate ids in
        // userIdList do not duplicate users. For ids [3, 1] and cache [1, 2, 3] it emits [1, 3].
        return flowOnUserList()
            .map { userList -> userList.filter { it.userId in userIdList } }
            .flowOn(Dispatchers.IO)
    }

    // # flowOnSlashCommandList
    suspend fun flowOnSlashCommandList(): Flow<List<ChatUserEntity>> {
        return flowOnUserList()
            .map { userList -> userList.filter { it.isSlashCommand } }
            .flowOn(Dispatchers.IO)
    }

    suspend fun querySlashCommandList(): List<ChatUserEntity> {
        // Suspends until the first emission and returns only that snapshot. It falls back to an
        // empty list only when the flow completes without emitting.
        return flowOnSlashCommandList().firstOrNull() ?: emptyList()
    }

    fun querySlashCommandListBlocking(): List<ChatUserEntity> {
        return runBlocking {
            querySlashCommandList()
        }
    }
    // endregion

    // region [fetchAvatar]
    fun fetchAvatar(userId: Int, type: String, avatarVersion: Long): Observable<InputStream> {
        // A missing API becomes an error Observable rather than a thrown exception, so failures
        // reach the subscriber's onError.
        val api = _apiManager.get("SYNO.ChatPlus.User.Avatar")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.User.Avatar"))
        // avatarVersion is sent with the request, and the body is returned as an unparsed byte
        // stream.
        return _streamService
            .sendUserAvatarApi(api.path, ChatUserAvatar.get(ChatUserAvatar.VERSION_1, type, userId, avatarVersion))
            .map { it.byteStream() }
    }
    // endregion

    // region [fetchUserListAllData]
    fun fetchUserListAllData(): Observable<UserListAllData> {
        // getApis yields a result whose failure is returned at once as an error Observable. On
        // success the first listed API supplies the path.
        val api = _apiManager.getApis("SYNO.ChatPlus.User").getOrElse { return Observable.error(it) }[0]

        return _webApiService
            .sendUserApiList(api.path, ChatUser.list(ChatUser.VERSION_1))
            .map { userListVo ->
                val userVoList = userListVo
                    .validate("SYNO.ChatPlus.User") { throwable -> Log.e(TAG, "fetchUserListAllData failed: ", throwable) }
                    .data?.userApiGetOrListVoList
                    ?: throw IllegalArgumentException("User list data is null")

                // Entries without a userVo are dropped, not turned into empty entities.
                val userEntityList = userVoList.mapNotNull { it -> it.userVo?.toChatUserEntity() }
                // A license row is built only when userVo, its userId and the licenseType are all
                // present. The Int userId is widened to Long for the entity.
                val userLicenseEntityList = userVoList.mapNotNull { it ->
                    val userVo = it.userVo ?: return@mapNotNull null
                    val userId = userVo.userId ?: return@mapNotNull null
                    val licenseType = it.data?.licenseType ?: return@mapNotNull null
                    ChatUserLicenseEntity(userId.toLong(), licenseType)
                }

                // Finds the current user's entry by comparing with the stored own user id.
                // profileVo is null if that user is absent from the list.
                val profileVo = userVoList
                    .firstOrNull { apiVo -> apiVo.userVo?.userId == _preferenceHelper.getMyUserId() }
                    ?.userVo
                    ?.profileVo

                // The three results are bundled so the caller receives users, licenses and own
                // profile from one request.
                UserListAllData(userEntityList, userLicenseEntityList, profileVo)
            }
    }
    // endregion

    // region [api]
    // # createSlashCommand
    fun sendCreateSlashCommand(channelId: Int, message: String, userId: Int): Observable<Boolean> {
        // Runs a slash command in a channel for the given user and emits the response's isSucceed
        // flag after validation.
        val api = _apiManager.get("SYNO.ChatPlus.Webhook.Slash")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Webhook.Slash"))

        return _webApiService
            .sendWebApiBasic(
                api.path,
                ChatWebHookSlash.execute(ChatWebHookSlash.VERSION_1, channelId, message, userId)
            )
            .map { basicVo ->
                basicVo.validate("SYNO.ChatPlus.Webhook.Slash") { throwable -> Log.e(TAG, "sendCreateSlashCommand() failed: ", throwable) }
                    .isSucceed
            }
    }

    fun sendSetIsAlwaysOffline(isAlwaysOffline: Boolean): Observable<Boolean> {
        // The missing-API case is built with the toObservable extension on the exception instead
        // of Observable.error.
        val api = _apiManager.get("SYNO.ChatPlus.User")
            ?: return ApiException.noSuchApi("SYNO.ChatPlus.User").toObservable()
        return _webApiService
            .sendWebApiBasic(
                api.path,
                ChatUser.set(ChatUser.VERSION_1, isAlwaysOffline = isAlwaysOffline)
            )
            .map { basicVo ->
                basicVo.validate("SYNO.ChatPlus.User") { throwable -> Log.e(TAG, "sendSetIsAlwaysOffline() failed: ", throwable) }
                    .isSucceed
            }
    }

    /**
     * Updates the profile with a hand-built multipart POST, because the avatar file must be sent
     * as a form part.
     */
    fun sendSetProfile(nickname: String, description: String, email: String, avatar: File?): Observable<ChatUserEntity> {
        val api = _apiManager.get("SYNO.ChatPlus.User")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.User"))

        val loginInfo = _preferenceHelper.getLoginData()
        // Without stored login data the method returns an empty Observable, which completes
        // without emitting any value or error.
        val httpUrl = loginInfo?.baseUrl ?: return Observable.empty()

        // The web API is addressed by hand under webapi/ with api, method=set and version=1 query
        // parameters, matching ChatUser VERSION_1.
        val url = httpUrl.newBuilder()
            .addPathSegments("webapi/${api.path}")
            .addQueryParameter("api", "SYNO.ChatPlus.User")
            .addQueryParameter("method", "set")
            .addQueryParameter("version", "1")
            .build()

        // The text fields are always sent. The avatar part is added only for a non-null file,
        // named "blob" and typed application/octet-stream.
        val multiPartBody = SyMultipartBody.Builder()
            .setType(SyMultipartBody.FORM)
            .addFormDataPart("nickname", nickname)
            .addFormDataPart("description", description)
            .addFormDataPart("email", email)
            .apply {
                if (avatar != null) {
                    addFormDataPart(
                        "avatar",
                        "blob",
                        avatar.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                    )
                }
            }
            .build()

        val request = Request.Builder().url(url).post(multiPartBody!!).build()

        // fromCallable defers the request until subscription. execute() is synchronous, so it runs
        // on the subscribing thread, and use closes the response afterwards.
        return Observable.fromCallable {
            _okHttpClient.newCall(request).execute().use { response ->
                val stream = (response.body?.charStream() ?: throw IllegalArgumentException("Response stream is null"))
                    .also { Log.e(TAG, "sendSetProfile response: $it") }
                stream.use {
                    // Gson reads the JSON straight from the character stream, and validate is then
                    // run on the parsed object before its data is used.
                    val userSingleVo = _gson.fromJson(it, UserSingleVo::class.java).validate<UserSingleVo>("SYNO.ChatPlus.User") { throwable ->
                        Log.e(TAG, "sendSetProfile failed: ", throwable)
                    }

                    val userVo = userSingleVo.data ?: throw IllegalArgumentException("userVo is null")
                    // The returned user is written to the database before it is emitted, so
                    // database readers see the update once the subscriber does.
                    userVo.toChatUserEntity().also { userEntity ->
                        _databaseHelper.insertOrUpdateUser(userEntity)
                    }
                }
            }
        }
    }

    /**
     * Uses two calls because the photo is deleted through the personal profile API, separate from
     * the chat user update.
     */
    fun sendSetProFileAndRemoveAvatar(nickname: String, description: String, email: String): Observable<ChatUserEntity> {
        /**
         * 1. delete avatar (API: SYNO.Personal.Profile.Photo)
         * 2. set profile data (API: SYNO.ChatPlus.User) with the avatar marked as removed
         */
        val removeApi = _apiManager.get("SYNO.Personal.Profile.Photo")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.Personal.Profile.Photo"))

        val setApi = _apiManager.get("SYNO.ChatPlus.User")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.User"))

        return _webApiService.sendWebApiBasic(
            removeApi.path,
            PersonalProfilePhoto.delete(PersonalProfilePhoto.VERSION_1)
        ).flatMap {
            // The set request is built inside flatMap, so it is sent only after the delete
            // response has arrived and passed through validate.
            it.validate("SYNO.Personal.Profile.Photo") { throwable -> Log.e(TAG, "sendSetProFileAndRemoveAvatar() failed: ", throwable) }

            _webApiService.sendUserApiSingle(
                setApi.path,
                ChatUser.set(ChatUser.VERSION_1, nickname, description, email, isRemoveAvatar = true)
            )
        }.map {
            it.validate("SYNO.ChatPlus.User") { throwable -> Log.e(TAG, "sendSetProFileAndRemoveAvatar() failed: ", throwable) }

            // A missing user in the response is raised as NullPointerException, which Rx delivers
            // to onError.
            val user = it.data ?: throw NullPointerException("sendSetProFileAndRemoveAvatar() failed: userVo is null")
            user.toChatUserEntity().also { userEntity ->
                _databaseHelper.insertOrUpdateUser(userEntity)
            }
        }
    }

    fun sendGetProfile(): Observable<PersonalProfileVo> {
        val api = _apiManager.get("SYNO.Personal.Profile")
            ?: return ApiException.noSuchApi("SYNO.Personal.Profile").toObservable()
        // Uses PersonalProfile VERSION_3, and is the only Observable here that calls subscribeOn,
        // so the request runs on the IO scheduler.
        return _webApiService
            .sendPersonalProfileApi(api.path, PersonalProfile.get(PersonalProfile.VERSION_3))
            .map { it.validate<PersonalProfileVo>("SYNO.Personal.Profile") { throwable -> Log.e(TAG, "sendGetProfile failed: ", throwable) } }
            .subscribeOn(Schedulers.io())
    }

    fun sendSetPreferenceSnooze(duration: Duration): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.User.Preference")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.User.Preference"))
        // The end time is computed when the method is called, not at subscription. With the clock
        // at 1,000,000 ms and a 30-minute duration it is 2,800,000 ms.
        val unsnoozeTime = System.currentTimeMillis() + duration.inWholeMilliseconds
        return _webApiService
            .sendWebApiBasic(api.path, ChatUserPreference.set(ChatUserPreference.VERSION_1, unsnoozeTime))
            .map { basicVo ->
                basicVo.validate("SYNO.ChatPlus.User.Preference") { throwable -> Log.e(TAG, "sendSetPreferenceSnooze() failed: ", throwable) }
                // The local pause time is stored only inside map, after the response has passed
                // through validate, so it follows the server state.
                _preferencesRepository.setPauseNotification(unsnoozeTime)
                basicVo.isSucceed
            }
    }

    fun sendSetPreferenceScheduleSnooze(isEnable: Boolean, start: Int, end: Int): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.User.Preference")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.User.Preference"))
        // start and end are sent as plain ints, and this class does not check their range or
        // order.
        return _webApiService
            .sendWebApiBasic(
                api.path,
                ChatUserPreference.set(
                    ChatUserPreference.VERSION_1,
                    isSnoozeScheduleEnable = isEnable,
                    snoozeScheduleStart = start,
                    snoozeScheduleEnd = end
                )
            )
            .map { basicVo ->
                basicVo.validate("SYNO.ChatPlus.User.Preference") { throwable ->
                    Log.e(TAG, "sendSetPreferenceScheduleSnooze failed: ", throwable)
                }
                // The three schedule values are saved in order after validation, and only when the
                // server call produces a response.
                _preferenceHelper.setScheduleSnoozeEnable(isEnable)
                _preferenceHelper.setScheduleSnoozeStart(start)
                _preferenceHelper.setScheduleSnoozeEnd(end)
                basicVo.isSucceed
            }
    }
    // endregion

    companion object {
        /**
         * Log tag for the failure callbacks and for the logged sendSetProfile response stream.
         */
        private const val TAG = "UserEntry"
    }
}
