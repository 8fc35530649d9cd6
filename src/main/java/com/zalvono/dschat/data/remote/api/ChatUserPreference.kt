/*
 * Builds get and set requests for the chat user preference API and serializes them to JSON. get
 * sends only api, method and version. set takes any subset of the snooze settings, and
 * toJsonObject writes each non-null one under its ARG_ key, so unset settings are left out of the
 * request entirely.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatUserPreference.API)
data class ChatUserPreference(
    @Method val method: String,
    @Version val version: Int,
    @Param(name = ChatUserPreference.ARG_SNOOZE) val snooze: Long? = null,
    @Param(name = ChatUserPreference.ARG_SNOOZE_SCHEDULE_ENABLE) val isSnoozeScheduleEnable: Boolean? = null,
    @Param(name = ChatUserPreference.ARG_SNOOZE_SCHEDULE_END) val snoozeScheduleEnd: Int? = null,
    @Param(name = ChatUserPreference.ARG_SNOOZE_SCHEDULE_START) val snoozeScheduleStart: Int? = null
) : ChatWebApi, Jsonable {

    // Optional parameters are only written when set
    override fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        snooze?.let { addProperty(ARG_SNOOZE, it) }
        isSnoozeScheduleEnable?.let { addProperty(ARG_SNOOZE_SCHEDULE_ENABLE, it) }
        snoozeScheduleEnd?.let { addProperty(ARG_SNOOZE_SCHEDULE_END, it) }
        snoozeScheduleStart?.let { addProperty(ARG_SNOOZE_SCHEDULE_START, it) }
    }

    @IntDef(ChatUserPreference.VERSION_1)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {

        const val API = "SYNO.ChatPlus.User.Preference"

        const val VERSION_1 = 1

        const val METHOD_GET = "get"
        const val METHOD_SET = "set"

        const val ARG_SNOOZE = "snooze"
        const val ARG_SNOOZE_SCHEDULE_ENABLE = "snooze_schedule_enable"
        const val ARG_SNOOZE_SCHEDULE_END = "snooze_schedule_end"
        const val ARG_SNOOZE_SCHEDULE_START = "snooze_schedule_start"

        /**
         * Carries no optional fields, so the request has only the three fixed keys.
         */
        fun get(@VersionScope version: Int): ChatUserPreference =
            ChatUserPreference(
                METHOD_GET,
                version
            )

        /**
         * The factory takes start before end, while the constructor declares end before start, so
         * the call below passes them in swapped positions to land each value in the matching
         * field; keep that order in step if either list changes.
         */
        fun set(
            @VersionScope version: Int,
            snooze: Long? = null,
            isSnoozeScheduleEnable: Boolean? = null,
            snoozeScheduleStart: Int? = null,
            snoozeScheduleEnd: Int? = null
        ): ChatUserPreference =
            ChatUserPreference(
                METHOD_SET,
                version,
                snooze,
                isSnoozeScheduleEnable,
                snoozeScheduleEnd,
                snoozeScheduleStart
            )
    }
}
