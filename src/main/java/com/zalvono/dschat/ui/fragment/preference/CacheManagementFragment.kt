/*
 * Backs a cache-management preference screen with two entries. One is a size-limit list whose
 * chosen value is parsed to a Long and applied to the injected DownloadCache on the IO dispatcher.
 * The other is a clear-cache entry that only opens a confirmation dialog. The dialog's answer
 * returns through onDialogButtonClicked, which acts only for the CLEAR_CACHE request and the
 * positive button: it empties the download cache, then Glide's memory and disk caches, in a
 * background coroutine.
 */
package com.zalvono.dschat.ui.fragment.preference

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.cache.DownloadCache
import com.zalvono.dschat.util.helper.GlideHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CacheManagementFragment : BasePreferenceFragmentCompat(),
    AlertDialogFragment.ClickCallbacks {
    @Inject
    lateinit var _downloadCache: DownloadCache

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_cache_management)

        setCacheSizePreference()
        setClearCachePreference()
    }

    private fun setCacheSizePreference() {
        val key = KEY_CACHE_LIMIT
        // If the XML lacks this key, no listener is attached and size changes are never applied to
        // the cache.
        val cacheSizePreference = findPreference<ListPreference>(key) ?: return
        cacheSizePreference.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                handleCacheSizeChange((newValue.toString()).toLong())
                // Returning true lets the ListPreference store the new value. The entry value must
                // be a whole number string, such as "104857600", or toLong throws
                // NumberFormatException before this line.
                true
            }
    }

    private fun setClearCachePreference() {
        val key = KEY_CLEAR_CACHE
        val clearCachePreference = findPreference<PreferenceScreen>(key) ?: return
        clearCachePreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val activity: FragmentActivity? = activity
            if (activity != null) {
                // The CLEAR_CACHE request code is what lets onDialogButtonClicked tell this
                // confirmation apart from other dialogs sent to this callback.
                AlertDialogFragment.Builder(activity, AlertRequestCode.CLEAR_CACHE)
                    .setTitle(R.string.clear_cache_title)
                    .setMessage(R.string.confirm_clear_cache)
                    .setPositiveButton(R.string.cache_clear)
                    .setNegativeButton(android.R.string.cancel)
                    .build().tryShow(activity, childFragmentManager)
            }
            // The click counts as handled even when no activity is attached and no dialog appears.
            true
        }
    }

    private fun handleCacheSizeChange(cacheMaxSize: Long) {
        // The work runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
        // destroyed before it finishes.
        lifecycleScope.launch(Dispatchers.IO) {
            _downloadCache.changeCacheMaxSize(cacheMaxSize)
            _downloadCache.flush()
        }
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // Button type 0 is the positive ("clear") button
        if (requestCode === AlertRequestCode.CLEAR_CACHE && buttonType == AlertDialogFragment.TYPE_POSITIVE) {
            lifecycleScope.launch(Dispatchers.IO) {
                _downloadCache.clearCache()
                // The activity may already be gone when the coroutine runs. The download cache is
                // then cleared, but the Glide caches are left as they are.
                activity?.let {
                    GlideHelper.clearMemoryAndDiskCache(it)
                }
            }
        }
    }

    companion object {
        /**
         * These must match the preference keys in pref_cache_management, or the setup methods
         * return early.
         */
        private const val KEY_CACHE_LIMIT = "cache_limit"
        private const val KEY_CLEAR_CACHE = "clear_cache"
    }
}
