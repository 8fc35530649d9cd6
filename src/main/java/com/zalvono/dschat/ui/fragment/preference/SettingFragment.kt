/*
 * Builds the settings screen from a preference XML resource and connects each entry to app
 * services. List and switch changes are saved through PreferencesHelper, and clicks open other
 * screens. Summaries show the login address, the account, the cache size, the analytics state and
 * the app version. onCreatePreferences must run first, because it fills the preference bindings
 * that onResume, updateCacheUsedSize and onAuthExceptionRetrieved read later. Once the view
 * exists, auth errors from the view model show or hide the status entry with a red-tinted message.
 */
package com.zalvono.dschat.ui.fragment.preference

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.event.PreferenceEvent
import com.zalvono.dschat.data.exception.ChatAuthException
import com.zalvono.dschat.data.exception.IBannerException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.InputField
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.preferenceBinding
import com.zalvono.dschat.ui.activity.preference.CacheManagementActivity
import com.zalvono.dschat.ui.viewmodel.SettingViewModel
import com.zalvono.dschat.util.AppLogUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.PackageUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.cache.DownloadCache
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper
import com.zalvono.dschat.util.permission.DexterUtil
import com.zalvono.sylibx.inappupdate.InAppUpdateManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Services arrive by field injection, so they are usable only after injection and before the
 * entries below are wired.
 */
class SettingFragment : BasePreferenceFragmentCompat() {
    companion object {
        private const val CATEGORY_INFO = "info"
        private const val KEY_ADDRESS = "ds_address"
        private const val KEY_ACCOUNT = "account"
        private const val KEY_STATUS = "status"
        private const val KEY_VERSION = "version"
        private const val KEY_SEND_BY_ENTER = "send_by_enter"
        private const val KEY_PREVIEW_NEW_MESSAGE = "preview_new_message"
        private const val KEY_OPEN_URL_DESTINATION = "open_url_destination"
        private const val KEY_IMAGE_UPLOAD_QUALITY = "image_upload_quality"
        private const val KEY_CACHE_MANAGEMENT = "cache_management"
        private const val KEY_NOTIFICATION_SETTING = "notification_setting"
        private const val KEY_ANALYTICS = "analytics"
        private const val KEY_UPDATE = "update"
        private const val KEY_PRIVACY_STATEMENT = "privacy_statement"
    }

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _infoSenderHelper: ChatInfoSenderHelper

    @Inject
    lateinit var _apiManager: ApiManager

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _settingViewModelFactory: SettingViewModel.Factory

    @Inject
    lateinit var _inAppUpdateManager: InAppUpdateManager

    @Inject
    lateinit var _downloadCache: DownloadCache

    /**
     * Created on first access, which happens in onViewCreated, so the injected factory is already
     * set by then.
     */
    private val _viewModel: SettingViewModel by viewModels {
        _settingViewModelFactory
    }

    private var _infoCategory by preferenceBinding<PreferenceCategory>()
    /**
     * Falls back to an empty summary when no login data is stored.
     */
    private val account: String get() = _preferencesHelper.getLoginData()?.account ?: ""
    private val address: String
        get() {
            // Rebuilt from stored login data on each read. Missing data becomes an empty address
            // and account with isHttps true, and InputField derives the shown address from these
            // values.
            val loginData = _preferencesHelper.getLoginData()
            return InputField(
                loginData?.userInputAddress ?: "",
                loginData?.account ?: "",
                loginData?.isHttps ?: true,
            ).address
        }
    private var _statusPreference by preferenceBinding<PreferenceScreen>()
    private var _cacheManagementPreference by preferenceBinding<PreferenceScreen>()
    private var _analyticsPreference by preferenceBinding<PreferenceScreen>()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must come first, because every findPreference call below returns null until this XML is
        // inflated.
        setPreferencesFromResource(R.xml.pref_setting, rootKey)
        setInfoCategory()
        setAddressPreference()
        setAccountPreference()
        setStatusPreference()
        setImageUploadQualityPreference()
        setPreviewNewMessagePreference()
        setSendByEnterPreference()
        setOpenUrlDestinationVisibility()
        setCacheManagementPreference()
        setNotificationSettingPreference()
        setAnalyticsPreference()
        setUpdatePreference()
        setPrivacyStatementPreference()
        setVersionPreference()

        // Paired with unBindEasterEgg in onDestroy.
        AppLogUtil.bindEasterEgg(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // restarts with a new view.
        _viewModel.authExceptionStateFlow.launchCollectInLifecycle(viewLifecycleOwner) {
            onAuthExceptionRetrieved(it)
        }
    }

    private fun setInfoCategory() {
        findPreference<PreferenceCategory>(CATEGORY_INFO)?.let {
            _infoCategory = it
        }
    }

    private fun setAddressPreference() {
        // Set only once at creation, so it does not refresh if login data changes while the screen
        // stays open.
        findPreference<PreferenceScreen>(KEY_ADDRESS)?.summary = address
    }

    private fun setAccountPreference() {
        findPreference<PreferenceScreen>(KEY_ACCOUNT)?.summary = account
    }

    private fun setStatusPreference() {
        findPreference<PreferenceScreen>(KEY_STATUS)?.let {
            _statusPreference = it
        }
    }

