// Stand-in for the maker's cross-app command bus: to which of the bus's apps a post goes.
package com.zalvono.sylibx.cmdbus.sendtypes

import android.content.pm.ProviderInfo

sealed class SendType {
    object allApps : SendType()
    object randomOne : SendType()
    class Pick(val predicate: (ProviderInfo) -> Boolean) : SendType()
}
