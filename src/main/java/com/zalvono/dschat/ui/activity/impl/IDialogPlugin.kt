/*
 * Contract for dialogs that try to show themselves on an activity.
 */
package com.zalvono.dschat.ui.activity.impl

import android.app.Activity
import androidx.fragment.app.FragmentManager

interface IDialogPlugin {
    fun tryShow(activity: Activity, fragmentManager: FragmentManager)
}
