// Stand-in for the maker's app-log library: fragment and argument helpers.
package com.zalvono.sylibx.applog.ui.ktx

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zalvono.sylibx.applog.ui.interfaces.IInfoSectionHolder

fun FragmentActivity?.addFragment(fragment: Fragment, @IdRes container: Int, tag: String? = null, addToBackStack: Boolean = true) {
    val fm = this?.supportFragmentManager ?: return
    fm.beginTransaction().add(container, fragment, tag).apply { if (addToBackStack) addToBackStack(tag) }.commit()
}

fun FragmentActivity?.replaceFragment(fragment: Fragment, @IdRes container: Int, tag: String? = null) {
    val fm = this?.supportFragmentManager ?: return
    fm.beginTransaction().replace(container, fragment, tag).addToBackStack(tag).commit()
}

fun IInfoSectionHolder.Argument.toBundle() = Bundle().apply { putSerializable("arguments", this@toBundle) }
