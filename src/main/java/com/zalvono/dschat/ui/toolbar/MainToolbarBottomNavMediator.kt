package com.zalvono.dschat.ui.toolbar

import com.zalvono.dschat.data.local.preference.PreferencesHelper

/**
 * Gives the main toolbar the preferences that hold the selected bottom tab and each tab's list
 * options (sort, unread first, hidden tab).
 */
class MainToolbarBottomNavMediator(val preferencesHelper: PreferencesHelper)
