/*
 * Saves a Map<String, Boolean> column as a JSON object, so {"a"=true} is stored as {"a":true}. The
 * TypeToken makes Gson read each value back as a Boolean. The parameter name on the writer has no
 * effect on the output.
 */
package com.zalvono.dschat.data.local.room.converter.func

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

interface IStringBoolMapGsonConverter: IGsonConverter {
    @TypeConverter
    fun stringToStringBoolMap(string: String): Map<String, Boolean> {
        val stringBoolMapType = object : TypeToken<Map<String, Boolean>>() {}.type
        return gson.fromJson(string, stringBoolMapType)
    }

    @TypeConverter
    fun stringBoolMapToString(aclRuleMap: Map<String, Boolean>): String {
        return gson.toJson(aclRuleMap)
    }
}
