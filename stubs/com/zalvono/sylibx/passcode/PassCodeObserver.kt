// Stand-in for the maker's pass-code library (sylibx.passcode): whether the next return to the app
// skips the pass-code screen (this app sets no pass code, so nothing else reads it here).
package com.zalvono.sylibx.passcode

class PassCodeObserver private constructor() {
    @Volatile
    var skipPassCode = false

    companion object {
        private val instance = PassCodeObserver()

        @JvmStatic
        fun getInstance() = instance
    }
}
