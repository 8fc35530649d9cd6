/*
 * Saves a Map<Long, Int> column as a JSON object. Gson writes the keys as text, so {5=2} is stored
 * as {"5":2}. The TypeToken turns the keys back into Long and the values back into Int.
 */
package com.zalvono.dschat.data.local.room.converter.func

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

interface ILongIntMapGsonConverter: IGsonConverter {
    @TypeConverter
    fun stringToLongIntMap(string: String): Map<Long, Int> {
        val longIntMapType = object : TypeToken<Map<Long, Int>>() {}.type
        return gson.fromJson(string, longIntMapType)
    }

    @TypeConverter
    fun longIntMapToString(longIntMap: Map<Long, Int>): String {
        return gson.toJson(longIntMap)
    }
}
