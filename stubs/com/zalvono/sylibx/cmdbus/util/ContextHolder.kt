// Stand-in for the maker's cross-app command bus: keeps the application context only.
package com.zalvono.sylibx.cmdbus.util

import android.content.Context

class ContextHolder(context: Context) {
    private val app: Context = context.applicationContext ?: context

    fun get(): Context = app
}
