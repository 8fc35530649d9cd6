/*
 * Hosts the scheduled snooze settings fragment under a toolbar whose navigation button closes the
 * screen. onCreate injects dependencies and inflates the layout. It then sets the toolbar as the
 * action bar and places a new ScheduleSnoozeFragment in the container.
 */
package com.zalvono.dschat.ui.activity.preference

import android.os.Bundle
import com.zalvono.dschat.databinding.ActivityScheduleSnoozeBinding
import com.zalvono.dschat.ui.activity.BaseActivity
import com.zalvono.dschat.ui.fragment.preference.ScheduleSnoozeFragment

class ScheduleSnoozeActivity : BaseActivity() {
    private lateinit var _binding: ActivityScheduleSnoozeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponentTo(this)
        _binding = ActivityScheduleSnoozeBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setToolbar(it)
        }

        // The replace runs on every onCreate, including recreation with saved state, so a new
        // fragment takes the place of any restored one.
        supportFragmentManager.beginTransaction()
            .replace(_binding.container.id, ScheduleSnoozeFragment())
            .commit()
    }

    private fun setToolbar(binding: ActivityScheduleSnoozeBinding) {
        binding.toolbar.also { toolbar ->
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }
    }
}
