// Stand-in for the maker's interactable-info library: finds the maker's other apps on the device
// (over CmdBus), learns which server links each opens, and hands a link to the app that opens it.
package com.zalvono.sylibx.synointeractableinfo

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zalvono.sylibx.cmdbus.CmdBus
import com.zalvono.sylibx.cmdbus.filters.SignatureFilter
import com.zalvono.sylibx.cmdbus.sendtypes.SendType
import com.zalvono.sylibx.synointeractableinfo.data.SharedInfo

object InfoSender {
    internal const val BUS = "SynoInteractableInfo"
    private const val ACTION_QUERY = "com.zalvono.sylibx.synointeractableinfo.ACTION_QUERY"
    private const val ACTION_FIND_RECEIVER = "com.zalvono.sylibx.synointeractableinfo.ACTION_FIND_RECEIVER"
    @Volatile private var infos: List<SharedInfo> = emptyList()
    private var myPackage: String? = null

    fun init(context: Context) {
        myPackage = context.packageName
        CmdBus.init(context)
        CmdBus.registerFilter(BUS, SignatureFilter(context))
    }

    /** The package names of the other apps that receive shared info. */
    fun findReceiver(): List<String> {
        val result = ArrayList<String>()
        CmdBus.post(BUS, ACTION_FIND_RECEIVER, null, SendType.Pick { it.packageName != myPackage }, FindReceiverCallback(result))
        return result
    }

    /** Asks every other app what it shares. */
    fun sync() {
        val result = ArrayList<SharedInfo>()
        CmdBus.post(BUS, ACTION_QUERY, null, SendType.Pick { it.packageName != myPackage }, InfoSyncCallback(result))
        infos = result
    }

    /** Opens [url] in the app whose shared links match it; ActivityNotFoundException when none does. */
    fun openLink(context: Context, url: String) {
        val info = infos.firstOrNull { LinkParser.isPatternMatched(url, it) } ?: throw ActivityNotFoundException(url)
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(info.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

object InfoReceiver {
    /** Whether any app may query this one (otherwise only the maker's, by signature). */
    @Volatile var acceptAll = false
    @Volatile var sharedInfo: SharedInfo? = null

    fun getProviderBundle(context: Context): Bundle = Bundle().apply {
        val info = sharedInfo ?: return@apply
        putString("address", info.address)
        putInt("port", info.port)
        putString("alias", info.alias)
        putString("packageName", context.packageName)
        putString("scheme", info.scheme)
        putStringArrayList("patterns", ArrayList(info.patterns))
    }
}
