/*
 * Saves a Map<String, Long> column as a JSON object, so {"a"=3} is stored as {"a":3}. The
 * TypeToken makes Gson read each value back as Long rather than as a floating-point number.
 */
package com.zalvono.dschat.data.local.room.converter.func

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

interface IStringLongMapGsonConverter: IGsonConverter {
    @TypeConverter
    fun stringLongMapToString(map: Map<String, Long>): String {
        return gson.toJson(map)
    }

    @TypeConverter
    fun stringToStringLongMap(string: String): Map<String, Long> {
        val stringLongMapType = object : TypeToken<Map<String, Long>>() {}.type
        return gson.fromJson(string, stringLongMapType)
    }
}
