/*
 * Converts post values to JSON text for Room columns and back, using one Gson instance. The single
 * objects (forward, meet, vote and system) are nullable both ways: a null value maps to a null
 * column and back. The lists are non-null both ways, so their columns must hold JSON text, and an
 * empty list is stored as []. Each decode uses an anonymous TypeToken so that Gson keeps the exact
 * target type, including the element type of generic lists.
 */
package com.zalvono.dschat.data.local.room.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dschat.data.local.room.converter.func.IIntListGsonConverter
import com.zalvono.dschat.data.local.room.converter.func.ILongListGsonConverter
import com.zalvono.dschat.data.local.room.converter.func.IUriFileIdMapGsonConverter
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.data.model.Attachment
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.PostForward
import com.zalvono.dschat.data.model.PostMeet
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.model.Vote

class PostConverter :
    IUriFileIdMapGsonConverter,
    IIntListGsonConverter,
    ILongListGsonConverter {
    /**
     * This property is also required by the three implemented converter interfaces.
     */
    override val gson: Gson = Gson()

    @TypeConverter
    fun stringToPostForward(string: String?): PostForward? {
        string ?: return null

        val type = object : TypeToken<PostForward>() {}.type
        // Text that is not valid JSON for PostForward makes Gson throw JsonSyntaxException, which
        // surfaces when Room reads the row.
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun postForwardToString(forward: PostForward?): String? {
        // A null forward stays a null column; Gson alone would write the text null.
        return forward?.let(gson::toJson)
    }

    @TypeConverter
    fun stringToMeet(string: String?): PostMeet? {
        string ?: return null

        val type = object : TypeToken<PostMeet>() {}.type
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun meetToString(meet: PostMeet?): String? {
        return meet?.let(gson::toJson)
    }

    @TypeConverter
    fun stringToVote(string: String?): Vote? {
        string ?: return null

        val type = object : TypeToken<Vote>() {}.type
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun voteToString(vote: Vote?): String? {
        return vote?.let(gson::toJson)
    }

    @TypeConverter
    fun stringToUrlList(string: String): List<PostUrl> {
        // Without the TypeToken, Gson would decode each element as a generic map instead of as a
        // PostUrl.
        val type = object : TypeToken<List<PostUrl>>() {}.type
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun urlListToString(urlList: List<PostUrl>): String {
        // An empty list is written as [] and read back as an empty list, so these list columns do
        // not need null.
        return gson.toJson(urlList)
    }

    @TypeConverter
    fun stringToFileList(string: String): List<PostFile> {
        val type = object : TypeToken<List<PostFile>>() {}.type
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun fileListToString(fileList: List<PostFile>): String {
        return gson.toJson(fileList)
    }

    @TypeConverter
    fun stringToHashtagList(string: String): List<Hashtag> {
        val type = object : TypeToken<List<Hashtag>>() {}.type
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun hashtagListToString(hashtagList: List<Hashtag>): String {
        return gson.toJson(hashtagList)
    }

    @TypeConverter
    fun stringToReactionList(string: String): List<Reaction> {
        val type = object : TypeToken<List<Reaction>>() {}.type
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun reactionListToString(reactionList: List<Reaction>): String {
        // The reactions are stored as one JSON array, so changing a single reaction means
        // rewriting the whole column text.
        return gson.toJson(reactionList)
    }

    @TypeConverter
    fun stringToPostSystem(string: String?): PostSystem? {
        string ?: return null

        val type = object : TypeToken<PostSystem>() {}.type
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun postSystemToString(system: PostSystem?): String? {
        return system?.let(gson::toJson)
    }

    @TypeConverter
    fun stringToAttachmentList(string: String): List<Attachment> {
        // Like the other list decoders, this takes a non-null parameter, so Room calls it only for
        // non-null column values.
        val type = object : TypeToken<List<Attachment>>() {}.type
        return gson.fromJson(string, type)
    }

    @TypeConverter
    fun attachmentListToString(attachmentList: List<Attachment>): String {
        return gson.toJson(attachmentList)
    }
}
