package com.zalvono.dschat.util

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Looks foolish but any GDPR operation should through this class to prod/check everything.
 */
object ChatGdprHelper {

    private val TAG: String = ChatGdprHelper::class.simpleName ?: ""

    fun init(@ApplicationContext appContext: Context) {
        // Disable GRDP's auto-popup dialog after app update.
        GDPRHelper.setShowDialogAfterUpdate(false)

        GDPRHelper.init(
            appContext,
            AppType.global(R.string.udc_provider_firebase),
            UdcHelper.isEnabled,
            { context -> isUdcEnabled(context) },
            { isAgreeUirc -> !isDebugBuild() && isAgreeUirc }
        )
    }

    /**
     * Check GDPR agreement and show dialog if needed.
     */
    fun checkAgreement(contextCallbacks: GDPRHelper.Callbacks, fragmentManager: FragmentManager) {
        GDPRHelper.checkAgreement(contextCallbacks, fragmentManager, null)
    }

    /**
     * Check if user agreed on sending udc (agreeing GDPR does not imply agreeing UDC).
     */
    fun isAgreeUdc(@ApplicationContext context: Context): Boolean = getAgreementInfo(context).isAgreeUdc

    fun setUdcStatus(
        context: Context,
        isAgreeFirebase: Boolean,
    ) = GDPRHelper.setUdcStatus(context.applicationContext, isAgreeFirebase)

    /**
     * Suspend until agreed.
     *
     * @param context Used to query the agreement info.
     */
    suspend fun awaitGdprAgreed(
        @ApplicationContext context: Context
    ): AgreementInfo? = withContext(Dispatchers.IO) {
        // Emissions from before agreement are skipped. Null comes back only when the source ends
        // without ever reporting an agreed state, including when it fails.
        return@withContext flowOnAgreementInfo(context)
            .dropWhile { !it.isAgreed }
            .firstOrNull()
    }

    /**
     * Return a [Flow] on [AgreementInfo] with [Dispatchers.IO]. There may be 0 or N elements
     * when the GDPR hasn't agreed or has agreed.
     */
    fun flowOnAgreementInfo(@ApplicationContext context: Context): Flow<AgreementInfo> {
        // This is obtained once per call, and each collection of the returned flow subscribes to
        // it again.
        val agreementInfoOnGdprAgreed = GDPRHelper.getAgreementInfoOnGdprAgreed(context)
        return callbackFlow {
            // Closing after termination ends collection when the source completes or fails. Errors
            // are dropped rather than rethrown. Disposing in awaitClose stops the subscription
            // when the collector cancels.
            val disposable = agreementInfoOnGdprAgreed
                .doAfterTerminate { close() }
                .subscribe({ trySendBlocking(it) }, { })
            awaitClose { disposable.dispose() }
        }.flowOn(Dispatchers.IO)
    }

    // Always false in this build.
    private fun isDebugBuild(): Boolean = false

    private fun getAgreementInfo(@ApplicationContext context: Context) = GDPRHelper.getAgreementInfo(context)

    /**
     * Whether UDC is supported and agreed by the user.
     */
    private fun isUdcEnabled(context: Context) = !isDebugBuild()
            && UdcHelper.isEnabled
            && isAgreeUdc(context.applicationContext)
}
