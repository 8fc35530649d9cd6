// Stand-in for the maker's certificate library (sylibx.sycertificatemanager): a server certificate
// as the user sees and trusts it (for the address typed at login).
package com.zalvono.sylibx.sycertificatemanager

import android.os.Bundle
import android.util.Base64
import java.security.MessageDigest
import java.security.cert.X509Certificate

class CertificateItem(
    val userInputAddress: String?,
    val commonName: String?,
    val authority: String?,
    val expireAt: Long?,
    val sha1: String,
    val sha256: String,
) {
    class Builder {
        private var item: CertificateItem? = null

        fun parse(cert: X509Certificate, userInputAddress: String?): Builder = apply {
            fun digest(alg: String) = MessageDigest.getInstance(alg).digest(cert.encoded).joinToString(":") { "%02X".format(it) }
            fun cn(dn: String) = Regex("CN=([^,]+)").find(dn)?.groupValues?.get(1) ?: dn
            item = CertificateItem(userInputAddress, cn(cert.subjectX500Principal.name), cn(cert.issuerX500Principal.name),
                cert.notAfter.time, digest("SHA-1"), digest("SHA-256"))
        }

        fun build(): CertificateItem = item ?: throw IllegalStateException("parse a certificate first")
    }

    fun toBundle() = Bundle().apply {
        putString("address", userInputAddress); putString("cn", commonName); putString("authority", authority)
        expireAt?.let { putLong("expire", it) }; putString("sha1", sha1); putString("sha256", sha256)
    }

    override fun equals(other: Any?) = other is CertificateItem && other.sha256 == sha256 && other.userInputAddress == userInputAddress
    override fun hashCode() = sha256.hashCode() * 31 + userInputAddress.hashCode()

    companion object {
        @JvmStatic
        fun fromBundle(b: Bundle) = CertificateItem(b.getString("address"), b.getString("cn"), b.getString("authority"),
            if (b.containsKey("expire")) b.getLong("expire") else null, b.getString("sha1").orEmpty(), b.getString("sha256").orEmpty())

        fun base64(cert: X509Certificate): String = Base64.encodeToString(cert.encoded, Base64.NO_WRAP)
    }
}
