/*
 * Key pair as two strings, mapped by Gson to the public_key and private_key JSON fields.
 */
package com.zalvono.dschat.data.key

import com.google.gson.annotations.SerializedName

data class Base64ChatKeyPair(
    @SerializedName("public_key")
    val publicKey: String,
    @SerializedName("private_key")
    val privateKey: String
)
