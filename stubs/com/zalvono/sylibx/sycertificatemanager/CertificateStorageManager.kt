// Stand-in for the maker's certificate library: the certificates the user trusts (kept in
// SharedPreferences as JSON), the one each address presented last, and whether the last one was
// legal (valid for the platform or trusted).
package com.zalvono.sylibx.sycertificatemanager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CertificateStorageManager private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("sylibx_certificates", Context.MODE_PRIVATE)
    private val gson = Gson()

    val allTrustedCertificateItems: List<CertificateItem>
        @Synchronized get() = gson.fromJson<List<CertificateItem>>(prefs.getString(KEY, "[]"),
            object : TypeToken<List<CertificateItem>>() {}.type) ?: emptyList()

    fun containCertificate(item: CertificateItem) = item in allTrustedCertificateItems

    fun getTrustedCertificateItem(sha256: String?, userInputAddress: String?): CertificateItem? =
        allTrustedCertificateItems.firstOrNull { it.sha256 == sha256 && it.userInputAddress == userInputAddress }

    @Synchronized
    fun addTrustedCertificate(item: CertificateItem) = save(allTrustedCertificateItems - item + item)

    @Synchronized
    fun deleteTrustedCertificate(item: CertificateItem) = save(allTrustedCertificateItems - item)

    private fun save(items: List<CertificateItem>) = prefs.edit().putString(KEY, gson.toJson(items)).apply()

    companion object {
        private const val KEY = "trusted"
        private var instance: CertificateStorageManager? = null
        private val currentUsed = HashMap<String, CertificateItem>()
        @Volatile private var legal = true

        @JvmStatic @Synchronized
        fun getInstance(context: Context?) = instance ?: CertificateStorageManager(requireNotNull(context).applicationContext).also { instance = it }

        @JvmStatic
        fun getCurrentUsedCertificateItem(userInputAddress: String?): CertificateItem? = synchronized(currentUsed) { currentUsed[userInputAddress.orEmpty()] }

        @JvmStatic
        fun setCurrentUsedCertificateItem(userInputAddress: String?, item: CertificateItem) = synchronized(currentUsed) { currentUsed[userInputAddress.orEmpty()] = item }

        @JvmStatic
        fun isLegalCertificate() = legal

        @JvmStatic
        fun setIsLegalCertificate(isLegal: Boolean) { legal = isLegal }
    }
}
