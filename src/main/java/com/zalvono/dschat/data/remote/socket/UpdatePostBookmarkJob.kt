/*
 * Turns a bookmark update received over the socket into a Room upsert. It merges the update into
 * the stored bookmark entity when one exists. A missing vo or bookmark id, or any other error, is
 * logged under the given tag instead of being thrown.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import java.util.concurrent.CancellationException
import com.zalvono.dschat.data.vo.chat.PostBookmarkUpdateVo

/**
 * [SocketHandler.updatePostBookmarkJob]
 * Insert or update the bookmark in Room
 */
@Suppress("WeakerAccess")
internal suspend fun SocketHandler.updatePostBookmarkJob(
        tag: String,
        updateVo: PostBookmarkUpdateVo
) {
    try {
        val vo = updateVo.postBookmarkVo
                ?: throw IllegalArgumentException("postBookmarkVo is null")
        val bookmarkId = vo.bookmarkId
                ?: throw IllegalArgumentException("bookmarkId is null")
        val bookmarkEntity = _bookmarkRepository.getBookmarkEntityOrNull(bookmarkId)
        // When a stored entity is found, attachToModel builds on it; a null lookup means a fresh
        // model is built from the vo alone.
        val model = if (bookmarkEntity != null) {
            vo.attachToModel(bookmarkEntity)
        } else {
            vo.toChatBookmarkEntityModel()
        }
        _bookmarkRepository.upsertBookmark(model)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
