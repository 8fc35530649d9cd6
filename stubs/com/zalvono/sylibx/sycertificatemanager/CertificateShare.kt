// Stand-in for the maker's certificate library: trusted certificates shared by the maker's sister
// apps. None is installed here, so the query finishes at once with nothing new.
package com.zalvono.sylibx.sycertificatemanager

object CertificateShare {
    @JvmStatic
    fun queryCertificatesFromSynoApps(onComplete: (() -> Unit)?) {
        onComplete?.invoke()
    }
}
