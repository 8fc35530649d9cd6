/*
 * Converts between a JSON object and a Map<Uri, FileInfo> column, and Gson serializes the FileInfo
 * values by reflection. The two methods must stay inverses of each other: keys written with
 * toString are read back with Uri.parse.
 */
package com.zalvono.dschat.data.local.room.converter.func

import android.net.Uri
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.zalvono.dschat.data.local.room.entity.model.FileInfo

// Uri keys are stored as their string form
interface IUriFileIdMapGsonConverter: IGsonConverter {
    @TypeConverter
    fun stringToUriFileIdStateMap(string: String): Map<Uri, FileInfo> {
        val uriFileIdStateMapType = object : TypeToken<Map<String, FileInfo>>() {}.type
        val serializedMap: Map<String, FileInfo> = gson.fromJson(string, uriFileIdStateMapType)
        // If two stored keys parse to equal Uris, mapKeys keeps only the last entry.
        return serializedMap.mapKeys { Uri.parse(it.key) }
    }

    @TypeConverter
    fun uriFileIdMapToString(uriFileInfoMap: Map<Uri, FileInfo>): String {
        val serializableMap: Map<String, FileInfo> = uriFileInfoMap.mapKeys { it.key.toString() }
        return gson.toJson(serializableMap)
    }
}
