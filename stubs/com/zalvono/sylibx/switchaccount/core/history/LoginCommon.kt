// Stand-in for the maker's switch-account library (sylibx.switchaccount.core.history): the app a
// saved sign-in belongs to.
package com.zalvono.sylibx.switchaccount.core.history

object LoginCommon {
    enum class SynoService { CHAT }
}
