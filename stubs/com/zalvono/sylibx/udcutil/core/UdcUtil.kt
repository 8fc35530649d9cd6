// Stand-in for the maker's usage-data library (sylibx.udcutil.core): the user's own choice about
// usage-data collection, as last set on the analytics screen.
package com.zalvono.sylibx.udcutil.core

object UdcUtil {
    @Volatile
    var enabledByUser: Boolean? = null
        private set

    @JvmStatic
    fun setEnabledByUser(enabled: Boolean) { enabledByUser = enabled }
}
