/*
 * Checks that the file-info helper finds the MIME type, file type and icon from a bare extension
 * ("pdf"), a dotted one (".pdf") or a whole file name, and that an unknown extension gives no info
 * but the default icon.
 */
package com.zalvono.sylibx.eos.fileinfohelper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EosFileInfoHelperTest {
    @Test
    fun extensionGivesMimeTypeTypeAndIcon() {
        val helper = EosFileInfoHelper.getInstance(RuntimeEnvironment.getApplication())
        assertEquals("application/pdf", helper.getMimeType("Report.pdf"))
        assertEquals(EosFileType.DOCUMENT, helper.getFileType("pdf"))
        assertEquals(R.drawable.lib_eos_icon_pdf, helper.getIconResId(".pdf"))
        assertEquals(EosFileType.VIDEO, helper.getFileType("clip.mp4"))
        assertEquals(R.drawable.lib_eos_icon_video, helper.getIconResId("clip.mp4"))
        assertEquals("text/x-java", helper.getMimeType("Main.java"))
        assertEquals(EosFileType.CODE, helper.getFileType("Main.java"))
        // An unknown extension gives null file info, yet getIconResId must still return a drawable
        // instead of failing.
        assertNull(helper.getFileInfo("file.nosuchext"))
        assertEquals(R.drawable.lib_eos_icon_default, helper.getIconResId("file.nosuchext"))
    }
}
