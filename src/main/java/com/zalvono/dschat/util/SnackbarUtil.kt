/*
 * Shows Material Snackbars on a parent view, with an optional single action button. Each
 * string-resource overload resolves the text through the parent's context and hands off to its
 * CharSequence counterpart. Actions are a sealed type that one private helper turns into a
 * setAction call. The showAbove variants also pin the bar to the bottom and anchor it to the
 * parent.
 */
package com.zalvono.dschat.util

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Show Snackbar with SnackbarAction
 */
object SnackbarUtil {
    /**
     * Holds the action label either as literal text or as a string resource id; both variants
     * carry the click listener passed to setAction.
     */
    sealed interface SnackbarAction {
        val listener: View.OnClickListener
        data class Text(val charSequence: CharSequence, override val listener: View.OnClickListener) : SnackbarAction
        data class Resource(val stringRes: Int, override val listener: View.OnClickListener) : SnackbarAction
    }

    fun show(parent: View, @StringRes messageResId: Int, duration: Int = Snackbar.LENGTH_SHORT) {
        show(parent, parent.context.getString(messageResId), duration)
    }

    fun show(parent: View, message: CharSequence, duration: Int = Snackbar.LENGTH_SHORT) {
        Snackbar.make(parent, message, duration).show()
    }

    /**
     * Unlike the overloads without an action, this one defaults to LENGTH_LONG.
     */
    fun show(parent: View, message: CharSequence, snackbarAction: SnackbarAction, duration: Int = Snackbar.LENGTH_LONG) {
        val snackbar = Snackbar.make(parent, message, duration)
        applySnackbarAction(snackbar, snackbarAction)
        snackbar.show()
    }

    fun showAbove(parent: View, @StringRes messageResId: Int, snackbarAction: SnackbarAction? = null, duration: Int = Snackbar.LENGTH_SHORT) {
        showAbove(parent, parent.context.getString(messageResId), snackbarAction, duration)
    }

    fun showAbove(parent: View, message: CharSequence, snackbarAction: SnackbarAction? = null, duration: Int = Snackbar.LENGTH_SHORT) {
        val snackbar = Snackbar.make(parent, message, duration)
        if (snackbarAction != null) {
            applySnackbarAction(snackbar, snackbarAction)
        }

        // The cast expects the Snackbar view's layout params to be FrameLayout.LayoutParams; the
        // params are assigned back to the view so the changed gravity takes effect.
        snackbar.view.layoutParams.let {
            (it as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
            snackbar.view.layoutParams = it
        }
        // Anchoring to parent places the bar just above that view instead of at the container's
        // bottom edge.
        snackbar.setAnchorView(parent).show()
    }

    private fun applySnackbarAction(snackbar: Snackbar, action: SnackbarAction) {
        when (action) {
            is SnackbarAction.Text -> snackbar.setAction(action.charSequence, action.listener)
            is SnackbarAction.Resource -> snackbar.setAction(action.stringRes, action.listener)
        }
    }
}
