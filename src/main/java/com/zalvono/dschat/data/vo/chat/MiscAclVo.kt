/*
 * One access-control entry: an ACL name, readable from either key spelling, and whether it is
 * allowed.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class MiscAclVo(
    @SerializedName("acl_name", alternate = ["aclName"])
    val aclName: String? = null,
    @SerializedName("allow")
    val isAllow: Boolean? = null
)
