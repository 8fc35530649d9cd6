/*
 * Certificate management screen built on AbstractCertificateManageActivity. It supplies the server
 * address from stored login data and locks portrait on compact screens. It also applies the app's
 * custom configuration to the base context and leaves initTheme empty.
 */
package com.zalvono.dschat.ui.activity.preference

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.InputField
import com.zalvono.dschat.ext.applyCustomConfiguration
import com.zalvono.dschat.ext.lockPortraitIfCompact
import com.zalvono.sylibx.sycertificatemanager.ui.activity.AbstractCertificateManageActivity

class CertificateManageActivity : AbstractCertificateManageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortraitIfCompact()
    }

    override fun getUserInputAddress(): String? {
        val preferencesHelper = PreferencesHelper(applicationContext, Gson())

        // With no saved login data no address is returned; otherwise missing fields fall back to
        // empty strings and HTTPS.
        if (preferencesHelper.loginData == null) {
            return null
        }
        val loginData = preferencesHelper.loginData
        val address = loginData?.userInputAddress ?: ""
        val account = loginData?.account ?: ""
        val isHttps = loginData?.isHttps ?: true
        // InputField derives the returned address from the entered address, the account and the
        // HTTPS flag.
        return InputField(address, account, isHttps).address
    }

    override fun initTheme() {
    }

    // Applies the app's custom configuration to the new base context
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)

        applyCustomConfiguration(newBase)
    }
}
