/*
 * Response carrying a public key and encrypted data as strings, each null when absent.
 */
package com.zalvono.dschat.data.vo

import com.google.gson.annotations.SerializedName

data class SasEncryptionExchangeVo(
    @SerializedName("data") val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("public_key") val publicKey: String? = null,
        @SerializedName("encrypted_data") val encryptedData: String? = null
    )
}
