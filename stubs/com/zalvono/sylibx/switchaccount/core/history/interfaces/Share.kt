// Stand-in for the maker's switch-account library: how the connection history is shared with the
// maker's other apps (IHistoryShare), what it sends on a change (HistoryRecordCallBack) and how a
// receiving app applies what it gets (HistoryOperation).
package com.zalvono.sylibx.switchaccount.core.history.interfaces

import android.content.Context
import com.zalvono.sylibx.switchaccount.core.history.HistoryRecordShare
import com.zalvono.sylibx.switchaccount.core.history.manager.ShareHistoryManager
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import com.zalvono.sylibx.switchaccount.core.history.model.ShareHistoryDataList
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager

interface HistoryRecordCallBack {
    fun onAddOrUpdateHistory(record: HistoryRecord, sentList: MutableList<String>?)
    fun onDeleteHistory(record: HistoryRecord, sentList: MutableList<String>?)
}

interface IHistoryShare {
    fun init(context: Context)
    val callBack: HistoryRecordCallBack
    fun notifySyncComplete()
    fun queryHistoryFromSynoApps(historyQueryListener: HistoryQueryListener?)
}

interface HistoryOperation {
    fun handleRequestAll(context: Context, senderPackageName: String)

    /** Another app's whole history: missing records are added, then the query is complete. */
    fun handleSendAll(context: Context, list: ShareHistoryDataList) {
        val manager = ShareHistoryManager.getInstance(context)
        list.records.filter { manager.getHistory(it) == null }.forEach { manager.saveHistory(it, false) }
        HistoryRecordShare.share?.notifySyncComplete()
    }

    fun handleAddOrUpdate(context: Context, record: HistoryRecord, targetPackages: List<String>?) =
        ShareHistoryManager.getInstance(context).saveHistory(record, false)

    /** The record is gone elsewhere; this app also forgets its session id of it. */
    fun handleDeleteOneWithConnection(context: Context, record: HistoryRecord, targetPackages: List<String>?) {
        CookieManager.getInstance(context).removeCookieData(record)
        handleDeleteOneWithoutConnection(context, record, targetPackages)
    }

    fun handleDeleteOneWithoutConnection(context: Context, record: HistoryRecord, targetPackages: List<String>?) =
        ShareHistoryManager.getInstance(context).removeHistory(record, false)
}
