/*
 * Saves a Map<Int, String> column as a JSON object. Gson writes the keys as text, so {1="a"} is
 * stored as {"1":"a"}. The TypeToken turns the keys back into Int when the map is read.
 */
package com.zalvono.dschat.data.local.room.converter.func

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

interface IIntStringMapGsonConverter: IGsonConverter {
    @TypeConverter
    fun intStringMapToString(map: Map<Int, String>): String {
        return gson.toJson(map)
    }

    @TypeConverter
    fun stringToIntStringMap(string: String): Map<Int, String> {
        val mapType = object : TypeToken<Map<Int, String>>() {}.type
        return gson.fromJson(string, mapType)
    }
}
