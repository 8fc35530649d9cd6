/*
 * Inflates several of the app's layouts under the app theme and checks their views, a formatted
 * string, text contrast, a navigation graph's root element and two bundled assets.
 */
package com.zalvono

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.google.android.material.appbar.MaterialToolbar
import com.zalvono.dschat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    /**
     * Wrapping the application in the theme lets layouts resolve themed attributes during
     * inflation.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App)

    @Test
    fun layoutsInflateWithTheirIdsAndReadableText() {
        val inflater = LayoutInflater.from(context)
        val sheet = inflater.inflate(R.layout.fragment_hashtag_action_bottom_sheet, null)
        val title = sheet.findViewById<TextView>(R.id.title)
        // The string takes the name as a format argument.
        title.text = context.getString(R.string.created_by, "alice")
        assertEquals("Created by alice", title.text.toString())
        val surface = context.getColor(R.color.colorSurface)
        // 4.5:1 is the WCAG minimum contrast for normal text, and the title's default color must
        // meet it against the surface color.
        assertTrue(ColorUtils.calculateContrast(title.currentTextColor, surface) > 4.5)

        val toolbarScreen = inflater.inflate(R.layout.fragment_apply_channel_tab, null)
        assertNotNull(toolbarScreen.findViewById<MaterialToolbar>(R.id.toolbar))
        // the list panes include the merged tab/pager content
        val pane = inflater.inflate(R.layout.fragment_list_team, null) as ConstraintLayout
        assertNotNull(pane.findViewById<View>(R.id.view_pager))
        assertNotNull(pane.findViewById<View>(R.id.anchor_snackbar))
    }

    @Test
    fun navigationGraphsAndAssetsAreThere() {
        val xml = context.resources.getXml(R.navigation.navigation_list_pane)
        // Skips the document start and anything before the first tag, so name is the root
        // element's.
        while (xml.next() != XmlPullParser.START_TAG) Unit
        assertEquals("navigation", xml.name)
        val assets = context.assets
        // list returns a nullable array, and a null fails the test through !!.
        assertTrue(assets.list("uv")!!.contains("uv.html"))
        assertTrue(assets.open("v2_emoji.json").bufferedReader().readText().contains("\"skins\""))
    }
}
