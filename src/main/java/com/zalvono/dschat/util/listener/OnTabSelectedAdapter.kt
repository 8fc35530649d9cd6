/*
 * Makes the three tab-selection callbacks no-ops, so subclasses override only the events they
 * handle.
 */
package com.zalvono.dschat.util.listener

import com.google.android.material.tabs.TabLayout

open class OnTabSelectedAdapter : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}
}
