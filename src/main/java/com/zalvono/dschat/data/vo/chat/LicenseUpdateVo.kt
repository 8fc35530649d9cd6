/*
 * Carries a list of user IDs and a license type, read from snake_case or camelCase keys;
 * licenseType implements ILicenseType.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.ILicenseType

data class LicenseUpdateVo(
        @SerializedName("user_ids", alternate = ["userIds"])
        val userIdList: List<Long>? = null,
        @SerializedName("license_type", alternate = ["licenseType"])
        override val licenseType: Int? = null
) : ILicenseType