    private fun setImageUploadQualityPreference() {
        findPreference<ListPreference>(KEY_IMAGE_UPLOAD_QUALITY)?.apply {
            // Returning true accepts the change, so the preference also stores and shows the new
            // value alongside the helper's copy.
            setOnPreferenceChangeListener { _, newValue ->
                _preferencesHelper.setImageUploadQuality(newValue.toString())
                true
            }
        }
    }

    private fun setPreviewNewMessagePreference() {
        findPreference<ListPreference>(KEY_PREVIEW_NEW_MESSAGE)?.apply {
            setOnPreferenceChangeListener { _, newValue ->
                _preferencesHelper.setPostPreviewMode(newValue.toString())
                true
            }
        }
    }

    private fun setSendByEnterPreference() {
        findPreference<SwitchPreferenceCompat>(KEY_SEND_BY_ENTER)?.apply {
            setOnPreferenceChangeListener { _, newValue ->
                _preferencesHelper.setSendByEnter(newValue as Boolean)
                EventBus.getDefault().post(PreferenceEvent.SendByEnter)
                true
            }
        }
    }

    private fun setOpenUrlDestinationVisibility() {
        findPreference<PreferenceScreen>(KEY_OPEN_URL_DESTINATION)?.apply {
            // Hidden unless a drive receiver is present, and checked only when the screen is
            // created.
            isVisible = _infoSenderHelper.hasDriveReceiver
        }
    }

    private fun setCacheManagementPreference() {
        findPreference<PreferenceScreen>(KEY_CACHE_MANAGEMENT)?.let {
            _cacheManagementPreference = it
            // Gives the first summary. onResume calls this again, so the size is refreshed when
            // returning from the cache screen.
            updateCacheUsedSize()
            _cacheManagementPreference.setOnPreferenceClickListener {
                // If the fragment is detached, nothing opens, but the click is still consumed.
                activity?.let { activity ->
                    activity.startActivity(Intent(activity, CacheManagementActivity::class.java))
                }
                true
            }
        }
    }

    private fun setNotificationSettingPreference() {
        findPreference<PreferenceScreen>(KEY_NOTIFICATION_SETTING)?.apply {
            setOnPreferenceClickListener {
                activity?.let { activity ->
                    DexterUtil.checkNotificationPermissionOnDemand({
                        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                        startActivity(intent)
                    }, activity, false)
                }
                true
            }
        }
    }

    private fun setAnalyticsPreference() {
        findPreference<PreferenceScreen>(KEY_ANALYTICS)?.let {
            _analyticsPreference = it
        }
    }

    private fun setUpdatePreference() {
        // Returns early when the fragment is detached or the category is absent, and then the
        // in-app update entries are never set up.
        val activity = activity ?: return
        val category = findPreference<PreferenceCategory>(KEY_UPDATE) ?: return
        _inAppUpdateManager.initPreference(true, activity, category)
    }

    private fun setPrivacyStatementPreference() {
        findPreference<PreferenceScreen>(KEY_PRIVACY_STATEMENT)?.apply {
            setOnPreferenceClickListener {
                val url = getString(R.string.privacy_policy_link)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // On a device with no app able to open the link, the failure is logged and the
                // click is still consumed, so nothing crashes.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    LoggerUtil.e("startActivity failed ", e)
                }
                true
            }
        }
    }

    private fun setVersionPreference() {
        findPreference<PreferenceScreen>(KEY_VERSION)?.apply {
            // The version summary is filled only while attached to an activity.
            activity?.let {
                summary = PackageUtil.getVersionString(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateCacheUsedSize()
        // Read on every resume, so a change made on another screen shows up on return.
        val analyticsSummary = if (UdcHelper.isEnabled) {
            R.string.str_on
        } else {
            R.string.str_off
        }
        _analyticsPreference.setSummary(analyticsSummary)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogUtil.unBindEasterEgg()
    }

    private fun onAuthExceptionRetrieved(exception: ChatAuthException?) {
        if (exception != null) {
            // UserDisabled always gets a fixed message. Other errors use their own banner resource
            // only if they implement IBannerException. Any other error gives null and hides the
            // entry.
            val bannerValidator = if (exception is ChatAuthException.Fatal.UserDisabled) {
                R.string.error_user_is_disabled
            } else {
                (exception as? IBannerException)?.bannerMessageResId
            }

            bannerValidator?.also {
                val text = SpannableString(getString(it))
                // The span covers the whole text. With no context, the message is shown without
                // the error colour.
                context?.getColorByRes(R.color.ac_143_error_500)?.let { color ->
                    text.setSpan(ForegroundColorSpan(color), 0, text.length, 0)
                }

                _statusPreference.apply {
                    isVisible = true
                    summary = text
                }
            } ?: run {
                _statusPreference.isVisible = false
            }
        } else {
            // A null value means there is no current auth error, so the status entry is hidden.
            _statusPreference.isVisible = false
        }
    }

    private fun updateCacheUsedSize() {
        // Runs in the fragment's lifecycle scope, so it is cancelled on destroy. The size string
        // is computed on the IO dispatcher and applied back on the main thread.
        lifecycleScope.launch {
            val size = withContext(Dispatchers.IO) {
                _downloadCache.stringOfCacheUsedSize
            }
            _cacheManagementPreference.setSummary(size)
        }
    }
}
