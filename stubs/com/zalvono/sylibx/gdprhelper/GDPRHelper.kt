// Stand-in for the maker's consent library (sylibx.gdprhelper): whether the user accepted the
// privacy statement and the usage-data collection (kept in SharedPreferences), the consent dialog,
// and the app's hooks for the analytics switch.
package com.zalvono.sylibx.gdprhelper

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class AgreementInfo(val isAgreed: Boolean, val isAgreeUdc: Boolean)

class AppType private constructor(private val china: Boolean, private val tv: Boolean, @StringRes val udcProvider: Int) {
    fun isChina() = china
    fun isGlobal() = !china
    fun isTV() = tv

    companion object {
        @JvmStatic fun global(@StringRes udcProvider: Int) = AppType(false, false, udcProvider)
        @JvmStatic fun china(@StringRes udcProvider: Int) = AppType(true, false, udcProvider)
    }
}

object GDPRHelper {
    interface Callbacks {
        fun onGDPRAgreed(fromDialog: Boolean, agreementInfo: AgreementInfo, setupData: Bundle?)
    }

    /** Whether usage data was agreed before the dialog now shown. */
    @JvmField var sPreviousAgreeUdc = false
    var onGetUdcEnableStatusCallback: (Context) -> Any = { getAgreementInfo(it).isAgreeUdc }
    var onPrefsChangedCallback: (Boolean) -> Any = { it }

    private var appType = AppType.global(0)
    private var defaultUdc = false
    private var showDialogAfterUpdate = true
    private val agreed = BehaviorSubject.create<AgreementInfo>()

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences("sylibx_gdpr", Context.MODE_PRIVATE)

    fun init(context: Context, appType: AppType, defaultUdc: Boolean, onGetUdcEnableStatus: (Context) -> Boolean, onPrefsChanged: (Boolean) -> Boolean) {
        this.appType = appType
        this.defaultUdc = defaultUdc
        onGetUdcEnableStatusCallback = onGetUdcEnableStatus
        onPrefsChangedCallback = onPrefsChanged
        getAgreementInfo(context).takeIf { it.isAgreed }?.let(agreed::onNext)
    }

    fun setShowDialogAfterUpdate(show: Boolean) { showDialogAfterUpdate = show }

    fun getAppType(context: Context): AppType = appType

    fun getAgreementInfo(context: Context): AgreementInfo = prefs(context).let {
        AgreementInfo(it.getBoolean("agreed", false), it.getBoolean("agree_udc", defaultUdc))
    }

    /** The agreement, now if given and again at each change. */
    fun getAgreementInfoOnGdprAgreed(context: Context): Observable<AgreementInfo> {
        getAgreementInfo(context).takeIf { it.isAgreed && !agreed.hasValue() }?.let(agreed::onNext)
        return agreed
    }

    fun setAgreePrivacyStatement(context: Context, agreeUdc: Boolean) {
        prefs(context).edit().putBoolean("agreed", true).putBoolean("agree_udc", agreeUdc).apply()
        agreed.onNext(AgreementInfo(true, agreeUdc))
    }

    fun setUdcStatus(context: Context, enabled: Boolean) {
        val info = getAgreementInfo(context)
        prefs(context).edit().putBoolean("agree_udc", enabled).apply()
        if (info.isAgreed) agreed.onNext(AgreementInfo(true, enabled))
    }

    /** Reports the agreement at once, or shows the consent dialog; [isBlocking] forbids closing it. */
    fun checkAgreement(callbacks: Callbacks, fragmentManager: FragmentManager, savedInstanceState: Bundle?, isBlocking: Boolean = false) {
        val context = (callbacks as? Context) ?: fragmentManager.fragments.firstOrNull()?.context
        val info = context?.let(::getAgreementInfo)
        if (info != null && info.isAgreed) return callbacks.onGDPRAgreed(false, info, null)
        if (savedInstanceState != null || fragmentManager.findFragmentByTag(GdprDialogFragment.TAG) != null) return
        sPreviousAgreeUdc = info?.isAgreeUdc ?: defaultUdc
        GdprDialogFragment.newInstance(isBlocking).show(fragmentManager, GdprDialogFragment.TAG)
    }
}

object GDPRStrings {
    fun getTosContent(context: Context, appType: AppType): CharSequence = context.getString(
        if (appType.isChina()) R.string.lib_gdpr_tv_tos_content_cn else R.string.lib_gdpr_tv_tos_content,
        com.zalvono.sylibx.gdprhelper.internal.Util.getAppDisplayName(context))

    fun getUdcOptionTitle(context: Context): String = context.getString(R.string.lib_gdpr_udc_page_title)

    fun getUdcOptionDesc(context: Context): String = context.getString(R.string.sylibx_gdpr_udc_desc)

    fun Context.getPrivacyLink(): String = getString(
        if (GDPRHelper.getAppType(this).isChina()) R.string.privacy_url_china else R.string.privacy_url_global)
}
