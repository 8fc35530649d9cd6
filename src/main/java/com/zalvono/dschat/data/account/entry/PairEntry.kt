/*
 * Runs account pairing, unpairing and a key exchange for the user scope. The three suspend methods
 * run the pairing helper's calls on the IO dispatcher and turn any failure except cancellation
 * into Result.failure, so callers check the Result instead of catching. The key exchange is an Rx
 * chain. It reads the current pair instance, sends a fresh public key to the named encryption API,
 * derives a shared key from the reply, decrypts the returned secret with it and saves that secret
 * in preferences.
 */
package com.zalvono.dschat.data.account.entry

import android.content.Context
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.exception.ChatNoRegisteredTokenException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.SasEncryption
import com.zalvono.dschat.data.vo.chat.SasEncryptVo
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.service.ChatSnsFlowHelper
import com.zalvono.dschat.util.encrypt.ChatSodiumUtil
import com.zalvono.sylib.syapi.sns.SnsFlowHelper
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@UserScope
class PairEntry @Inject constructor(
    @ApplicationContext private val _context: Context,
    private val _snsFlowHelper: ChatSnsFlowHelper,
    private val _webApiService: WebApiService,
    private val _apiManager: ApiManager,
    private val _preferenceHelper: PreferencesHelper,
    private val _gson: Gson
) {

    suspend fun pair(): Result<SnsFlowHelper.PairResult> = withContext(Dispatchers.IO) {
        try {
            // A null or empty registration id means no token is registered; the thrown exception
            // is caught below and returned as Result.failure instead of escaping.
            if (_snsFlowHelper.registrationId.isNullOrEmpty()) {
                throw ChatNoRegisteredTokenException
            }
            Result.success(_snsFlowHelper.requestToPair())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun unpair(): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            Result.success(_snsFlowHelper.requestToUnPairAccount(true))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun unpairAll(): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            Result.success(_snsFlowHelper.requestToUnPairAll(true))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    fun sendSasKeyExchange(): Observable<Boolean> {
        // The API is looked up by name; when the manager has no entry for it, the returned
        // Observable fails at once without any network call.
        val api = _apiManager["SYNO.SAS.Encryption"]

        if (api == null) {
            return Observable.error(ApiException.noSuchApi("SYNO.SAS.Encryption"))
        }

        // fromCallable defers reading the pair instance until subscription, and getOrThrow turns a
        // failed Result into an onError signal for the subscriber.
        return Observable
            .fromCallable { _snsFlowHelper.getSnsPairInstance().getOrThrow() }
            .flatMap { snsPairInstance ->
                val key = ChatSodiumUtil.generateKeyPair()
                // A new key pair is made on every call and only its public half is sent,
                // Base64-encoded with NO_WRAP so no line breaks enter the request.
                _webApiService.sendSasEncryptionApiExchange(
                    api.path,
                    SasEncryption.exchange(
                        version = SasEncryption.VERSION_1,
                        publicKey = Base64.encodeToString(key.publicKey, Base64.NO_WRAP),
                        targetId = snsPairInstance.targetId.toLong(),
                        packageName = snsPairInstance.packageName
                    )
                ).map { sasKeyExchangeVo ->
                    val exchangeData = sasKeyExchangeVo.validate("SYNO.SAS.Encryption") { ex ->
                        Log.e(TAG, "sendSasKeyExchange() failed: ", ex)
                    }.data
                        ?: throw IllegalArgumentException("exchangeData is null")
                    // Combines our key pair with the server's public key; a missing server key
                    // fails the stream through requireNotNull's IllegalArgumentException.
                    val sasShareKey = ChatSodiumUtil.computeSasShareKey(
                        key.publicKey,
                        key.privateKey,
                        requireNotNull(exchangeData.publicKey)
                    )

                    // With no encrypted payload nothing is decrypted or stored, yet the method
                    // still emits the server's success flag.
                    exchangeData.encryptedData?.let { data ->
                        val sasEncryptVo = SasEncryptVo.newInstance(data, _gson)
                            ?: throw IllegalArgumentException("sasEncryptVo is null")

                        val sharedKey = ChatSodiumUtil.decryptSasSecretKey(
                            requireNotNull(sasEncryptVo.function),
                            requireNotNull(sasEncryptVo.ciphertext),
                            requireNotNull(sasEncryptVo.nonce),
                            sasShareKey
                        )

                        // A null decryption result leaves any key saved earlier in place.
                        if (sharedKey != null) {
                            _preferenceHelper.sasShareKey = sharedKey
                        }
                    }

                    // The emitted value reflects only the response status, not whether a key was
                    // saved.
                    sasKeyExchangeVo.isSucceed
                }
            }
    }

    companion object {
        /**
         * Log tag used when validating the exchange response fails.
         */
        private val TAG = "PairEntry"
    }
}
