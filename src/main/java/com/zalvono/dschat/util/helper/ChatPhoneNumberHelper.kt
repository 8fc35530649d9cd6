/*
 * Finds phone numbers in text with libphonenumber, mapping each match to a TextMatch with its
 * offsets and raw string. Numbers without a country prefix are read against a region code taken
 * from the network country, then the SIM country, and otherwise the default locale's country.
 */
package com.zalvono.dschat.util.helper

import android.content.Context
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChatPhoneNumberHelper @Inject constructor(
    @ApplicationContext private val _appContext: Context,
) {
    /**
     * The PhoneNumberUtil instance is fetched only when first read, not at construction.
     */
    private val _phoneNumberUtil by casLazy { PhoneNumberUtil.getInstance() }

    private val _telephonyManager
        get() = ContextCompat.getSystemService(_appContext, TelephonyManager::class.java)

    private val _defaultRegionCode
        get() = Locale.getDefault().country

    fun findNumbers(text: CharSequence): List<TextMatch> {
        // The region code is uppercased before lookup, so a lowercase ISO code from the telephony
        // service is passed on as, for example, "US".
        val regionCode = getRegionCode().uppercase(Locale.getDefault())
        return _phoneNumberUtil.findNumbers(text, regionCode)
            .map { match ->
                TextMatch(
                    match.start(),
                    match.end(),
                    match.rawString()
                )
            }
    }

    private fun getRegionCode(): String {
        // When no TelephonyManager is available, the locale country is used directly.
        val telephonyManager = _telephonyManager ?: return _defaultRegionCode

        // The SIM country is read only when networkCountryIso is null, and a blank result of
        // either falls back to the locale country.
        return (telephonyManager.networkCountryIso ?: telephonyManager.simCountryIso)
            ?.takeIf { it.isNotBlank() }
            ?: _defaultRegionCode
    }
}
