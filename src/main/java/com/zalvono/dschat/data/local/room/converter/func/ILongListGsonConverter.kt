/*
 * Default Room converters that save a List<Long> column as a JSON array, such as [10,20]. The
 * TypeToken makes Gson read the elements back as Long rather than Double.
 */
package com.zalvono.dschat.data.local.room.converter.func

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

interface ILongListGsonConverter: IGsonConverter {
    @TypeConverter
    fun stringToLongList(string: String): List<Long> {
        val longListType = object : TypeToken<List<Long>>() {}.type
        return gson.fromJson(string, longListType)
    }

    @TypeConverter
    fun longListToString(longList: List<Long>): String {
        return gson.toJson(longList)
    }
}
