/*
 * Hosts the settings fragment for choosing where URLs open, under a toolbar whose navigation
 * button closes the screen. onCreate injects dependencies and inflates the layout. It then sets
 * the toolbar as the action bar and places a new OpenUrlDestinationFragment in the container.
 */
package com.zalvono.dschat.ui.activity.preference

import android.os.Bundle
import com.zalvono.dschat.databinding.ActivityOpenUrlDestinationBinding
import com.zalvono.dschat.ui.activity.BaseActivity
import com.zalvono.dschat.ui.fragment.preference.OpenUrlDestinationFragment

class OpenUrlDestinationActivity : BaseActivity() {
    private lateinit var _binding: ActivityOpenUrlDestinationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponentTo(this)
        _binding = ActivityOpenUrlDestinationBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setToolbar(it)
        }

        // The replace runs on every onCreate, including recreation with saved state, so a new
        // fragment takes the place of any restored one.
        supportFragmentManager.beginTransaction()
            .replace(_binding.container.id, OpenUrlDestinationFragment())
            .commit()
    }

    private fun setToolbar(binding: ActivityOpenUrlDestinationBinding) {
        binding.toolbar.also { toolbar ->
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }
    }
}
