/*
 * Shares history records with other apps on the device through explicit broadcasts that both
 * sender and receiver must hold a shared permission for. init keeps the application context, and
 * nothing is sent until it has been called. The callback turns each added, updated or deleted
 * record into JSON with Gson and sends it to every permitted app not already in sentList. It also
 * attaches the full target set so that receivers know who has the record. queryHistoryFromSynoApps
 * stores the listener and asks one randomly picked permitted app for its history;
 * notifySyncComplete later takes the listener and fires it once.
 */
package com.zalvono.sylibx.switchaccount.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.TextUtils
import com.google.gson.Gson
import com.zalvono.sylibx.switchaccount.core.history.interfaces.HistoryQueryListener
import com.zalvono.sylibx.switchaccount.core.history.interfaces.HistoryRecordCallBack
import com.zalvono.sylibx.switchaccount.core.history.interfaces.IHistoryShare
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import java.util.concurrent.atomic.AtomicReference

internal object HistoryRecordShareImpl : IHistoryShare {
    /**
     * Only the first init sets this, so later contexts are ignored.
     */
    private var mContext: Context? = null
    /**
     * Holds the listener of the pending query, which is cleared through getAndSet(null) so that
     * each stored listener is completed at most once.
     */
    private val mHistoryQueryListener: AtomicReference<HistoryQueryListener?> =
        AtomicReference<HistoryQueryListener?>(null)

    override fun init(context: Context) {
        if (mContext == null) mContext = context.applicationContext
    }

    override val callBack = object : HistoryRecordCallBack {
        override fun onAddOrUpdateHistory(
            record: HistoryRecord,
            sentList: MutableList<String>?
        ) {
            // Before init the record is not sent anywhere.
            mContext?.let { context ->
                broadCastToOtherSynologyApps(
                    context,
                    "com.zalvono.switchaccount.ADD_OR_UPDATE",
                    "com.zalvono.switchaccount.HISTORY_RECORD",
                    Gson().toJson(record),
                    sentList
                )
            }
        }

        override fun onDeleteHistory(record: HistoryRecord, sentList: MutableList<String>?) {
            mContext?.let { context ->
                broadCastToOtherSynologyApps(
                    context,
                    "com.zalvono.switchaccount.DELETE_ONE",
                    "com.zalvono.switchaccount.HISTORY_RECORD",
                    Gson().toJson(record),
                    sentList
                )
            }
        }
    }

    override fun notifySyncComplete() {
        mHistoryQueryListener.getAndSet(null)?.onHistoryQueryComplete()
    }

    override fun queryHistoryFromSynoApps(historyQueryListener: HistoryQueryListener?) {
        // With no context the query cannot run, so the listener completes at once. The trailing ?:
        // Unit keeps the expression valid when the listener is null.
        val context = mContext ?: return historyQueryListener?.onHistoryQueryComplete() ?: Unit
        val packageName = context.packageName

        Intent("com.zalvono.switchaccount.REQUEST_ALL").run intent@{
            context.packageManager.run {
                val receivers = queryBroadcastReceivers(this@intent, 0)
                // Stored before anything is sent so that a reply arriving through
                // notifySyncComplete finds it.
                mHistoryQueryListener.set(historyQueryListener)
                when (receivers.size) {
                    0 -> {
                    }
                    else -> {
                        // Shuffling plus the return below means exactly one eligible app, chosen
                        // at random, receives the request.
                        for (receiver in receivers.shuffled()) {
                            val receiverPackageName = receiver.activityInfo.packageName
                            // Skips this app itself and any app that does not hold the sharing
                            // permission.
                            if (TextUtils.equals(
                                    packageName,
                                    receiverPackageName
                                ) || checkPermission(
                                    "com.zalvono.PERMISSION_ACCESS_SHARE_HISTORY_DATA",
                                    receiverPackageName
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                continue
                            }

                            setPackage(receiverPackageName)
                            putExtra("com.zalvono.switchaccount.SYNO_APP", packageName)
                            context.sendBroadcast(
                                this@intent,
                                "com.zalvono.PERMISSION_ACCESS_SHARE_HISTORY_DATA"
                            )
                            // Returning here skips the completion fallback, so the listener stays
                            // pending until notifySyncComplete.
                            return
                        }
                    }
                }
            }
        }

        // Reached when there were no receivers or none was eligible. For example, if only this app
        // answers REQUEST_ALL, the listener completes straight away.
        if (mHistoryQueryListener.get() != null) {
            mHistoryQueryListener.getAndSet(null)?.onHistoryQueryComplete()
        }
    }

    //broadcast your history record to other synology app.
    private fun broadCastToOtherSynologyApps(
        context: Context,
        action: String,
        extra: String,
        message: String,
        sentList: MutableList<String>?
    ) = context.run {
        // One Intent is reused for every recipient, and only its package changes.
        val i = Intent(action)
        val currentPackage = packageName
        packageManager.run {
            val receivers = queryBroadcastReceivers(i, 0)
            when (receivers.size) {
                0 -> {
                }
                else -> {
                    val list = mutableListOf<ResolveInfo>()
                    for (receiver in receivers) {
                        val receiverPackageName = receiver.activityInfo.packageName
                        // Rejects this app and any package that has already received the record,
                        // so records are not sent back or sent twice.
                        val reject =
                            currentPackage == receiverPackageName || sentList?.contains(
                                receiverPackageName
                            ) == true
                        if (!reject && checkPermission(
                                "com.zalvono.PERMISSION_ACCESS_SHARE_HISTORY_DATA",
                                receiverPackageName
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            list.add(receiver)
                        }
                    }
                    val listSyno = list.map {
                        it.activityInfo.packageName
                    }.toList()

                    // The target list is the union of sentList, the new recipients and this app,
                    // with duplicates removed by the HashSet. For example, sentList [A],
                    // recipients [B, C] and self S give {A, B, C, S} in no fixed order.
                    i.putStringArrayListExtra(
                        "com.zalvono.switchaccount.TARGET_PACKAGE",
                        ArrayList<String>(HashSet(sentList ?: emptyList()).apply {
                            addAll(listSyno)
                            add(currentPackage)
                        })
                    )

                    for (packageName in listSyno) {
                        // The record is attached only when both the key and the JSON are
                        // non-empty.
                        if (extra.isNotEmpty() && message.isNotEmpty()) i.putExtra(extra, message)
                        // Setting the package makes each send explicit to a single app.
                        i.setPackage(packageName)
                        // The permission argument limits delivery to receivers that hold the
                        // sharing permission.
                        context.sendBroadcast(i, "com.zalvono.PERMISSION_ACCESS_SHARE_HISTORY_DATA")
                    }
                }
            }
        }
    }
}
