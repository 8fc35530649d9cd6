/*
 * Wraps the create, set, delete and list calls of the "SYNO.ChatPlus.Post.Bookmark" web API as
 * RxJava Observables. Each method first looks up that API's entries through ApiManager. It then
 * builds a version-1 request with ChatPostBookmark, sends it through WebApiService, and maps the
 * reply after passing it through validate with a logging callback. The methods keep no shared
 * mutable state, so they can be called in any order.
 */
package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatPostBookmark
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import io.reactivex.Observable
import javax.inject.Inject

@UserScope
class BookmarkEntry @Inject constructor(
    private val _apiManager: ApiManager,
    private val _webapiService: WebApiService
) {
    companion object {
        private val TAG = BookmarkEntry::class.simpleName?:""
    }

    fun sendCreateBookmark(name: String, colorName: String): Observable<Long> {
        val apis = _apiManager.getApis("SYNO.ChatPlus.Post.Bookmark")
        // If the lookup holds an exception, it is returned as an error Observable before any
        // request is built, so getOrThrow below is reached only when the lookup succeeded.
        apis.exceptionOrNull()?.let { e -> return Observable.error(e) }
        // Only the first entry's path is used; an empty list would throw here, synchronously,
        // instead of through the Observable.
        val api = apis.getOrThrow()[0]
        // A reply without data or bookmarkId becomes an IllegalArgumentException inside map, so
        // subscribers get it as an onError rather than a default id.
        return _webapiService.sendPostBookmarkApiCreate(
            api.path,
            ChatPostBookmark.create(
                ChatPostBookmark.VERSION_1,
                name,
                colorName
            )
        ).map { result ->
            result.validate("SYNO.ChatPlus.Post.Bookmark") { e ->
                Log.e(TAG, "sendCreateBookmark() failed: ", e)
            }
                .data?.bookmarkId?:
                throw IllegalArgumentException("bookmark id is null")
        }
    }

    fun sendSetBookmark(bookmarkId:Long, name: String, colorName: String): Observable<Boolean> {
        val apis = _apiManager.getApis("SYNO.ChatPlus.Post.Bookmark")
        apis.exceptionOrNull()?.let { e -> return Observable.error(e) }
        val api = apis.getOrThrow()[0]
        // Set and delete go through the basic sender and report only the reply's isSucceed flag,
        // not any returned data.
        return _webapiService.sendWebApiBasic(
            api.path,
            ChatPostBookmark.set(
                ChatPostBookmark.VERSION_1,
                bookmarkId,
                name,
                colorName
            )
        ).map { result ->
            result.validate("SYNO.ChatPlus.Post.Bookmark") { e ->
                Log.e(TAG, "sendSetBookmark() failed: ", e)
            }.isSucceed
        }
    }

    fun sendDeleteBookmark(bookmarkId: Long): Observable<Boolean> {
        val apis = _apiManager.getApis("SYNO.ChatPlus.Post.Bookmark")
        apis.exceptionOrNull()?.let { e -> return Observable.error(e) }
        val api = apis.getOrThrow()[0]
        return _webapiService.sendWebApiBasic(
            api.path,
            ChatPostBookmark.delete(
                ChatPostBookmark.VERSION_1,
                bookmarkId
            )
        ).map { result ->
            result.validate("SYNO.ChatPlus.Post.Bookmark") { e ->
                Log.e(TAG, "sendDeleteBookmark() failed: ", e)
            }.isSucceed
        }
    }

    fun fetchBookmarkList(): Observable<List<ChatBookmarkEntity>> {
        val apis = _apiManager.getApis("SYNO.ChatPlus.Post.Bookmark")
        apis.exceptionOrNull()?.let { e -> return Observable.error(e) }
        val api = apis.getOrThrow()[0]
        // A missing bookmark list is turned into an error, while an empty list maps to an empty
        // result.
        return _webapiService.sendPostBookmarkApiList(
            api.path,
            ChatPostBookmark.list(
                ChatPostBookmark.VERSION_1
            )
        ).map { result ->
            result.validate("SYNO.ChatPlus.Post.Bookmark") { e ->
                Log.e(TAG, "fetchBookmarkList() failed: ", e)
            }
                .data?.bookmarkList
                ?.map { bookmarkVo -> bookmarkVo.toChatBookmarkEntityModel() }
                ?: throw IllegalArgumentException("Bookmark list is null")
        }
    }
}
