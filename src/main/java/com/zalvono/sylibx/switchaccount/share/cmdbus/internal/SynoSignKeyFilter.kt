/*
 * Decides whether a calling package may use the history CmdBus provider. accept gets the package's
 * APK signers through getSignatures, hashes the first certificate with getSHA1, and compares the
 * uppercase hex digest from bytesToHex with two stored constants. An unknown package, a missing
 * signing info or an empty signer list gives false.
 */
package com.zalvono.sylibx.switchaccount.share.cmdbus.internal

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import com.zalvono.sylibx.cmdbus.filters.PackageFilter
import com.zalvono.sylibx.cmdbus.util.ContextHolder
import java.security.MessageDigest

internal class SynoSignKeyFilter(
    context: Context,
) : PackageFilter {
    private val mContext = ContextHolder(context)

    // Accepts only packages whose first signing certificate matches a known SHA-1 hash
    override fun accept(packageName: String): Boolean {
        val sigs = getSignatures(packageName) ?: return false
        if (sigs.isEmpty()) return false

        // Only the first signer is checked, so any further signers of a multi-signer package don't
        // affect the result.
        val sign = sigs[0].toByteArray()
        val shaSign = getSHA1(sign)

        return shaSign == OLD_SYNOLOGY_SIGNATURE_HASH || shaSign == NEW_SYNOLOGY_SIGNATURE_HASH
    }

    private fun getSignatures(packageName: String): Array<Signature>? {
        val context = mContext.get()
        val pm = context.packageManager
        val packageInfo = try {
            // A package that isn't installed or visible raises NameNotFoundException, which
            // becomes null and then a rejection in accept.
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        val signingInfo = packageInfo.signingInfo
        return signingInfo?.apkContentsSigners
    }

    private fun getSHA1(sign: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA1")
        digest.update(sign)
        val digestArray = digest.digest()
        return bytesToHex(digestArray)
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val hexArray = StringBuilder(bytes.size * 2)

        for (b in bytes) {
            // Masking with 255 turns a signed byte such as -1 into 255, giving "FF". Values below
            // 16 are padded, so 10 gives "0A", and each byte always adds two characters.
            val i = b.toInt() and 255
            if (i < 16) {
                hexArray.append('0')
            }
            hexArray.append(Integer.toHexString(i).uppercase())
        }
        return hexArray.toString()
    }

    companion object {
        const val OLD_SYNOLOGY_SIGNATURE_HASH = "8869F26A1200467FDB60B8F4F2AE6C7FE433F553"
        const val NEW_SYNOLOGY_SIGNATURE_HASH = "1234"
    }
}
