/*
 * Holds admin meeting settings that Gson reads from a response's "data" object, accepting
 * snake_case or camelCase keys. Data.attachToPreferences copies whichever flags are present into
 * MeetAdminSettingPreferencesHelper.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper
import com.zalvono.dschat.data.vo.BasicVo

data class MeetAdminSettingVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("lab_mode_settings", alternate = ["labModeSettings"])
        val labModeSettings: LabModeSettings? = null,

        @SerializedName("allow_create_meeting", alternate = ["allowCreateMeeting"])
        val allowCreateMeeting: Boolean? = null
    ) {

        /**
         * Writes only non-null flags, so a key missing from the response leaves that stored
         * preference unchanged. Being suspend, it must be called from a coroutine.
         */
        suspend fun attachToPreferences(meetAdminSettingPreferencesHelper: MeetAdminSettingPreferencesHelper) {
            labModeSettings?.isMeetingCallEnabled?.let { isMeetingCallEnabled ->
                meetAdminSettingPreferencesHelper.setAllowMeetingCall(isMeetingCallEnabled)
            }
            allowCreateMeeting?.let { allowCreateMeeting ->
                meetAdminSettingPreferencesHelper.setAllowCreateMeetingRoom(allowCreateMeeting)
            }
        }
    }

    data class LabModeSettings(
        @SerializedName("is_meeting_call_enabled", alternate = ["isMeetingCallEnabled"])
        val isMeetingCallEnabled: Boolean? = null
    )
}
