// Stand-in for the maker's certificate library (sylibx.sycertificatemanager.util): the answer to
// "trust this server certificate?".
package com.zalvono.sylibx.sycertificatemanager.util

abstract class AbstractCertificateUtil {
    interface CallBack {
        fun trust()
        fun unTrust()
    }
}
