/*
 * Holds a key pair as raw byte arrays, with equality, hashing and printing based on array contents
 * rather than on array identity.
 */
package com.zalvono.dschat.data.key

import java.util.Arrays

import org.apache.commons.lang3.builder.HashCodeBuilder

data class ChatKeyPair(
    val publicKey: ByteArray,
    val privateKey: ByteArray
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ChatKeyPair) return false
        return Arrays.equals(publicKey, other.publicKey) && Arrays.equals(privateKey, other.privateKey)
    }

    override fun hashCode(): Int {
        val builder = HashCodeBuilder(17, 31)
        // Neither field is a CharSequence, so each array goes to append, which hashes its
        // elements; equal contents give equal hashes, as equals requires.
        arrayOf<Any>(publicKey, privateKey).forEach {
            if (it is CharSequence) {
                builder.append(it.toString())
            } else {
                builder.append(it)
            }
        }
        return builder.build()
    }

    override fun toString(): String {
        return "ChatKeyPair(publicKey=${publicKey.contentToString()}, privateKey=${privateKey.contentToString()})"
    }
}
