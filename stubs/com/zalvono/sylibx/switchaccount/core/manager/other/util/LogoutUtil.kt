// Stand-in for the maker's switch-account library: signs a saved connection out on its server
// (SYNO.API.Auth logout with that connection's session id), accepting the certificate the user
// trusted for its address.
package com.zalvono.sylibx.switchaccount.core.manager.other.util

import android.app.Activity
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import com.zalvono.sylibx.sycertificatemanager.interceptor.SynoCertificateInterceptor
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

object LogoutUtil {
    fun doSuspend(record: HistoryRecord, sid: String, activity: Activity, scope: CoroutineScope, onResult: (Boolean) -> Unit) {
        scope.launch {
            val ok = withContext(Dispatchers.IO) {
                runCatching {
                    val client = SyHttpClient(OkHttpClient(), activity).apply {
                        addInterceptor(SynoCertificateInterceptor(this, activity, record.userInputAddress.orEmpty()))
                    }.client
                    val cm = ConnectionManager(record.toLoginDataOrNull().baseUrl, client)
                    cm.queryAll()
                    cm.request("SYNO.API.Auth", "logout", 1, mapOf("_sid" to sid))
                }.isSuccess
            }
            onResult(ok)
        }
    }
}
