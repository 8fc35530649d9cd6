/*
 * Returns defValue when the key is missing, and never returns null.
 */
package com.zalvono.dschat.ext

import android.content.SharedPreferences

fun SharedPreferences.getNonNullString(key: String, defValue: String = ""): String =
    getString(key, defValue).orEmpty()
