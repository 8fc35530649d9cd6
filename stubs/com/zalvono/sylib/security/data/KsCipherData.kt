// Stand-in for the maker's security library: an encrypted value (IV and cipher text), stored as
// "<base64 iv>:<base64 cipher text>".
package com.zalvono.sylib.security.data

import android.util.Base64

class KsCipherData(val iv: ByteArray, val cipherText: ByteArray) {
    val encoded: String
        get() = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(cipherText, Base64.NO_WRAP)

    companion object {
        @JvmStatic
        fun fromEncoded(encoded: String?): KsCipherData? = runCatching {
            val (iv, ct) = encoded!!.split(':', limit = 2)
            KsCipherData(Base64.decode(iv, Base64.NO_WRAP), Base64.decode(ct, Base64.NO_WRAP))
        }.getOrNull()
    }
}
