/*
 * Implements the same history-sharing contract over a named CmdBus channel instead of raw
 * broadcasts. init runs only once; it records this app's package, initialises CmdBus, checks the
 * provider and registers a SignatureFilter for the channel. The callback posts the JSON record,
 * together with the target package set, to elected packages other than this app and those already
 * sent to. queryHistoryFromSynoApps posts REQUEST_ALL with SendType.randomOne and completes the
 * listener at once if the post returns false. Otherwise the listener waits for notifySyncComplete.
 */
package com.zalvono.sylibx.switchaccount.share.cmdbus

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.zalvono.sylibx.cmdbus.CmdBus
import com.zalvono.sylibx.cmdbus.filters.SignatureFilter
import com.zalvono.sylibx.cmdbus.sendtypes.SendType
import com.zalvono.sylibx.switchaccount.core.history.interfaces.HistoryQueryListener
import com.zalvono.sylibx.switchaccount.core.history.interfaces.HistoryRecordCallBack
import com.zalvono.sylibx.switchaccount.core.history.interfaces.IHistoryShare
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import com.zalvono.sylibx.switchaccount.share.cmdbus.Const.CMDBUS_NAME
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal object HistoryRecordShareCmdBusImpl : IHistoryShare {
    private val initFlag = AtomicBoolean(false)
    private val mHistoryQueryListener: AtomicReference<HistoryQueryListener?> =
        AtomicReference<HistoryQueryListener?>(null)

    private var myPackageName: String? = null

    override fun init(context: Context) {
        // getAndSet lets only the first caller through, even when init is called from several
        // threads.
        if (initFlag.getAndSet(true)) {
            return
        }
        // Used by the Pick filter below to keep this app out of the recipients.
        myPackageName = context.packageName
        CmdBus.run {
            init(context)

            checkProvider(context, CMDBUS_NAME)

            registerFilter(CMDBUS_NAME, SignatureFilter(context))
        }
    }

    override val callBack = object : HistoryRecordCallBack {
        override fun onAddOrUpdateHistory(
            record: HistoryRecord,
            sentList: MutableList<String>?
        ) = broadCastToSynologyApps(
            "com.zalvono.switchaccount.ADD_OR_UPDATE",
            "com.zalvono.switchaccount.HISTORY_RECORD",
            Gson().toJson(record),
            sentList
        )

        override fun onDeleteHistory(record: HistoryRecord, sentList: MutableList<String>?) =
            broadCastToSynologyApps(
                "com.zalvono.switchaccount.DELETE_ONE",
                "com.zalvono.switchaccount.HISTORY_RECORD",
                Gson().toJson(record),
                sentList
            )
    }

    override fun notifySyncComplete() {
        // Taking the listener and clearing it means a second completion signal does nothing.
        mHistoryQueryListener.getAndSet(null)?.onHistoryQueryComplete()
    }

    override fun queryHistoryFromSynoApps(historyQueryListener: HistoryQueryListener?) {
        // Stored before posting so that a reply routed to notifySyncComplete can find it.
        mHistoryQueryListener.set(historyQueryListener)

        // If everything is ok, onHistoryQueryComplete will finally be called by the callee app.
        val result = CmdBus.post(
            CMDBUS_NAME, "com.zalvono.switchaccount.REQUEST_ALL", null,
            SendType.randomOne
        )

        // However, none of other apps respond, then it means query is complete
        if (result.not() && mHistoryQueryListener.get() != null) {
            // getAndSet(null) makes sure only one of this path and notifySyncComplete fires the
            // listener.
            mHistoryQueryListener.getAndSet(null)?.onHistoryQueryComplete()
        }
    }

    // broadcast your history record to other synology app.
    private fun broadCastToSynologyApps(
        action: String,
        extra: String,
        message: String,
        sentList: MutableList<String>?
    ) {
        // If sentList is null, Put empty list there.
        val alreadySentList: MutableList<String> = sentList ?: mutableListOf()

        // elected packages of all apps
        val list = CmdBus.getElectedPackages(CMDBUS_NAME, SendType.allApps)

        // constructing target list
        val targetList = mutableSetOf<String>()
        // The set removes duplicates. For example, elected [S, B, C] and sent [A, B] give {S, B,
        // C, A}.
        targetList.addAll(list)
        targetList.addAll(alreadySentList)

        val data = Bundle().apply {
            putString(extra, message)
            putStringArrayList(
                "com.zalvono.switchaccount.TARGET_PACKAGE",
                ArrayList<String>(targetList)
            )
        }

        // The result is ignored. The Pick predicate drops this app and every already-sent package
        // from the elected recipients.
        CmdBus.post(
            CMDBUS_NAME, action, data, SendType.Pick { info ->
                val pkgName = info.packageName
                myPackageName != pkgName && alreadySentList.contains(pkgName).not()
            }
        )
    }
}
