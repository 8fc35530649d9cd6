// Stand-in for the maker's switch-account library: the progress dialog of a sign-in.
package com.zalvono.sylibx.switchaccount.core.ui.widget

import android.app.ProgressDialog
import android.content.Context
import androidx.annotation.StringRes

@Suppress("DEPRECATION")
class CustomProgressDialog(context: Context) : ProgressDialog(context) {
    fun setMessage(@StringRes res: Int) = setMessage(context.getString(res))
}
