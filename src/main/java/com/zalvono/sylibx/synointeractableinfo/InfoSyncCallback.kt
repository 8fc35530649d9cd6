/*
 * Turns each command-bus reply bundle into a SharedInfo appended to the caller's list.
 */
package com.zalvono.sylibx.synointeractableinfo

import com.zalvono.sylibx.cmdbus.interfaces.CmdBusCallback
import com.zalvono.sylibx.synointeractableinfo.data.SharedInfo

internal class InfoSyncCallback(
    private val resultList: ArrayList<SharedInfo>,
) : (CmdBusCallback.Parameter) -> Unit {
    override fun invoke(param: CmdBusCallback.Parameter) {
        val data = param.data ?: return

        // The "address" lookup returns from invoke before add runs, so a reply without an address
        // adds nothing; a missing port becomes -1 and missing patterns an empty list.
        resultList.add(
            SharedInfo(
                address = data.getString("address") ?: return,
                port = data.getInt("port", -1),
                alias = data.getString("alias"),
                packageName = data.getString("packageName"),
                scheme = data.getString("scheme"),
                patterns = data.getStringArrayList("patterns") ?: listOf(),
            ),
        )
    }
}
