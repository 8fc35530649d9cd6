/*
 * Serves sticker data for one user scope. Lookups by name, id and category are all derived from
 * the one cached sticker list flow and are filtered on the IO dispatcher. Sticker images are
 * streamed through the stream service, but only after the API manager confirms the sticker API
 * exists; the local name is first rewritten into the server's path form. Sticker lists downloaded
 * from the server are validated, flattened across categories and written to the database.
 * Recent-use timestamps are saved to the same database.
 */
package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.zalvono.dschat.App
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.data.remote.StreamService
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.vo.chat.sticker.StickerListVo
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import io.reactivex.Observable
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

@UserScope
class StickerEntry @Inject constructor(
    private val _flowCachedEntry: FlowCachedEntry,
    private val _webApiService: WebApiService,
    private val _streamService: StreamService,
    private val _apiManager: ApiManager,
    private val _databaseHelper: DatabaseHelper
) {

    /**
     * A list snapshot with no matching name emits nothing, because mapNotNull drops the null. If
     * several stickers share a name, the first one in the list wins.
     */
    suspend fun flowOnStickerByName(name: String): Flow<ChatStickerEntity> =
        flowOnStickerList()
            .mapNotNull { stickers ->
                stickers.firstOrNull {
                    it.name == name
                }
            }.flowOn(Dispatchers.IO)

    suspend fun flowOnStickerById(stickerId: Int): Flow<ChatStickerEntity> =
        flowOnStickerList()
            .mapNotNull { stickers -> stickers.firstOrNull { it.stickerId == stickerId } }
            .flowOn(Dispatchers.IO)

    suspend fun flowOnStickerList(): Flow<List<ChatStickerEntity>> = _flowCachedEntry.flowOnStickerList()


    /**
     * A category with no stickers still emits, as an empty list, on every update of the source
     * list.
     */
    suspend fun flowOnStickerListByCategory(categoryId: Int): Flow<List<ChatStickerEntity>> =
        flowOnStickerList()
            .map { list -> list.filter { it.categoryId == categoryId } }
            .flowOn(Dispatchers.IO)

    fun fetchSticker(
        name: String,
        size: String
    ): Observable<InputStream> {
        // Checks that the API is registered before any request is made. If it is missing,
        // subscribers get a noSuchApi error instead of a failed network call.
        if (_apiManager.get("SYNO.ChatPlus.Sticker") == null) {
            return Observable.error(
                ApiException.noSuchApi("SYNO.ChatPlus.Sticker")
            )
        }
        return internalFetchSticker(name, size)
    }

    private fun internalFetchSticker(
        name: String,
        size: String
    ): Observable<InputStream> {
        return _streamService.getSticker(
            getConvertedServerStickerName(name),
            size
        ).map { it.byteStream() }
    }

    // Turns "name_version" into the server path form "name/version".
    private fun getConvertedServerStickerName(name: String): String {
        if (name.isEmpty()) {
            return name
        }

        val indexOfLastUnderscore = name.lastIndexOf('_')
        // Example: "smile_2" has its last underscore at index 5 and becomes "smile/2", and "a_b_3"
        // becomes "a_b/3". A name with no underscore (index -1), a leading underscore as in "_2",
        // or a trailing underscore as in "smile_" is returned unchanged.
        if (indexOfLastUnderscore <= 0 || indexOfLastUnderscore >= name.length - 1) {
            return name
        }
        val stickerNameWithoutVersion = name.substring(0, indexOfLastUnderscore)
        val version = name.substring(indexOfLastUnderscore + 1)

        return stickerNameWithoutVersion + "/" + version
    }

    fun updateStickerRecent(sticker: ChatStickerEntity): Job {
        // Launched on the app-wide scope rather than the caller's. The returned Job lets the
        // caller join or cancel the write.
        return App.SCOPE.launch {
            _databaseHelper.setSticker(sticker.updateRecent(System.currentTimeMillis()))
        }
    }

    @Throws(ApiException::class, NullPointerException::class)
    suspend fun setStickerData(stickerListVo: StickerListVo) {
        withContext(Dispatchers.IO){
            // The lambda passed to validate only logs. If data is null, a NullPointerException is
            // thrown, as the @Throws annotation declares.
            val stickerListEntity = stickerListVo.validate("SYNO.ChatPlus.Sticker") {
                Log.e(TAG, "setStickerData failed: ", it)
            }.data ?: throw NullPointerException("stickerListVo.data is null")

            val stickerEntities = arrayListOf<ChatStickerEntity>()
            // Each sticker is tagged with its category's id and name. The whole flattened list is
            // stored with a single setStickerList call.
            stickerListEntity.categoryList.forEach { stickerCategoryVo ->
                stickerEntities.addAll(stickerCategoryVo.stickerList.map { stickerVo ->
                    stickerVo.toChatStickerEntity(stickerCategoryVo.categoryId, stickerCategoryVo.name)
                })
            }
            _databaseHelper.setStickerList(stickerEntities)
        }
    }

    companion object {
        internal const val TAG = "StickerEntry"
    }
}
