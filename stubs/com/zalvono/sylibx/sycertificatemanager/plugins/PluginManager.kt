// Stand-in for the maker's certificate library: where an app may customise the texts of the
// certificate list (this app sets none).
package com.zalvono.sylibx.sycertificatemanager.plugins

import android.widget.TextView

object PluginManager {
    interface CustomMessagePlugin {
        fun onSetupAllCertListContentMessage(description: TextView, learnMore: TextView)
        fun onSetupAllCertListEmptyLearnMore(learnMore: TextView)
    }

    var customMessagePlugin: CustomMessagePlugin? = null
}
