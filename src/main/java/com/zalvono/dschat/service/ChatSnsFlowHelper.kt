/*
 * Gives SnsFlowHelper the shared ChatSnsClient and the push package name, and reports no cached
 * target id.
 */
package com.zalvono.dschat.service

import android.content.Context
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.sylib.syapi.sns.SnsFlowHelper
import javax.inject.Inject

@UserScope
class ChatSnsFlowHelper @Inject constructor(
    @ApplicationContext context: Context,
    private val _client: ChatSnsClient
) : SnsFlowHelper(context, PUSH_NOTIFICATION_PACKAGE) {

    override fun getCacheTargetId(): Void? = null

    override fun generateSnsClient(): ChatSnsClient = _client

    /**
     * A pairing failure comes back inside the Result, while a failed target-id lookup yields null.
     */
    fun getSnsPairInstance() = runCatching { generateSnsPairInstance() }
    fun getCurrentTargetId() = runCatching { super.getTargetId() }.getOrNull()

    companion object {
        private const val PUSH_NOTIFICATION_PACKAGE = "ChatPlus"
    }
}
