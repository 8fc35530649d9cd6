/*
 * Gives the slide, open and close panel callbacks empty bodies, so subclasses override only what
 * they use.
 */
package com.zalvono.dschat.util.listener

import android.view.View
import androidx.slidingpanelayout.widget.SlidingPaneLayout

open class PanelSlideAdapter : SlidingPaneLayout.PanelSlideListener {

    override fun onPanelSlide(panel: View, slideOffset: Float) {}

    override fun onPanelOpened(panel: View) {}

    override fun onPanelClosed(panel: View) {}
}
