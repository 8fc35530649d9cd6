/*
 * Toolbar menu listener that runs the given function for every clicked item.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

class SetInitViewMenuItemClickListener(
    private val onMenuItemClicked: (MenuItem) -> Unit
) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(it: MenuItem): Boolean {
        onMenuItemClicked.invoke(it)
        // The click is always reported as handled.
        return true
    }
}
