/*
 * Builds the request for a profile API that takes no parameters. get fills in the method name and
 * the caller's version, and toJsonObject emits only api, method and version. The class implements
 * WebApi directly rather than the meeting interface.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Api(PersonalProfile.API)
data class PersonalProfile(
	@Method
	val method: String,
	@Version
	@property:VersionScope
	val version: Int
) : WebApi, Jsonable {

	override fun toJsonObject(): JsonObject {
		val jsonObject = JsonObject()
		jsonObject.addProperty("api", API)
		jsonObject.addProperty("method", method)
		jsonObject.addProperty("version", version)
		return jsonObject
	}

	@Retention(AnnotationRetention.SOURCE)
	@Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
	annotation class VersionScope
	
	companion object {
		const val API = "SYNO.Personal.Profile"
		/**
		 * get accepts any Int, so passing this constant is left to the caller.
		 */
		const val VERSION_3 = 3
		const val METHOD_GET = "get"
		
		fun get(@VersionScope version: Int): PersonalProfile {
			return PersonalProfile(METHOD_GET, version)
		}
	}
}
