/*
 * Links a drawer to the toolbar's navigation button and hides the soft keyboard each time the
 * drawer finishes opening.
 */
package com.zalvono.dschat.util.listener

import android.app.Activity
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.zalvono.dschat.util.KeyboardUtil

class ChatActionBarDrawerToggleListener(
    private val _activity: Activity,
    drawerLayout: DrawerLayout,
    toolbar: Toolbar,
) : ActionBarDrawerToggle(_activity, drawerLayout, toolbar, 0, 0) {

    /**
     * The focused view can be null when nothing has focus.
     */
    override fun onDrawerOpened(drawerView: View) {
        KeyboardUtil.hideKeyboard(_activity.currentFocus)
    }
}
