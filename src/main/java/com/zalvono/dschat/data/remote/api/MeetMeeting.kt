/*
 * Builds request objects for a meeting web API. Each companion factory sets the method name and
 * only the optional fields that method uses. toJsonObject then flattens the instance into one JSON
 * object that holds api, method, version and every non-null field. The annotations on the
 * constructor fields mark which field gives the method, which gives the version and which request
 * key each parameter maps to.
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

@Api(MeetMeeting.API)
data class MeetMeeting(
	@Method
	val method: String,
	@Version
	val version: Int,

	@Param(MeetMeeting.ARG_ID)
	val id: String? = null,
	@Param(MeetMeeting.ARG_ADDITIONAL)
	val additional: List<String>? = null,

	@Param(MeetMeeting.ARG_MEETING_NAME)
	val meetingName: String? = null,
	@Param(MeetMeeting.ARG_MEETING_TYPE)
	val meetingType: Int? = null,
	@Param(MeetMeeting.ARG_HOST_UIDS)
	val hostUids: List<Long>? = null,
	@Param(MeetMeeting.ARG_WEBHOOK)
	val webhook: MeetWebhook? = null
) : MeetWebApi, Jsonable {

	// Lists are sent as JSON strings; the webhook is sent as a nested object.
	override fun toJsonObject(): JsonObject {
		val jsonObject = JsonObject()
		// A new Gson is made on each call to turn the two lists into strings. For example,
		// hostUids of listOf(42L) is sent as the string "[42]", not as a JSON array.
		val gson = Gson()
		jsonObject.addProperty("api", API)
		jsonObject.addProperty("method", method)
		jsonObject.addProperty("version", version)
		// Null fields are skipped rather than written as JSON null, so a get request carries only
		// id and, if given, additional.
		id?.let { jsonObject.addProperty(ARG_ID, it) }
		additional?.let { jsonObject.addProperty(ARG_ADDITIONAL, gson.toJson(it)) }
		meetingName?.let { jsonObject.addProperty(ARG_MEETING_NAME, it) }
		meetingType?.let { jsonObject.addProperty(ARG_MEETING_TYPE, it) }
		hostUids?.let { jsonObject.addProperty(ARG_HOST_UIDS, gson.toJson(it)) }
		webhook?.let {
			val webhookObject = JsonObject()
			// The key is the same string as the top-level id, but it sits inside the nested
			// webhook object, so the two never clash.
			webhookObject.addProperty(ARG_WEBHOOK_ID, it.id)
			// extraData is already a JSON string built in create, so it is stored as a string
			// value and not parsed into an object.
			webhookObject.addProperty("extra_data", it.extraData)
			jsonObject.add(ARG_WEBHOOK, webhookObject)
		}
		return jsonObject
	}

	/**
	 * With SOURCE retention this marker only labels the factories' version parameters and leaves
	 * nothing at runtime.
	 */
	@Retention(AnnotationRetention.SOURCE)
	@Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
	annotation class VersionScope
	
	companion object {
		const val API = "SYNO.Meet.Meeting"
		const val VERSION_1 = 1
		const val ARG_ID = "id"
		const val ARG_ADDITIONAL = "additional"
		const val ARG_MEETING_NAME = "name"
		const val ARG_MEETING_TYPE = "meeting_type"
		const val ONE_TO_ONE_TYPE = 2
		const val ARG_HOST_UIDS = "host_uids"
		const val ARG_WEBHOOK = "webhook"
		const val ARG_WEBHOOK_ID = "id"
		const val METHOD_GET = "get"
		const val METHOD_CREATE = "create"
		const val METHOD_END = "end"
		const val METHOD_CHECK_CONNECTION_LIMIT = "check_connection_limit"
		
		fun get(@VersionScope version: Int, id: String, additional: List<String>? = null): MeetMeeting {
			return MeetMeeting(METHOD_GET, version, id, additional)
		}
		
		/**
		 * The single hostUid is wrapped in a one-element list. The channelId is encoded through
		 * MeetWebhookExtraData into the webhook's JSON string. The id field stays null.
		 */
		fun create(@VersionScope version: Int, meetingName: String, meetingType: Int, hostUid: Long, webhookId: String, channelId: Int): MeetMeeting {
			val extraData = Gson().toJson(MeetWebhookExtraData(channelId))
			val webhook = MeetWebhook(webhookId, extraData)
			return MeetMeeting(METHOD_CREATE, version, meetingName = meetingName, meetingType = meetingType, hostUids = listOf(hostUid), webhook = webhook)
		}
		
		fun end(@VersionScope version: Int, id: String): MeetMeeting {
			return MeetMeeting(METHOD_END, version, id)
		}
		
		/**
		 * The request sends only api, method and version.
		 */
		fun checkConnectionLimit(@VersionScope version: Int): MeetMeeting {
			return MeetMeeting(METHOD_CHECK_CONNECTION_LIMIT, version)
		}
	}
}
