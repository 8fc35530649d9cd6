/*
 * Converts AddMemberPermission and CreateChannelPermission to JSON text for Room and back, keeping
 * null as a null column in both directions. The same Gson also serves the long-to-string map
 * interface this class implements.
 */
package com.zalvono.dschat.data.local.room.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dschat.data.local.room.converter.func.ILongStringMapGsonConverter
import com.zalvono.dschat.data.local.room.entity.model.AddMemberPermission
import com.zalvono.dschat.data.local.room.entity.model.CreateChannelPermission

class TeamConverter :
    ILongStringMapGsonConverter {
    override val gson: Gson = Gson()


    @TypeConverter
    fun addMemberPermissionToString(addMemberPermission: AddMemberPermission?): String? {
        return addMemberPermission?.let(gson::toJson)
    }

    @TypeConverter
    fun stringToAddMemberPermission(string: String?): AddMemberPermission? {
        // A null column returns null here without reaching Gson.
        string ?: return null

        val type = object : TypeToken<AddMemberPermission>() {}.type
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun createChannelPermissionToString(createChannelPermission: CreateChannelPermission?): String? {
        return createChannelPermission?.let(gson::toJson)
    }

    @TypeConverter
    fun stringToCreateChannelPermission(string: String?): CreateChannelPermission? {
        string ?: return null

        // The TypeToken keeps the concrete CreateChannelPermission type, so Gson builds that class
        // from the stored JSON.
        val type = object : TypeToken<CreateChannelPermission>() {}.type
        return gson.fromJson(string, type)
    }
}
