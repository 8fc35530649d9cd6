/*
 * Opens a named SharedPreferences file once, at construction, and exposes it. It also removes a
 * set of keys in a single edit while leaving permanent keys in place.
 */
package com.zalvono.dschat.data.local.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPreferencesProvider(
    context: Context,
    name: String,
    mode: Int = Context.MODE_PRIVATE
) : ISharedPreferences {
    private val pref: SharedPreferences = context.getSharedPreferences(name, mode)

    override fun getPref() = pref

    override fun clearPreferencesKeys(keys: Collection<IPreferencesKey>) {
        // The edit block applies all removals together when it ends.
        pref.edit {
            keys.forEach { key ->
                if (key.isPermanent) return@forEach
                remove(key.key)
            }
        }
    }
}
