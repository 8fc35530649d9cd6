/*
 * A list-preference dialog fragment that builds its dialog with a Material alert dialog builder in
 * the app's themed overlay. It still reuses the base class's view inflation, binding and builder
 * preparation, so entries and selection behave like a normal list preference. It can also be shown
 * through the dialog-plugin path under the standard preference dialog tag.
 */
package com.zalvono.dschat.widget.preference

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.preference.ListPreferenceDialogFragmentCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.tryCheckAndShow
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin

class MaterialListPreference : ListPreferenceDialogFragmentCompat(), IDialogPlugin {

    companion object {
        /**
         * The base preference dialog class reads the preference key under this argument name.
         * newInstance stores the key here so that preference can be resolved.
         */
        private const val ARG_KEY = "key"
        /**
         * This matches the tag androidx preference fragments use for their dialogs.
         */
        private const val DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG"

        fun newInstance(key: String): MaterialListPreference {
            val dialog = MaterialListPreference()
            val bundle = Bundle()
            bundle.putString(ARG_KEY, key)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity
        // Without a host activity no custom view is inflated, and the builder step below falls
        // back to the base class's dialog.
        val contentView: View? = context?.let { super.onCreateDialogView(it) }

        val builder: MaterialAlertDialogBuilder = context?.let {
            MaterialAlertDialogBuilder(it, R.style.ThemeOverlay_App_MaterialAlertDialog)
                .setTitle(preference.dialogTitle)
                .setIcon(preference.icon)
        } ?: return super.onCreateDialog(savedInstanceState)

        builder.setView(contentView)

        // With a view, the base class binds it. Otherwise the preference's dialog message is shown
        // as text instead.
        if (contentView != null) {
            super.onBindDialogView(contentView)
        } else {
            builder.setMessage(preference.dialogMessage)
        }

        // This lets the list preference add its single-choice items and their click handling to
        // the builder before the dialog is created.
        super.onPrepareDialogBuilder(builder)

        return builder.create()
    }

    override fun tryShow(activity: Activity, fragmentManager: FragmentManager) {
        tryCheckAndShow(activity, fragmentManager, DIALOG_FRAGMENT_TAG)
    }
}
