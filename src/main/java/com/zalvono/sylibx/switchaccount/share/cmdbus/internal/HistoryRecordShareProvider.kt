/*
 * Handles the request-all action. It reads the shared history list from DistributeSyncStorage,
 * serialises it to JSON and posts it back as a SEND_ALL command on the
 * SwitchAccountManagerCmdBusShare channel.
 */
package com.zalvono.sylibx.switchaccount.share.cmdbus.internal

import android.content.Context
import android.os.Bundle
import com.zalvono.sylibx.cmdbus.CmdBus
import com.zalvono.sylibx.cmdbus.sendtypes.SendType
import com.zalvono.sylibx.switchaccount.core.history.DistributeSyncStorage
import com.zalvono.sylibx.switchaccount.core.history.util.DataParser

/**
 * Answers a request for all history records by sending them back to the requesting package only.
 */
class HistoryRecordShareProvider : AbstractHistoryRecordShareProvider() {
    override fun handleRequestAll(context: Context, senderPackageName: String) {
        val shareHistoryDataList = DistributeSyncStorage.getInstance(context).shareHistoryDataList

        // If serialisation yields null, nothing is posted and the requester gets no reply.
        val json = DataParser.getJsonString(shareHistoryDataList) ?: return
        val dataBundle = Bundle().apply {
            putString(KEY_HISTORY_ALL_RECORD, json)
        }
        // The Pick predicate matches only the package that sent the request, so a REQUEST_ALL from
        // one package is answered to that package alone.
        CmdBus.post(
            "SwitchAccountManagerCmdBusShare",
            ACTION_SEND_ALL,
            dataBundle,
            SendType.Pick { packageInfo -> packageInfo.packageName == senderPackageName },
        )
    }
}
