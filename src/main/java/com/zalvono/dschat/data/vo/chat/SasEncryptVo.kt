/*
 * Carries an encrypted payload's ciphertext, function and nonce, built from a Base64 string that
 * wraps a UTF-8 JSON object.
 */
package com.zalvono.dschat.data.vo.chat

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.nio.charset.StandardCharsets

data class SasEncryptVo(
    @SerializedName(value = "ciphertext")
    val ciphertext: String? = null,
    @SerializedName(value = "function")
    val function: String? = null,
    @SerializedName(value = "nonce")
    val nonce: String? = null

) {
    companion object {
        fun newInstance(base64String: String, gson: Gson): SasEncryptVo? {
            return try {
                // Any decode or parse failure is caught below and yields null instead of throwing.
                val bytes = Base64.decode(base64String, Base64.NO_WRAP)
                gson.fromJson(String(bytes, StandardCharsets.UTF_8), SasEncryptVo::class.java)
            } catch (parseException: Throwable) {
                null
            }
        }
    }
}
