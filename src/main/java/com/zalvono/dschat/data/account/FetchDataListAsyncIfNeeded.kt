/*
 * Runs an Rx API call as one suspending step. apiCall is given api.path and the optional request.
 * Its first emission is awaited on the IO dispatcher through the one-shot callbacks.
 * onResponseSucceed then gets that value together with the AccountManager.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.model.Api

import io.reactivex.Observable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class FetchDataListAsyncIfNeeded<out TRequest>(
    private val apiCall: (String, TRequest?) -> Observable<out Any?>,
    private val api: Api,
    private val request: TRequest?,
    private val manager: AccountManager,
    private val onResponseSucceed: (Any?, AccountManager) -> Unit
) {
    suspend fun run() {
        val upstream = apiCall.invoke(api.path, request)

        // Awaits the first emission on the IO dispatcher, then hands it on.
        withContext(Dispatchers.IO) {
            val response = suspendCancellableCoroutine<Any?> { continuation ->
                val onSuccess = OneshotSuccessCallback(continuation)
                val onFailure = OneshotFailureCallback(continuation)

                // firstOrError yields a single value, or an error if the stream completes empty,
                // so only one of the two callbacks resumes the continuation.
                val disposable = upstream
                    .firstOrError()
                    .subscribe({ onSuccess(it) }, { onFailure(it) })

                continuation.invokeOnCancellation(OneshotDisposeOnCancel(disposable))
            }
            // This runs only after a successful emission, because a failure has already thrown out
            // of the suspension.
            onResponseSucceed(response, manager)
        }
    }
}
