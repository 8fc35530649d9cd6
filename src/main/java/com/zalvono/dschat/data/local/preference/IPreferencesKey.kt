/*
 * Names a preference key and flags whether that key is permanent.
 */
package com.zalvono.dschat.data.local.preference

interface IPreferencesKey {
    val key: String
    val isPermanent: Boolean
}
