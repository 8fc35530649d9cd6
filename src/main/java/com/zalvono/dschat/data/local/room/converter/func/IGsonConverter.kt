/*
 * Holds the Gson instance that the default converter methods of subinterfaces use. Each
 * implementer supplies it.
 */
package com.zalvono.dschat.data.local.room.converter.func

import com.google.gson.Gson

interface IGsonConverter {
    val gson: Gson
}
