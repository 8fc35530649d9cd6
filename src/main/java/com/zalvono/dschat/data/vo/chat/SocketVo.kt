/*
 * Holds a socket connection id, read from key id, and a version.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class SocketVo(
  @SerializedName("id")
  val connId: String? = null,

  @SerializedName("version")
  val version: String? = null
)
