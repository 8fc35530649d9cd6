/*
 * Implements the FCM push provider by checking Google Play services, fetching the Firebase
 * registration token and passing it to PushCallbackUtil. checkPushServiceAvailable is the
 * interactive check: it may show a Play services error dialog on the given activity.
 * startPushService repeats the check without any UI and returns quietly if it fails. The only
 * shared state is a preference entry holding the time of the last successful token fetch. It is
 * written on success and read back into the error message when a later fetch fails.
 * stopPushService does nothing.
 */
package com.zalvono.sylibx.pushutil.global.internal

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.zalvono.sylibx.pushutil.common.ServiceProviderType
import com.zalvono.sylibx.pushutil.common.internal.PushCallbackUtil
import com.zalvono.sylibx.pushutil.common.internal.ServiceProviderHelper
import com.zalvono.sylibx.pushutil.common.internal.Util
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object FcmProvider : ServiceProviderHelper.IfProvider {
    private val TAG = "FcmProvider"
    /**
     * Formats the timestamp stored after each successful token fetch. The English locale keeps its
     * digits and separators the same whatever the device locale.
     */
    private val tokenSuccessTimeDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    /**
     * Request code handed to the Play services error dialog, so the activity can match the result
     * of the user's resolution attempt.
     */
    private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    /**
     * Preference key written only on a successful fetch. A failure report reads it back, and shows
     * "none" if no fetch has ever succeeded.
     */
    private val KEY__LAST_TOKEN_SUCCESS_TIME = "last_token_success_time"

    override fun getServiceProviderType(): ServiceProviderType = ServiceProviderType.FCM

    override fun checkPushServiceAvailable(activity: Activity): Boolean {
        var isAvailable = true
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        // Any status other than SUCCESS returns false, whether or not a resolution dialog was
        // shown.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                val errorDialog = googleApiAvailability.getErrorDialog(
                    activity,
                    status,
                    PLAY_SERVICES_RESOLUTION_REQUEST
                )
                // getErrorDialog can return null, in which case nothing is shown but the check
                // still fails.
                errorDialog?.show()
            } else {
                val message = "This device is not supported."
                PushCallbackUtil.onErrorMessage(TAG, message)
            }
            isAvailable = false
        }
        return isAvailable
    }

    override fun startPushService(context: Context) {
        // applicationContext may be null for some contexts, so the passed context is used as a
        // fallback.
        val appContext = context.applicationContext ?: context
        // Unlike checkPushServiceAvailable, this shows no dialog and reports no error; it simply
        // stops.
        if (!supportPushNotification(appContext)) {
            return
        }

        // The token is fetched asynchronously, so this method returns before either callback path
        // runs.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // The failure path uses the caller's context as passed, while the success path
                    // uses appContext.
                    onFetchingTokenFailed(context, task.exception)
                    return@addOnCompleteListener
                }

                val token = task.result
                // A successful task with a null result is reported as a failure with a synthetic
                // exception, so the error callback always gets an exception.
                if (token == null) {
                    val e = IllegalStateException("Task result is null.")
                    onFetchingTokenFailed(context, e)
                    return@addOnCompleteListener
                }

                PushCallbackUtil.onReceiveRegisterToken(appContext, token)

                // The timestamp is saved only after the token has been handed to the callback.
                val now = tokenSuccessTimeDateFormat.format(Date())
                Util.getPreference(appContext).edit {
                    putString(KEY__LAST_TOKEN_SUCCESS_TIME, now)
                }
            }
    }

    override fun stopPushService(context: Context) {
    }

    private fun onFetchingTokenFailed(context: Context, e: Exception?) {
        // Falls back to "none" when no successful fetch has been recorded.
        val lastTokenSuccessTime = Util.getPreference(context)
            .getString(KEY__LAST_TOKEN_SUCCESS_TIME, "none")
        val signature = Util.getApplicationSignature(context)
        val message = "Fetching FCM registration token failed." +
                " Last success time = $lastTokenSuccessTime." +
                " SHA-1 = $signature"
        PushCallbackUtil.onErrorMessage(TAG, message, e)
    }

    /**
     * Makes the same Play services check as checkPushServiceAvailable, but without any user
     * interaction.
     */
    private fun supportPushNotification(context: Context): Boolean {
        val appContext = context.applicationContext ?: context
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(appContext)
        return status == ConnectionResult.SUCCESS
    }
}
