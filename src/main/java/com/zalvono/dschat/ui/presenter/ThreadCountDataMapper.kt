/*
 * Packs the per-thread post, file and attached-file count maps into ThreadCountData in that order,
 * as a suspend function of three arguments; the maps are passed through untouched.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.ui.mvpview.fragment.IChannelMvpView

internal class ThreadCountDataMapper : suspend (Map<Long, Int>, Map<Long, Int>, Map<Long, Int>) -> IChannelMvpView.ThreadCountData {
    override suspend fun invoke(
        threadPostCounts: Map<Long, Int>,
        fileCounts: Map<Long, Int>,
        attachedFileCounts: Map<Long, Int>
    ): IChannelMvpView.ThreadCountData {
        return IChannelMvpView.ThreadCountData(
            threadPostCounts,
            fileCounts,
            attachedFileCounts
        )
    }
}
