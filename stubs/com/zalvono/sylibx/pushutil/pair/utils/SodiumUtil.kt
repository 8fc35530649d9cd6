// Stand-in for the maker's push library (sylibx.pushutil.pair): the libsodium operations of the
// push-key exchange, done with BouncyCastle: X25519 key pairs, crypto_kx client keys
// (BLAKE2b-512 of the shared point and both public keys) and crypto_secretbox / ChaCha20-Poly1305
// (IETF) decryption. Keys, nonces and cipher texts are base64.
package com.zalvono.sylibx.pushutil.pair.utils

import android.util.Base64
import com.zalvono.sylibx.pushutil.pair.exception.SodiumException
import java.security.SecureRandom
import org.bouncycastle.crypto.digests.Blake2bDigest
import org.bouncycastle.crypto.engines.XSalsa20Engine
import org.bouncycastle.crypto.macs.Poly1305
import org.bouncycastle.crypto.modes.ChaCha20Poly1305
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import org.bouncycastle.math.ec.rfc7748.X25519

object SodiumUtil {
    class KeyPair(val publicKeyByte: ByteArray, val privateKeyByte: ByteArray)

    fun generateKeyPair(): KeyPair {
        val sk = ByteArray(32).also { X25519.generatePrivateKey(SecureRandom(), it) }
        val pk = ByteArray(32).also { X25519.generatePublicKey(sk, 0, it, 0) }
        return KeyPair(pk, sk)
    }

    /** crypto_kx_client_session_keys: the client's receive key, base64. */
    @Throws(SodiumException::class)
    fun computeClientReceiveKey(clientPub: ByteArray, clientPri: ByteArray, serverPubEncoded: String): String? {
        val serverPub = decode(serverPubEncoded)
        val q = ByteArray(32)
        if (serverPub.size != 32 || !X25519.calculateAgreement(clientPri, 0, serverPub, 0, q, 0)) throw SodiumException("key exchange failed")
        val out = ByteArray(64)
        Blake2bDigest(512).apply { update(q, 0, 32); update(clientPub, 0, 32); update(serverPub, 0, 32); doFinal(out, 0) }
        return Base64.encodeToString(out.copyOf(32), Base64.NO_WRAP)
    }

    @Throws(SodiumException::class)
    fun decryptSasShareKey(function: String, cipher: String, nonce: String, key: String): String? =
        Base64.encodeToString(decrypt(function, cipher, nonce, key), Base64.NO_WRAP)

    @Throws(SodiumException::class)
    fun decryptNotification(function: String, cipher: String, nonce: String, key: String): String? =
        String(decrypt(function, cipher, nonce, key))

    private fun decrypt(function: String, cipherEncoded: String, nonceEncoded: String, keyEncoded: String): ByteArray {
        val c = decode(cipherEncoded); val n = decode(nonceEncoded); val k = decode(keyEncoded)
        return when {
            function.contains("secretbox") -> secretboxOpen(c, n, k)
            function.contains("chacha20poly1305") -> runCatching {
                val aead = ChaCha20Poly1305().apply { init(false, AEADParameters(KeyParameter(k), 128, n)) }
                ByteArray(aead.getOutputSize(c.size)).also { aead.doFinal(it, aead.processBytes(c, 0, c.size, it, 0)) }
            }.getOrElse { throw SodiumException("decryption failed") }
            else -> throw SodiumException("unsupported function $function")
        }
    }

    /** crypto_secretbox_open_easy: MAC (16 bytes) then XSalsa20 cipher text. */
    private fun secretboxOpen(c: ByteArray, n: ByteArray, k: ByteArray): ByteArray {
        if (c.size < 16 || n.size != 24 || k.size != 32) throw SodiumException("bad secretbox input")
        val stream = XSalsa20Engine().apply { init(false, ParametersWithIV(KeyParameter(k), n)) }
        val polyKey = ByteArray(32).also { stream.processBytes(ByteArray(32), 0, 32, it, 0) }
        val mac = ByteArray(16)
        Poly1305().apply { init(KeyParameter(polyKey)); update(c, 16, c.size - 16); doFinal(mac, 0) }
        if (!java.security.MessageDigest.isEqual(mac, c.copyOf(16))) throw SodiumException("authentication failed")
        return ByteArray(c.size - 16).also { stream.processBytes(c, 16, c.size - 16, it, 0) }
    }

    private fun decode(s: String) = runCatching { Base64.decode(s, Base64.DEFAULT) }.getOrElse { throw SodiumException("bad base64") }
}
