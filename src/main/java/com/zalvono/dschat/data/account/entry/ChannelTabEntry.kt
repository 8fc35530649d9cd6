/*
 * Wraps the channel tab web API as RxJava Observables. Each method looks up the API entries
 * registered under API_NAME and takes the first entry's path. It then sends a version-1
 * ChatChannelTab request through WebApiService and passes the response through validate. The list
 * call turns the response data into a pair of entity lists. The create, delete, order and rename
 * calls emit only the response's isSucceed flag. The methods share no mutable state, so they can
 * be called in any order.
 */
package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatChannelTab
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import io.reactivex.Observable
import javax.inject.Inject

@UserScope
class ChannelTabEntry @Inject constructor(
    private val _apiManager: ApiManager,
    private val _webApiService: WebApiService
) {
    fun fetchChannelTabList(): Observable<Pair<List<ChatChannelTabEntity>, List<ChatUserTabEntity>>> {
        // If the lookup fails, getOrElse returns Observable.error from the method and no request
        // is sent.
        val api = _apiManager.getApis(API_NAME).getOrElse { e -> return Observable.error(e) }[0]
        return _webApiService.sendChannelTabApiList(
            api.path,
            ChatChannelTab.list(
                ChatChannelTab.VERSION_1
            )
        )
            .map {
                // validate receives failures through the callback, which only logs them here; the
                // data it hands back may still be null.
                val data = it.validate(API_NAME) { e ->
                    Log.e(TAG, "fetchChannelTabList() failed: ", e)
                }.data

                // A null payload throws IllegalArgumentException inside map, and the Observable
                // reports it as onError rather than emitting a pair.
                requireNotNull(data) { "Channel tab list data is null" }.run {
                    val chatChannelTabList = channelTabList.map { tab -> tab.toChatChannelTabEntityModel() }
                    val chatUserTabList = userTabList.map { tab -> tab.toChatUserTabEntityModel() }
                    // The pair holds channel tabs first and user tabs second, each list kept in
                    // response order.
                    Pair(chatChannelTabList, chatUserTabList)
                }
            }
    }

    fun sendCreateChannelTab(
        name: String,
        type: String
    ): Observable<Boolean> {
        val api = _apiManager.getApis(API_NAME).getOrElse { e -> return Observable.error(e) }[0]
        return _webApiService.sendWebApiBasic(
            api.path,
            ChatChannelTab.create(ChatChannelTab.VERSION_1, name, type)
        ).map {
            // The same validate-then-isSucceed mapping is used by every mutation method below.
            it.validate(API_NAME) { e ->
                Log.e(TAG, "sendCreateChannelTab() failed: ", e)
            }.isSucceed
        }
    }

    fun sendDeleteChannelTab(channelTabId: Long): Observable<Boolean> {
        val api = _apiManager.getApis(API_NAME).getOrElse { e -> return Observable.error(e) }[0]
        return _webApiService.sendWebApiBasic(
            api.path,
            ChatChannelTab.delete(ChatChannelTab.VERSION_1, channelTabId = channelTabId)
        ).map {
            it.validate(API_NAME) { e ->
                Log.e(TAG, "sendDeleteChannelTab() failed: ", e)
            }.isSucceed
        }
    }

    fun sendSetChannelTabOrder(
        type: String,
        channelTabIdList: List<Long>
    ): Observable<Boolean> {
        val api = _apiManager.getApis(API_NAME).getOrElse { e -> return Observable.error(e) }[0]
        // The id list is sent in the order given, so the caller's list order is the order being
        // saved.
        return _webApiService.sendWebApiBasic(api.path,
            ChatChannelTab.orderSet(
                ChatChannelTab.VERSION_1,
                type,
                channelTabIdList
            )).map {
            it.validate(API_NAME) { e ->
                Log.e(TAG, "sendSetChannelTabOrder() failed: ", e)
            }.isSucceed
        }
    }

    fun sendSetChannelTab(
        channelTabId: Long,
        name: String
    ): Observable<Boolean> {
        val api = _apiManager.getApis(API_NAME).getOrElse { e -> return Observable.error(e) }[0]
        return _webApiService.sendWebApiBasic(
            api.path,
            ChatChannelTab.set(
                ChatChannelTab.VERSION_1, channelTabId = channelTabId, name = name
            )
        ).map {
            it.validate(API_NAME) { e ->
                Log.e(TAG, "sendSetChannelTab() failed: ", e)
            }.isSucceed
        }
    }

    companion object {
        /**
         * Falls back when simpleName returns null.
         */
        private val TAG = ChannelTabEntry::class.simpleName ?: ""
    }
}

/**
 * Used both to look up the API path and to label validate failures.
 */
private const val API_NAME = "SYNO.ChatPlus.Channel.Tab"
