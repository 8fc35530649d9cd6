// Stand-in for the maker's switch-account library: lets the app's own step run before the library
// goes on (proceed).
package com.zalvono.sylibx.switchaccount.core.manager.other.interfaces

fun interface FlowController {
    fun proceed()
}
