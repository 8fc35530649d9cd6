/*
 * Shows or hides the soft keyboard through InputMethodManager and returns without effect when the
 * activity, view, service or focused view is null.
 */
package com.zalvono.dschat.util

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

object KeyboardUtil {

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return

        val imm = ContextCompat.getSystemService(activity, InputMethodManager::class.java) ?: return
        // With no focused view there is no window token, so nothing is hidden.
        val view = activity.currentFocus ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(focusView: View?) {
        focusView ?: return
        val imm = ContextCompat.getSystemService(focusView.context, InputMethodManager::class.java)
            ?: return
        imm.hideSoftInputFromWindow(focusView.windowToken, 0)
        // Unlike the Activity variant, this one also clears focus from the view.
        focusView.clearFocus()
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        view ?: return
        val imm = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
            ?: return
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus()
        imm.showSoftInput(view, 0)
    }

}
