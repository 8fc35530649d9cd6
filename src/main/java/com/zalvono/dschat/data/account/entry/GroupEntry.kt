/*
 * Fetches one chat group, or the whole group list, from the "SYNO.ChatPlus.Group" web API and
 * converts the replies into ChatGroupEntity values. Each call looks up the API through ApiManager
 * and sends its request to the first entry's path through WebApiService. A failed lookup becomes
 * Observable.error without any request being sent.
 */
package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatGroup
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import io.reactivex.Observable
import javax.inject.Inject

@UserScope
class GroupEntry @Inject constructor(
    private val _apiManager: ApiManager,
    private val _webApiService: WebApiService
) {
    companion object {
        private val TAG = GroupEntry::class.simpleName ?: ""
    }

    /**
     * An exception thrown inside map, including the one raised when data or group is null, reaches
     * subscribers as onError and not as a crash.
     */
    fun fetchGroup(groupId: Long): Observable<ChatGroupEntity> {
        return _apiManager.getApis("SYNO.ChatPlus.Group").fold(
            onSuccess = { apis ->
                val api = apis[0]
                _webApiService.sendGroupApiGet(
                    api.path,
                    ChatGroup.get(ChatGroup.VERSION_1, groupId)
                ).map { vo ->
                    vo.validate("SYNO.ChatPlus.Group") {
                        Log.e(TAG, "fetchGroup() failed: ", it)
                    }.data?.group?.toChatGroupEntity()
                        ?: throw IllegalArgumentException("Group data is null")
                }
            },
            onFailure = { Observable.error(it) }
        )
    }

    /**
     * The conversion is the same as in fetchGroup. An empty groupList yields an empty list, and
     * only a null data or groupList throws.
     */
    fun fetchGroupList(): Observable<List<ChatGroupEntity>> {
        return _apiManager.getApis("SYNO.ChatPlus.Group").fold(
            onSuccess = { apis ->
                val api = apis[0]
                _webApiService.sendGroupApiList(
                    api.path,
                    ChatGroup.list(ChatGroup.VERSION_1)
                ).map { vo ->
                    vo.validate("SYNO.ChatPlus.Group") {
                        Log.e(TAG, "fetchGroupList() failed: ", it)
                    }.data?.groupList?.map {
                        it.toChatGroupEntity()
                    } ?: throw IllegalArgumentException("Group list is null")
                }
            },
            onFailure = { Observable.error(it) }
        )
    }
}
