/*
 * Answers command-bus calls for this app. The package filters decide which callers get through:
 * InfoReceiver.acceptAll switches between accepting everyone and a signature check anchored to the
 * provider's context. onHandleCall returns InfoReceiver.getProviderBundle for the query action, or
 * this app's package name for the find-receiver action.
 */
package com.zalvono.sylibx.synointeractableinfo.provider

import android.os.Bundle
import com.zalvono.sylibx.cmdbus.CmdBusProvider
import com.zalvono.sylibx.cmdbus.filters.AllAcceptFilter
import com.zalvono.sylibx.cmdbus.filters.AllRejectFilter
import com.zalvono.sylibx.cmdbus.filters.PackageFilter
import com.zalvono.sylibx.cmdbus.filters.SignatureFilter
import com.zalvono.sylibx.synointeractableinfo.InfoReceiver

class InfoProvider : CmdBusProvider() {

    private lateinit var mSignatureFilter: SignatureFilter

    override fun getPackageFilters(): List<PackageFilter> {
        // Without a context, every caller is rejected.
        val ctx = context ?: return listOf(AllRejectFilter())
        // The signature filter is built on the first call that has a context, then reused.
        if (!::mSignatureFilter.isInitialized) {
            mSignatureFilter = SignatureFilter(anchorContext = ctx)
        }
        return when (InfoReceiver.acceptAll) {
            true -> listOf(AllAcceptFilter())
            false -> listOf(mSignatureFilter)
        }
    }

    override fun onHandleCall(caller: String?, action: String, data: Bundle?): Bundle? {
        val ctx = context ?: return null
        // Unknown actions yield null, as does a missing context.
        return when (action) {
            "com.zalvono.sylibx.synointeractableinfo.ACTION_QUERY" -> InfoReceiver.getProviderBundle(ctx)
            "com.zalvono.sylibx.synointeractableinfo.ACTION_FIND_RECEIVER" -> Bundle().apply {
                putString("packageName", ctx.packageName)
            }
            else -> null
        }
    }

    fun callGetPackageFilters(): List<PackageFilter> = getPackageFilters()

    fun callOnHandleCall(caller: String?, action: String, data: Bundle?): Bundle? =
        onHandleCall(caller, action, data)
}
