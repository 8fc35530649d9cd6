/*
 * Meeting-API marker extending WebApi, holding shared package and query-name constants.
 */
package com.zalvono.dschat.data.remote.api

interface MeetWebApi : WebApi {
	companion object {
		const val MEET_API_PACKAGE = "SYNO.Meet"
		const val QUERY_KICK_OTHERS_ON_CONNECTION_LIMIT = "kickOthersOnConnectionLimit"
	}
}
