// Stand-in for the maker's cross-app command bus: the answer of one app to a post.
package com.zalvono.sylibx.cmdbus.interfaces

import android.os.Bundle

object CmdBusCallback {
    class Parameter(val packageName: String, val data: Bundle?)
}
