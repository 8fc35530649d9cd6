/*
 * Collects package names from command-bus replies into the caller's list, skipping replies without
 * data or with a missing or empty "packageName".
 */
package com.zalvono.sylibx.synointeractableinfo

import com.zalvono.sylibx.cmdbus.interfaces.CmdBusCallback

internal class FindReceiverCallback(
    private val resultList: ArrayList<String>,
) : (CmdBusCallback.Parameter) -> Unit {
    override fun invoke(param: CmdBusCallback.Parameter) {
        val data = param.data ?: return
        val pkg = data.getString("packageName") ?: return
        if (pkg.isNotEmpty()) {
            resultList.add(pkg)
        }
    }
}
