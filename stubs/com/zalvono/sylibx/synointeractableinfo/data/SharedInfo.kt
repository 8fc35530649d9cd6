// Stand-in for the maker's interactable-info library (sylibx.synointeractableinfo.data): what an
// app tells the maker's other apps about the server it is signed in to and the links it opens.
package com.zalvono.sylibx.synointeractableinfo.data

import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil

data class SharedInfo(
    val address: String,
    val port: Int,
    val alias: String?,
    val packageName: String?,
    val scheme: String?,
    val patterns: List<String>,
) {
    val isQuickConnectId: Boolean get() = RelayUtil.isQuickConnectId(address)
}
