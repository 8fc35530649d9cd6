/*
 * Wraps SodiumUtil key generation, shared-key computation and decryption so that callers deal with
 * a single exception type. Every operation except key generation goes through runSodiumAction,
 * which rethrows sodium failures as ChatSodiumException and logs any other failure before
 * returning null.
 */
package com.zalvono.dschat.util.encrypt

import com.zalvono.dschat.data.exception.ChatSodiumException
import com.zalvono.dschat.data.key.ChatKeyPair
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.sylibx.pushutil.pair.exception.SodiumException
import com.zalvono.sylibx.pushutil.pair.utils.SodiumUtil
import java.util.concurrent.CancellationException

object ChatSodiumUtil {
    private val TAG = ChatSodiumUtil::class.simpleName.orEmpty()

    /**
     * Repackages the library key pair's public and private bytes as a ChatKeyPair.
     */
    fun generateKeyPair() = SodiumUtil.generateKeyPair()
        .let { ChatKeyPair(it.publicKeyByte, it.privateKeyByte) }

    @Throws(ChatSodiumException::class)
    fun computeSasShareKey(clientPubKey: ByteArray, clientPriKey: ByteArray, serverPubKeyEncode: String) =
        runSodiumAction("computeSasShareKey") {
            SodiumUtil.computeClientReceiveKey(clientPubKey, clientPriKey, serverPubKeyEncode)
        }.orEmpty()

    @Throws(ChatSodiumException::class)
    fun decryptSasSecretKey(function: String, cipherEncoded: String, nonceEncoded: String, secretKeyEncoded: String) =
        runSodiumAction("decryptSasSecretKey") {
            SodiumUtil.decryptSasShareKey(function, cipherEncoded, nonceEncoded, secretKeyEncoded)
        }

    @Throws(ChatSodiumException::class)
    fun decryptNotification(function: String, cipherEncoded: String, nonceEncoded: String, secretKeyEncoded: String) =
        runSodiumAction("decryptNotification") {
            SodiumUtil.decryptNotification(function, cipherEncoded, nonceEncoded, secretKeyEncoded)
        }

    // Cancellation is rethrown; sodium failures become ChatSodiumException, anything else is logged and yields null
    @Throws(ChatSodiumException::class)
    private inline fun <T> runSodiumAction(methodName: String, action: () -> T): T? = try {
        Result.success(action())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }.onFailure {
        // This check runs before logging, so a SodiumException propagates as ChatSodiumException
        // without being logged.
        if (it is SodiumException) throw ChatSodiumException
        LoggerUtil.e("$TAG::$methodName failed", it)
    }.getOrNull()
}
