/*
 * Wraps a suspending block that takes a CoroutineScope, and runs it when invoked with one.
 */
package com.zalvono.dschat.data.account

import kotlinx.coroutines.CoroutineScope

internal class AsyncIfBlock(
    private val block: suspend (CoroutineScope) -> Unit
) {

    suspend operator fun invoke(scope: CoroutineScope) = block(scope)
}
