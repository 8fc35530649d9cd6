// Stand-in for the maker's consent library: picks the consent view of a phone or a TV.
package com.zalvono.sylibx.gdprhelper.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.zalvono.sylibx.gdprhelper.GDPRHelper

object ViewGeneratorAccess {
    @JvmStatic
    fun generate(dialog: IDialog, inflater: LayoutInflater, container: ViewGroup?, fm: FragmentManager, callbacks: GDPRHelper.Callbacks): View =
        if (GDPRHelper.getAppType(inflater.context).isTV()) ViewGeneratorTV.generateContentView(dialog, inflater, container, fm, callbacks)
        else ViewGenerator.generateContentView(dialog, inflater, container, callbacks)
}
