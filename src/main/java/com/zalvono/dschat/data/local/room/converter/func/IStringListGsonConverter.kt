/*
 * Default Room converters that save a List<String> column as a JSON array, such as ["a","b"], and
 * read it back with a TypeToken. Quotes and other special characters in the elements are escaped
 * by Gson.
 */
package com.zalvono.dschat.data.local.room.converter.func

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

interface IStringListGsonConverter: IGsonConverter {
    @TypeConverter
    fun stringToStringList(string: String): List<String> {
        val stringListType = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(string, stringListType)
    }

    @TypeConverter
    fun stringListToString(stringList: List<String>): String {
        return gson.toJson(stringList)
    }
}
