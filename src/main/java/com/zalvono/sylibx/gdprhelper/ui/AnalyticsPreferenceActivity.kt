/*
 * Hosts the analytics preference screen: onCreate turns on edge-to-edge drawing, inflates the
 * layout, installs the toolbar as the action bar with an up arrow, and places a new
 * AnalyticsPreferenceFragment in the container, while the up arrow is routed to the back
 * dispatcher.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction

class AnalyticsPreferenceActivity : AppCompatActivity() {

    private var toolbar: Toolbar? = null

    override fun onCreate(state: Bundle?) {
        // Runs before super.onCreate and setContentView, so edge-to-edge is set up before any view
        // is inflated.
        InsetsHelper.enableEdgeToEdge(this)

        super.onCreate(state)
        setContentView(R.layout.gdpr_prefs_activity_layout)

        toolbar = findViewById<Toolbar?>(R.id.toolbar)?.also {
            it.setTitle(R.string.lib_gdpr_udc_page_title)
            setSupportActionBar(it)
            with(InsetsHelper) {
                it.applyWindowInsets(Direction.TOP or Direction.HORIZONTAL)
            }
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        val fragment = AnalyticsPreferenceFragment()
        // Replaces whatever the container holds on every onCreate, including a re-creation where
        // state is not null.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
