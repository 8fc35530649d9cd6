/*
 * Converts channel column values for Room. A SendMessagePermission goes to JSON text and back
 * through one Gson instance. The list and map conversions come from the implemented interfaces,
 * which declare the gson property this class supplies. Null passes through unchanged in both
 * directions.
 */
package com.zalvono.dschat.data.local.room.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dschat.data.local.room.converter.func.IIntListGsonConverter
import com.zalvono.dschat.data.local.room.converter.func.IIntStringMapGsonConverter
import com.zalvono.dschat.data.local.room.converter.func.ILongIntMapGsonConverter
import com.zalvono.dschat.data.local.room.converter.func.ILongListGsonConverter
import com.zalvono.dschat.data.local.room.converter.func.IStringListGsonConverter
import com.zalvono.dschat.data.local.room.converter.func.IUriFileIdMapGsonConverter
import com.zalvono.dschat.data.local.room.entity.model.SendMessagePermission

class ChannelConverter :
    IUriFileIdMapGsonConverter,
    IStringListGsonConverter,
    IIntListGsonConverter,
    ILongListGsonConverter,
    ILongIntMapGsonConverter,
    IIntStringMapGsonConverter {

    override val gson: Gson = Gson()

    @TypeConverter
    fun sendMessagePermissionToString(sendMessagePermission: SendMessagePermission?): String? {
        // A null permission becomes a null column; Gson alone would write the text null.
        return sendMessagePermission?.let(gson::toJson)
    }

    @TypeConverter
    fun stringToSendMessagePermission(string: String?): SendMessagePermission? {
        // Room passes a null column in as null, which returns here before Gson is called.
        string ?: return null

        // The anonymous TypeToken subclass keeps the target type at runtime for Gson.
        val type = object : TypeToken<SendMessagePermission>() {}.type
        return gson.fromJson(string, type)
    }
}
