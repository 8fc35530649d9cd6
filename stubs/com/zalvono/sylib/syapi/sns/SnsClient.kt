// Stand-in for the maker's push-notification pairing library (sylib.syapi.sns): the client side
// that the app implements (how to reach the server) and the pairing flow built on it.
package com.zalvono.sylib.syapi.sns

import android.content.Context
import androidx.annotation.IntDef
import com.zalvono.sylib.syapi.sns.request.SnsRequest
import com.zalvono.sylib.syapi.sns.request.SnsRequestCall
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall
import com.zalvono.sylib.syapi.webapi.request.ApiRequest
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo

/** The push service provider of a device: 0 = FCM. */
@IntDef(0)
@Retention(AnnotationRetention.SOURCE)
annotation class ServiceProvider

abstract class SnsClient {
    abstract fun getRegistrationId(): String
    abstract fun getAppVersion(): String
    abstract fun <ResultVo : BasicResponseVo> doWebApiRequest(apiRequestCall: ApiRequestCall<ResultVo>): ResultVo
    abstract fun <RequestParamsType : SnsRequest, ResponseType : SnsResponseVo> doSnsRequest(
        url: String,
        snsRequestCall: SnsRequestCall<RequestParamsType, ResponseType>
    ): ResponseType
    abstract fun getApiPersonalNotificationMobileMaxVersion(): Int
    @ServiceProvider
    abstract fun getServiceProvider(): Int
}

/**
 * Pairs this device's push token with the signed-in account through the server's
 * SYNO.Personal.Notification.Mobile API; the target id it answers is kept in preferences.
 */
abstract class SnsFlowHelper(context: Context, private val packageName: String) {

    enum class PairResult { AlreadyPaired, PairSuccess, PairFailed }

    class SnsPairInstance(val targetId: Long, val packageName: String)

    class PairVo : BasicResponseVo() {
        val data: Data? = null
        class Data(val target_id: Long? = null)
    }

    private val prefs = context.getSharedPreferences("sns_$packageName", Context.MODE_PRIVATE)

    open fun getCacheTargetId(): Any? = prefs.getLong(KEY_TARGET, -1).takeIf { it >= 0 }

    abstract fun generateSnsClient(): SnsClient

    val registrationId: String? get() = generateSnsClient().getRegistrationId()

    open fun getTargetId(): Long? = getCacheTargetId() as? Long ?: prefs.getLong(KEY_TARGET, -1).takeIf { it >= 0 }

    fun generateSnsPairInstance(): SnsPairInstance =
        SnsPairInstance(getTargetId() ?: throw IllegalStateException("not paired"), packageName)

    fun requestToPair(): PairResult {
        val client = generateSnsClient()
        val token = client.getRegistrationId()
        if (token == prefs.getString(KEY_TOKEN, null) && getTargetId() != null) return PairResult.AlreadyPaired
        val vo = call(client, "pair", mapOf(
            "registration_id" to token, "app_version" to client.getAppVersion(),
            "service_provider" to client.getServiceProvider().toString(), "package" to packageName))
        val target = vo.data?.target_id
        if (!vo.success || target == null) return PairResult.PairFailed
        prefs.edit().putString(KEY_TOKEN, token).putLong(KEY_TARGET, target).apply()
        return PairResult.PairSuccess
    }

    fun requestToUnPairAccount(clearCache: Boolean): Boolean {
        val target = getTargetId() ?: return true
        return unpair("unpair", mapOf("target_id" to target.toString()), clearCache)
    }

    fun requestToUnPairAll(clearCache: Boolean): Boolean =
        unpair("unpair_all", mapOf("registration_id" to generateSnsClient().getRegistrationId()), clearCache)

    private fun unpair(method: String, params: Map<String, String>, clearCache: Boolean): Boolean {
        val ok = call(generateSnsClient(), method, params + ("package" to packageName)).success
        if (clearCache) prefs.edit().clear().apply()
        return ok
    }

    private fun call(client: SnsClient, method: String, params: Map<String, String>): PairVo =
        client.doWebApiRequest(ApiRequestCall(
            ApiRequest(API, method, client.getApiPersonalNotificationMobileMaxVersion(), params), PairVo::class.java))

    private companion object {
        const val API = "SYNO.Personal.Notification.Mobile"
        const val KEY_TOKEN = "token"
        const val KEY_TARGET = "target_id"
    }
}
