/*
 * Holds the package, license and message-server versions that Gson decodes from JSON, under either
 * snake_case or camelCase keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave a field null.
 */
data class VersionsVo(
    @SerializedName(value = "package_version", alternate = ["packageVersion"]) val packageVersion: String? = null,
    @SerializedName(value = "license_version", alternate = ["licenseVersion"]) val licenseVersion: Int? = null,
    @SerializedName(value = "msg_server_version", alternate = ["msgServerVersion"]) val msgServerVersion: String? = null
)
