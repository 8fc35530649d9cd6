/*
 * Saves a Map<Long, String> column as a JSON object. Gson writes the keys as text, so {7="x"} is
 * stored as {"7":"x"}. The TypeToken parses those keys back into Long when the map is read.
 */
package com.zalvono.dschat.data.local.room.converter.func

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

interface ILongStringMapGsonConverter: IGsonConverter {
    @TypeConverter
    fun longStringMapToString(map: Map<Long, String>): String {
        return gson.toJson(map)
    }

    @TypeConverter
    fun stringToLongStringMap(string: String): Map<Long, String> {
        val mapType = object : TypeToken<Map<Long, String>>() {}.type
        return gson.fromJson(string, mapType)
    }
}
