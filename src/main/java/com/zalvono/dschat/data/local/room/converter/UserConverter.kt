/*
 * Room type converters that save UserProfile, UserChatbot and UserSlash columns as Gson JSON text
 * and read them back. Each pair maps null to null in both directions, so an empty column stays SQL
 * NULL instead of holding the text "null". The class also inherits the string-to-boolean map
 * converters, and those use the same gson instance declared here.
 */
package com.zalvono.dschat.data.local.room.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dschat.data.local.room.converter.func.IStringBoolMapGsonConverter
import com.zalvono.dschat.data.local.room.entity.model.UserChatbot
import com.zalvono.dschat.data.local.room.entity.model.UserProfile
import com.zalvono.dschat.data.local.room.entity.model.UserSlash

class UserConverter : IStringBoolMapGsonConverter {
    /**
     * Both the methods below and the inherited map converters serialize with this instance.
     */
    override val gson: Gson = Gson()

    @TypeConverter
    fun stringToUserProfile(string: String?): UserProfile? {
        return string?.let {
            // The TypeToken gives Gson the exact target class. Malformed JSON makes fromJson throw
            // rather than return null.
            val type = object : TypeToken<UserProfile>() {}.type
            gson.fromJson(string, type)
        }
    }

    @TypeConverter
    fun userProfileToString(profile: UserProfile?): String? {
        return profile?.let {
            gson.toJson(profile)
        }
    }

    @TypeConverter
    fun stringToUserChatbot(string: String?): UserChatbot? {
        return string?.let {
            val type = object : TypeToken<UserChatbot>() {}.type
            gson.fromJson(string, type)
        }
    }

    @TypeConverter
    fun userChatbotToString(chatbot: UserChatbot?): String? {
        return chatbot?.let {
            gson.toJson(chatbot)
        }
    }

    @TypeConverter
    fun stringToUserSlash(string: String?): UserSlash? {
        return string?.let {
            val type = object : TypeToken<UserSlash>() {}.type
            gson.fromJson(string, type)
        }
    }

    @TypeConverter
    fun userSlashToString(slash: UserSlash?): String? {
        return slash?.let {
            gson.toJson(slash)
        }
    }
}
