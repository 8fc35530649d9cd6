package com.zalvono.dschat.data.model

/**
 * Lets lists skip entries of a type this client cannot show, or that the server has not created
 * yet.
 */
interface TypeChecker {
    fun isSupportedType(): Boolean

    fun isCreated(): Boolean = true
}
