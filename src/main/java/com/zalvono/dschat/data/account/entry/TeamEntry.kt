/*
 * Gives access to the user's team data. It combines the cached team-list flow from
 * FlowCachedEntry, direct local database reads, and web API calls whose paths are resolved through
 * ApiManager. Suspend methods switch to Dispatchers.IO before doing their work. Observable methods
 * send nothing until they are subscribed to. Each remote reply is passed to validate with a
 * callback that logs the error. The hide timestamp and the full team list are then written back
 * through DatabaseHelper.
 */
package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.account.repository.SocketInfoRepository
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.exception.CannotLeaveException
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.model.isGroupOnly
import com.zalvono.dschat.data.remote.StreamService
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatTeam
import com.zalvono.dschat.data.remote.api.ChatTeamAvatar
import com.zalvono.dschat.data.remote.api.ChatTeamMember
import com.zalvono.dschat.data.vo.chat.TeamListVo
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.toObservable
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import io.reactivex.Observable
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext

@UserScope
class TeamEntry @Inject constructor(
    private val _flowCachedEntry: FlowCachedEntry,
    private val _webApiService: WebApiService,
    private val _streamService: StreamService,
    private val _socketInfoRepository: SocketInfoRepository,
    private val _apiManager: ApiManager,
    internal val _databaseHelper: DatabaseHelper,
) {
    /**
     * Read from SocketInfoRepository on every access, so it always reflects the current connection
     * rather than the one present at construction.
     */
    private val _connId: String
        get() = _socketInfoRepository.connId

    companion object {
        private val TAG = TeamEntry::class.simpleName
    }

    /**
     * Narrows each emitted team list to the team with teamId. mapNotNull drops any list that lacks
     * that team instead of emitting null, so the flow stays silent until the team appears.
     */
    suspend fun flowOnTeam(teamId: Long): Flow<ChatTeamEntity> {
        return flowOnTeamList()
            .mapNotNull { list -> list.firstOrNull { it.teamId == teamId } }
            .flowOn(Dispatchers.IO)
    }

    suspend fun queryTeam(teamId: Long): ChatTeamEntity? {
        return withContext(Dispatchers.IO) { _databaseHelper.queryTeam(teamId) }
    }

    suspend fun flowOnTeamList(): Flow<List<ChatTeamEntity>> {
        return _flowCachedEntry.flowOnTeamList()
    }

    /**
     * Maps each team id to its permission for every emitted list. If two entries share a teamId,
     * associate keeps the later one.
     */
    suspend fun flowOnTeamPermissionMap(): Flow<Map<Long, TeamPermission>> {
        return flowOnTeamList()
            .map { list -> list.associate { team -> team.teamId to team.permission } }
            .flowOn(Dispatchers.IO)
    }

    fun fetchTeamMemberAndGroupList(teamId: Long)
            : Observable<Pair<List<ChatTeamMemberEntity>, List<ChatTeamMemberGroupEntity>>> {
        // When resolving the API fails, the error is returned as an already-failed Observable
        // instead of being thrown to the caller, and the first resolved entry supplies the path.
        val apis = _apiManager.getApis("SYNO.ChatPlus.Team").getOrElse { e -> return Observable.error(e) }
        val api = apis[0]
        // The reply is validated and converted into member and group entities tagged with teamId.
        // Nothing is stored locally here.
        return _webApiService.sendTeamMemberApiGet(api.path, ChatTeamMember.get(ChatTeamMember.VERSION_1, teamId))
            .map { vo ->
                vo.validate("SYNO.ChatPlus.Team") { e -> Log.e(TAG, "fetchTeamMemberAndGroupList() failed", e) }
                    .toEntities(teamId)
            }
    }

    /**
     * If the avatar API is not found, the null falls through both let calls to the noSuchApi error
     * Observable. Otherwise the response body is handed on as an unread byte stream.
     */
    fun fetchTeamAvatar(teamId: Long, type: String, avatarVersion:Long): Observable<InputStream> {
        return _apiManager.get("SYNO.ChatPlus.Team.Avatar")
            ?.let { api -> ChatTeamAvatar.get(ChatTeamAvatar.VERSION_1, teamId, type, avatarVersion) to api.path }
            ?.let { (req, path) ->
                _streamService.sendTeamAvatarApi(path, req)
                    .map { response -> response.byteStream() }
            }
            ?: ApiException.noSuchApi("SYNO.ChatPlus.Team.Avatar").toObservable()
    }

    fun sendTeamIsShow(teamId: Long, isShow: Boolean): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Team")
            ?: return ApiException.noSuchApi("SYNO.ChatPlus.Team").toObservable()
        // Show and hide are separate requests, and both carry the current connection id.
        val method = if (isShow) ChatTeam.show(ChatTeam.VERSION_1, teamId, _socketInfoRepository.connId) else ChatTeam.hide(ChatTeam.VERSION_1, teamId, _socketInfoRepository.connId)
        return _webApiService.sendTeamApiHide(api.path, method)
            .map { vo ->
                vo.validate("SYNO.ChatPlus.Team") { e -> Log.e(TAG, "sendTeamIsShow() failed", e) }
                // A missing data block or lastHideAt becomes 0 through orZero and is stored
                // anyway. For example, a show reply without lastHideAt writes 0 for the team.
                vo.data?.lastHideAt.orZero().also { _databaseHelper.setTeamLastHideAt(teamId, it) }
                vo.isSucceed
            }
    }

    fun sendTeamIsJoin(teamId: Long, isJoin: Boolean): Observable<Boolean> {
        val apis = _apiManager.getApis("SYNO.ChatPlus.Team").getOrElse { e -> return Observable.error(e) }
        val path = apis[0].path
        // Leaving and joining use different service methods. Only the leave path inspects the
        // returned data.
        return if (!isJoin) {
            val req = ChatTeam.disjoin(ChatTeam.VERSION_1, teamId)
            _webApiService.sendTeamApiDisjoin(path, req)
                .map { vo ->
                    val data = vo.validate("SYNO.ChatPlus.Team") { e ->
                        Log.e(TAG, "sendTeamIsJoin() failed", e)
                        // 490: leaving is refused because membership comes only through groups
                        if (e.error == ApiException.CHAT_ERR_GROUP_ONLY_CANNOT_DISJOIN) {
                            // Raised from inside the validate callback, so a group-only refusal
                            // reaches the subscriber as CannotLeaveException rather than as the
                            // generic API error.
                            throw CannotLeaveException.GroupOnlyTeam()
                        }
                    }.data
                    // A null data block throws inside map and arrives at the subscriber as
                    // onError.
                    requireNotNull(data) { "Team disjoin data is null" }
                    // A reply with isDisjoined false on a group-only team is treated as a refusal.
                    // If isDisjoined is null or true, the result is vo.isSucceed instead.
                    if (data.isDisjoined == false && data.isGroupOnly()) {
                        throw CannotLeaveException.PersistsTeam()
                    } else {
                        vo.isSucceed
                    }
                }
        } else {
            val req = ChatTeam.join(ChatTeam.VERSION_1, teamId)
            _webApiService.sendWebApiBasic(path, req)
                .map { vo ->
                    vo.validate("SYNO.ChatPlus.Team") { e -> Log.e(TAG, "sendTeamIsJoin() failed", e) }
                        .isSucceed
                }
        }
    }

    /**
     * Validation runs inside the IO context, so validation failures and a missing data block are
     * thrown to the caller of this suspend function. Every team in the list is converted before
     * the whole set is passed to setTeamListByRemote in a single call.
     */
    @Throws(ApiException::class, NullPointerException::class)
    suspend fun setTeamData(teamListVo: TeamListVo) {
        withContext(Dispatchers.IO) {
            teamListVo.validate("SYNO.ChatPlus.Team") { e -> Log.e(TAG, "setTeamData failed: ", e) }
            teamListVo.data?.let { data ->
                data.teamList.map { it.toChatTeamEntity() }
                    .let { _databaseHelper.setTeamListByRemote(it, true) }
            } ?: throw NullPointerException("Team list data is null")
        }
    }
}
