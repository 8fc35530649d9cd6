/*
 * Builds one response by deserializing the same JSON object twice through the Gson context. The
 * first pass reads it as a UserVo, and the second reads it as Data, which keeps only the license
 * type.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.vo.BasicVo
import java.lang.reflect.Type

@JsonAdapter(UserApiGetOrListVo.Deserializer::class)
data class UserApiGetOrListVo(
        val userVo: UserVo? = null,
        val data: Data? = null
) : BasicVo() {

    class Deserializer : JsonDeserializer<UserApiGetOrListVo> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UserApiGetOrListVo {
            // Both passes read the same json element, so the user fields and license_type sit at
            // one level. A null json or context gives null for that part.
            val user = context?.let { json?.let { context.deserialize<UserVo>(json, UserVo::class.java) } }
            val data: Data? = context?.let { json?.let { context.deserialize<Data>(json, Data::class.java) } }
            return UserApiGetOrListVo(user, data)
        }
    }

    data class Data(
            @SerializedName("license_type", alternate = ["licenseType"]) override val licenseType: Int? = null
    ) : ILicenseType
}
