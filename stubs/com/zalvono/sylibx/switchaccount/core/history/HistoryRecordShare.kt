// Stand-in for the maker's switch-account library: the history-sharing implementation in use and
// the app's whole history as it is shared.
package com.zalvono.sylibx.switchaccount.core.history

import android.content.Context
import com.zalvono.sylibx.switchaccount.core.history.interfaces.IHistoryShare
import com.zalvono.sylibx.switchaccount.core.history.manager.ShareHistoryManager
import com.zalvono.sylibx.switchaccount.core.history.model.ShareHistoryDataList

object HistoryRecordShare {
    @Volatile
    var share: IHistoryShare? = null
        private set

    fun registerHistoryRecordShare(context: Context, share: IHistoryShare) {
        share.init(context)
        this.share = share
    }
}

class DistributeSyncStorage private constructor(private val context: Context) {
    val shareHistoryDataList: ShareHistoryDataList
        get() = ShareHistoryDataList(ShareHistoryManager.getInstance(context).all)

    companion object {
        fun getInstance(context: Context) = DistributeSyncStorage(context.applicationContext)
    }
}
