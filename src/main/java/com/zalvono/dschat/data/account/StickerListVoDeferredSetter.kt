/*
 * A suspending consumer that passes a StickerListVo to StickerEntry.setStickerData on the
 * StickerEntry fixed at construction.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.account.entry.StickerEntry
import com.zalvono.dschat.data.vo.chat.sticker.StickerListVo

internal class StickerListVoDeferredSetter(
    private val stickerEntry: StickerEntry
) : suspend (StickerListVo) -> Unit {

    override suspend operator fun invoke(stickerListVo: StickerListVo) =
        stickerEntry.setStickerData(stickerListVo)
}
