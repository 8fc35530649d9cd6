/*
 * Hosts the cache management settings fragment under a toolbar whose navigation button closes the
 * screen. onCreate injects dependencies and inflates the layout. It then sets the toolbar as the
 * action bar and replaces the container's content with a new CacheManagementFragment.
 */
package com.zalvono.dschat.ui.activity.preference

import android.os.Bundle
import com.zalvono.dschat.databinding.ActivityCacheManagementBinding
import com.zalvono.dschat.ui.activity.BaseActivity
import com.zalvono.dschat.ui.fragment.preference.CacheManagementFragment

class CacheManagementActivity : BaseActivity() {
    private lateinit var _binding: ActivityCacheManagementBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponentTo(this)
        _binding = ActivityCacheManagementBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setToolbar(it)
        }

        // The replace runs on every onCreate, including recreation with saved state, so a new
        // fragment takes the place of any restored one.
        supportFragmentManager.beginTransaction()
            .replace(_binding.container.id, CacheManagementFragment())
            .commit()
    }

    private fun setToolbar(binding: ActivityCacheManagementBinding) {
        binding.toolbar.also { toolbar ->
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }
    }
}
