/*
 * Builds requests for a meeting-link web API, following the same pattern as the meeting requests.
 * getCreateLink sets a name and a webhook whose extra data holds the channel id as a JSON string.
 * getJoinLink sets only a meeting id. toJsonObject writes api, method and version, then each
 * non-null field.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.payload.MeetWebhook
import com.zalvono.dschat.data.remote.api.payload.MeetWebhookExtraData
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Api(MeetMeetingServiceLink.API)
data class MeetMeetingServiceLink(
	@Method
	val method: String,
	@Version
	val version: Int,
	@Param(MeetMeetingServiceLink.ARG_MEETING_ID)
	val meetingId: String? = null,
	@Param(MeetMeetingServiceLink.ARG_NAME)
	val meetingName: String? = null,
	@Param(MeetMeetingServiceLink.ARG_WEBHOOK)
	val webhook: MeetWebhook? = null
) : MeetWebApi, Jsonable {

	// The webhook is sent as a nested object.
	override fun toJsonObject(): JsonObject {
		// Gson's JsonObject keeps insertion order, so the output lists name, then webhook, then
		// meeting_id, not the constructor order.
		val jsonObject = JsonObject()
		jsonObject.addProperty("api", API)
		jsonObject.addProperty("method", method)
		jsonObject.addProperty("version", version)
		meetingName?.let { jsonObject.addProperty(ARG_NAME, it) }
		webhook?.let {
			val webhookObject = JsonObject()
			webhookObject.addProperty(ARG_WEBHOOK_ID, it.id)
			webhookObject.addProperty(ARG_EXTRA_DATA, it.extraData)
			jsonObject.add(ARG_WEBHOOK, webhookObject)
		}
		meetingId?.let { jsonObject.addProperty(ARG_MEETING_ID, it) }
		return jsonObject
	}

	/**
	 * Source-only marker for version parameters; it has no effect at runtime.
	 */
	@Retention(AnnotationRetention.SOURCE)
	@Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
	annotation class VersionScope
	
	companion object {
		const val API = "SYNO.Meet.Service.Link"
		const val VERSION_1 = 1
		const val ARG_WEBHOOK_ID = "id"
		const val ARG_EXTRA_DATA = "extra_data"
		const val METHOD_GET_CREATE_LINK = "get_create_link"
		const val METHOD_GET_JOIN_LINK = "get_join_link"
		const val ARG_MEETING_ID = "meeting_id"
		const val ARG_NAME = "name"
		const val ARG_WEBHOOK = "webhook"
		const val ARG_CHANNEL_ID = "channel_id"
		
		fun getCreateLink(@VersionScope version: Int, meetingName: String, webhookId: String, channelId: Int): MeetMeetingServiceLink {
			// The channel id is turned into a JSON string here, so toJsonObject sends it as a
			// plain string under extra_data inside the webhook object.
			val extraData = Gson().toJson(MeetWebhookExtraData(channelId))
			val webhook = MeetWebhook(webhookId, extraData)
			// Positional arguments: meetingId is null, and the name and webhook fill the next two
			// slots.
			return MeetMeetingServiceLink(METHOD_GET_CREATE_LINK, version, null, meetingName, webhook)
		}
		
		fun getJoinLink(@VersionScope version: Int, meetingId: String): MeetMeetingServiceLink {
			// Besides api, method and version, this request carries only meeting_id.
			return MeetMeetingServiceLink(METHOD_GET_JOIN_LINK, version, meetingId, null, null)
		}
	}
}
