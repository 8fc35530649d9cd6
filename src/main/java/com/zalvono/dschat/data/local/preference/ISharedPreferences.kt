/*
 * Gives access to the SharedPreferences store and clears a given collection of keys.
 */
package com.zalvono.dschat.data.local.preference

import android.content.SharedPreferences

interface ISharedPreferences {
    fun getPref(): SharedPreferences
    fun clearPreferencesKeys(keys: Collection<IPreferencesKey>)
}
