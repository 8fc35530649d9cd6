/*
 * Holds a public key string parsed from public_key or publicKey.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class KeyPairVo(
        @SerializedName("public_key", alternate = ["publicKey"])
        val publicKey: String? = null
)
