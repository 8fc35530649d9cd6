/*
 * Default Room converters that save a List<Int> column as a JSON array, such as [1,2,3]. The
 * TypeToken makes Gson read the elements back as Int.
 */
package com.zalvono.dschat.data.local.room.converter.func

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

interface IIntListGsonConverter: IGsonConverter {
    @TypeConverter
    fun stringToIntList(string: String): List<Int> {
        val intListType = object : TypeToken<List<Int>>() {}.type
        return gson.fromJson(string, intListType)
    }

    @TypeConverter
    fun intListToString(intList: List<Int>): String {
        return gson.toJson(intList)
    }
}
