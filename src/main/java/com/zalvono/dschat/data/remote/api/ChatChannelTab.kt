/*
 * Models requests to the SYNO.ChatPlus.Channel.Tab web API as immutable values. Each companion
 * factory picks one method name and fills only the parameters that method takes, leaving the rest
 * null. toJsonObject then builds a JsonObject that always has api, method and version, and adds
 * each non-null parameter under its ARG_ key, so unset fields never appear. VersionScope lets lint
 * limit version arguments to VERSION_1. It is kept only in source and checks nothing at run time.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version
import com.zalvono.dschat.ext.unsafeLazy

@Api(ChatChannelTab.API)
data class ChatChannelTab(
    @Method val method: String,
    @Version val version: Int,
    @Param(name = ARG_TYPE) val type: String? = null,
    @Param(name = ARG_NAME) val name: String? = null,
    @Param(name = ARG_CHANNEL_TAB_ID) val channelTabId: Long? = null,
    @Param(name = ARG_CHANNEL_TAB_IDS) val channelTabIdList: List<Long>? = null,
) : ChatWebApi, Jsonable {

    companion object {
        const val API = "SYNO.ChatPlus.Channel.Tab"

        // Version
        const val VERSION_1 = 1

        // Method
        const val METHOD_CREATE = "create"
        const val METHOD_LIST = "list"
        const val METHOD_DELETE = "delete"
        const val METHOD_ORDER_SET = "order_set"
        const val METHOD_SET = "set"

        // Parameters
        const val ARG_TYPE = "type"
        const val ARG_NAME = "name"
        const val ARG_CHANNEL_TAB_ID = "channel_tab_id"
        const val ARG_CHANNEL_TAB_IDS = "channel_tab_ids"

        /**
         * Sends both name and type. channelTabId and channelTabIdList stay null, so they are left
         * out of the JSON.
         */
        fun create(@VersionScope version: Int, name: String, type: String): ChatChannelTab {
            return ChatChannelTab(method = METHOD_CREATE, version = version, type = type, name = name)
        }

        fun list(@VersionScope version: Int) =
            ChatChannelTab(method = METHOD_LIST, version = version)

        fun delete(@VersionScope version: Int, channelTabId: Long): ChatChannelTab {
            return ChatChannelTab(method = METHOD_DELETE, version = version, channelTabId = channelTabId)
        }

        /**
         * The id list is passed through in the caller's order. For listOf(3, 1, 2), the
         * channel_tab_ids property holds the text [3,1,2].
         */
        fun orderSet(@VersionScope version: Int, type: String, channelTabIdList: List<Long>): ChatChannelTab {
            return ChatChannelTab(method = METHOD_ORDER_SET, version = version, type = type, channelTabIdList = channelTabIdList)
        }

        /**
         * Unlike create, this sends no type, only the tab id and its new name.
         */
        fun set(@VersionScope version: Int, channelTabId: Long, name: String): ChatChannelTab {
            return ChatChannelTab(method = METHOD_SET, version = version, channelTabId = channelTabId, name = name)
        }
    }

    @IntDef(VERSION_1)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    override fun toJsonObject() = JsonObject().apply {
        val gson by unsafeLazy { Gson() }

        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        type?.also { addProperty(ARG_TYPE, it) }
        name?.also { addProperty(ARG_NAME, it) }
        channelTabId?.also { addProperty(ARG_CHANNEL_TAB_ID, it) }
        // Gson encodes the list to a String before addProperty, so the server gets a quoted string
        // such as "[5,9]" rather than a nested JSON array. An empty list still yields "[]".
        channelTabIdList?.also { addProperty(ARG_CHANNEL_TAB_IDS, gson.toJson(it)) }
    }
}
