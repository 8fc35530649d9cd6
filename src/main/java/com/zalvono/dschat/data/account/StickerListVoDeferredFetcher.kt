/*
 * A function object that maps a user id and a ChatSticker to the Observable from
 * WebApiService.sendStickerApiList. The service is called only when invoke runs.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatSticker
import com.zalvono.dschat.data.vo.chat.sticker.StickerListVo

import io.reactivex.Observable

internal class StickerListVoDeferredFetcher(
    private val webApiService: WebApiService
) : (String, ChatSticker) -> Observable<StickerListVo> {

    override fun invoke(userId: String, chatSticker: ChatSticker) =
        webApiService.sendStickerApiList(userId, chatSticker)
}
