package com.zalvono.dschat.data.local.room

import com.google.gson.Gson
import com.zalvono.dschat.data.local.room.converter.func.IStringListGsonConverter

/**
 * Database-wide converter; the DAOs build their own column converters, so this one only supplies
 * the shared string-list mapping.
 */
class ChatJsonConverter : IStringListGsonConverter {
    override val gson: Gson = Gson()
}
