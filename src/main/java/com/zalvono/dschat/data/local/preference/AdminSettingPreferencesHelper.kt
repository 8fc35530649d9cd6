package com.zalvono.dschat.data.local.preference

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

/**
 * The top-level delegate keeps one DataStore per process; a second instance on this file fails.
 */
private val Context.adminSettingDataStore: DataStore<AdminSettingPreferences> by dataStore(
    fileName = "chatplus_admin_setting_pref_file.pb",
    serializer = AdminSettingPreferencesSerializer
)
