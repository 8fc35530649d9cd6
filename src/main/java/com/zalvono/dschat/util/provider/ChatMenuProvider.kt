/*
 * Inflates one menu resource into the host menu, toggles group dividers, and hands each selected
 * item to a callback.
 */
package com.zalvono.dschat.util.provider

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.core.view.MenuCompat
import androidx.core.view.MenuProvider

open class ChatMenuProvider(
    @MenuRes private val _menuRes: Int,
    private val _isEnabledGroupDivider: Boolean = true,
    private val _onMenuItemSelected: (MenuItem) -> Unit
) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(_menuRes, menu)
        MenuCompat.setGroupDividerEnabled(menu, _isEnabledGroupDivider)
    }

    final override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        _onMenuItemSelected(menuItem)

        // Returning true marks every item as handled, whatever the callback did.
        return true
    }
}
