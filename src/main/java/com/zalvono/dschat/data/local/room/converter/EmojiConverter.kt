/*
 * Supplies the Gson that IStringLongMapGsonConverter requires, and adds no converters of its own.
 */
package com.zalvono.dschat.data.local.room.converter

import com.google.gson.Gson
import com.zalvono.dschat.data.local.room.converter.func.IStringLongMapGsonConverter

class EmojiConverter : IStringLongMapGsonConverter {

    override val gson: Gson = Gson()
}
