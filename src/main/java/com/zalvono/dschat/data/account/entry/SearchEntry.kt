package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.zalvono.dschat.App
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatPost
import com.zalvono.dschat.data.vo.chat.PostSearchVo
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.FileTypeUtil
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow

@UserScope
class SearchEntry @Inject constructor(
    private val _flowCachedEntry: FlowCachedEntry,
    private val _webApiService: WebApiService,
    private val _apiManager: ApiManager,
    private val _databaseHelper: DatabaseHelper
) {
    companion object {
        private val TAG = SearchEntry::class.simpleName.orEmpty()
    }

    /**
     * Gets the cached SharedFlow of the ChatSearchEntity list.
     */
    suspend fun flowOnSearchList(): SharedFlow<List<ChatSearchEntity>> {
        return _flowCachedEntry.flowOnSearchList()
    }

    /**
     * @param fromList user id list to filter from
     * @param inList channel id list to filter in
     * @param after timestamp to filter after
     * @param before timestamp to filter before
     * @param keyword keyword to search
     * @param hashtagList hashtag list to filter
     * @param mentionIdList mention user id list to filter
     * @param hasList attachment type list to filter; "file" and "vote" are also sent as post types
     * @param fileTypeList file type list to filter, expanded to file extensions
     * @param offset query offset, omitted when negative.
     * @param limit query limit size, omitted when not positive.
     * @param sortByList sort key list
     * @param sortBy sort order
     * @param relatedCommentCount reply count
     * @param bookmarkIdList bookmark id list
     */
    fun sendSearch(
        fromList: List<Int>? = null,
        inList: List<Int>? = null,
        after: Long? = null,
        before: Long? = null,
        keyword: String? = null,
        hashtagList: List<String>? = null,
        mentionIdList: List<Int>? = null,
        hasList: List<String>? = null,
        fileTypeList: List<String>? = null,
        offset: Int = 0,
        limit: Int = 100,
        sortByList: List<String>? = null,
        sortBy: String? = null,
        relatedCommentCount: Int? = null,
        bookmarkIdList: List<Long>? = null
    ): Observable<Pair<List<ChatPostEntity>, Long>> {
        // Without a registered SYNO.ChatPlus.Post entry no request is sent. The Observable fails
        // at once with a noSuchApi error.
        val postApiSupportedInfo =
            _apiManager["SYNO.ChatPlus.Post"] ?: return Observable.error(
                ApiException.noSuchApi(
                    "SYNO.ChatPlus.Post"
                )
            )
        // Only non-null arguments become keys, so a null filter is left out of the request. An
        // empty list is still sent as an empty value.
        val sendSearchParam = buildMap<String, Any> {
            fromList?.run { put("from", fromList) }
            inList?.run { put("in", inList) }
            after?.run { put("after", after) }
            before?.run { put("before", before) }
            keyword?.run { put("keyword", keyword) }
            hashtagList?.run { put("hashtag", hashtagList) }
            mentionIdList?.run { put("mention", mentionIdList) }
            // "file" and "vote" are moved out of "has" into "post_type". "has" is put even when
            // nothing is left: ["file", "link"] gives has = [link] and post_type = [file], while
            // ["vote"] gives has = [] and post_type = [vote]. Going through a set also drops
            // duplicate entries.
            hasList?.run {
                val filter = toMutableSet()
                val postType = mutableSetOf<String>()
                if (filter.remove("file")) {
                    postType.add("file")
                }
                if (filter.remove("vote")) {
                    postType.add("vote")
                }
                val notEmptyPostType = postType.ifEmpty { null }
                put("has", filter)
                if (notEmptyPostType != null) {
                    put("post_type", notEmptyPostType)
                }
            }
            // The extensions of each type are appended in order and duplicates are kept. An empty
            // fileTypeList still puts an empty "file_type".
            fileTypeList?.run {
                val fileType = mutableListOf<String>()
                for (type in fileTypeList) {
                    fileType.addAll(FileTypeUtil.getFileTypeExtensions(type))
                }
                put("file_type", fileType)

            }
            sortByList?.run {
                put("sort_by_array", sortByList)
            }
            sortBy?.run {
                put("sort_by", sortBy)
            }
            relatedCommentCount?.run {
                put("related_comment_count", relatedCommentCount)
            }
            bookmarkIdList?.run {
                put("bookmarks", bookmarkIdList)
            }
        }

        // A negative offset is sent as null so the parameter is left out. For example, -1 is
        // omitted while 0 is sent.
        val searchOffset: Int? = when {
            offset >= 0 -> offset
            else -> null
        }

        // A limit of 0 or below is left out rather than sent.
        val searchLimit: Int? = when {
            limit > 0 -> limit
            else -> null
        }

        return _webApiService
            .sendPostApiSearch(
                path = postApiSupportedInfo.path,
                post = ChatPost.search(
                    version = ChatPost.VERSION_1,
                    offset = searchOffset,
                    limit = searchLimit,
                    argMap = sendSearchParam
                )
            )
            .map {
                // A failed response is logged and then thrown. Missing data throws too, and inside
                // map either one reaches the subscriber as onError.
                val data = it.validate("SYNO.ChatPlus.Post") { throwable ->
                    Log.e(TAG, "sendSearch() failed: ", throwable)
                }.data ?: throw NullPointerException("${(::PostSearchVo)::name} data is null")
                val postEntityList = data.searchResultList.map { postVo ->
                    postVo.toChatPostEntity()
                }
                val relatedPostEntityList = data.relatedPostList.map { postVo ->
                    postVo.toChatPostEntity()
                }
                // Search hits come first, then related posts, in one list with nothing marking
                // which is which.
                val mergeList = postEntityList + relatedPostEntityList
                // The count falls back to 0 when totalCount is null.
                mergeList to it.data?.totalCount.orZero()
            }
    }

    /**
     * Use this method to set [ChatSearchEntity] to dataBase.
     * @param search chatSearchEntity object to be set
     */
    suspend fun setSearch(search: ChatSearchEntity) = withContext(App.SCOPE.coroutineContext) {
        _databaseHelper.setSearch(search)
    }

    /**
     * Delete specific search in database
     * @param search chatSearchEntity object to be deleted
     */
    suspend fun deleteSearch(search: ChatSearchEntity) = withContext(App.SCOPE.coroutineContext) {
        _databaseHelper.deleteSearch(search)
    }

    /**
     * Delete all search in database
     */
    suspend fun deleteAllSearchList() {
        // Unlike setSearch and deleteSearch, this runs on the caller's coroutine context.
        _databaseHelper.deleteAllSearchList()
    }
}
