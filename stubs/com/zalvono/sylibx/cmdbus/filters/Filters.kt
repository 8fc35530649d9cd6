// Stand-in for the maker's cross-app command bus: which calling apps a bus accepts.
package com.zalvono.sylibx.cmdbus.filters

import android.content.Context
import android.content.pm.PackageManager
import com.zalvono.sylibx.cmdbus.util.ContextHolder

interface PackageFilter {
    fun accept(packageName: String): Boolean
}

class AllAcceptFilter : PackageFilter {
    override fun accept(packageName: String) = true
}

class AllRejectFilter : PackageFilter {
    override fun accept(packageName: String) = false
}

/** Accepts apps signed with the same certificate as [anchorContext]'s app. */
class SignatureFilter(anchorContext: Context) : PackageFilter {
    private val context = ContextHolder(anchorContext)
    private val anchor = anchorContext.packageName
    // Read at each check: the filter is made at App start, before a test can give the app the signature Robolectric leaves out (and the bus keeps every start's filter).
    private val own: Set<String>? get() = signatures(anchor)

    val isInitialized: Boolean get() = own != null

    override fun accept(packageName: String): Boolean {
        val mine = own ?: return false
        return signatures(packageName)?.any { it in mine } == true
    }

    private fun signatures(pkg: String): Set<String>? = runCatching {
        context.get().packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES)
            .signingInfo?.apkContentsSigners?.map { it.toCharsString() }?.toSet()
    }.getOrNull()
}
