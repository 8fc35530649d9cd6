/*
 * Checks with Robolectric that the app log drops messages while disabled and, once enabled, writes
 * an error line with its tag and the exception's message into the files listLogFiles returns.
 */
package com.zalvono.sylibx.applog

import com.zalvono.sylibx.applog.core.SyLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app log writes only while enabled, into files the log viewer lists. */
@RunWith(RobolectricTestRunner::class)
class SyLogTest {
    @Test
    fun writesOnlyWhenEnabled() {
        SyLog.init(RuntimeEnvironment.getApplication(), "test")
        SyLog.setEnabled(false)
        SyLog.i("hidden")
        // A total length of 0 holds whether the log has no files yet or only empty ones.
        assertEquals(0, SyLog.listLogFiles().sumOf { it.length() })
        SyLog.setEnabled(true)
        SyLog.e("shown", IllegalStateException("boom"))
        val text = SyLog.listLogFiles().joinToString { it.readText() }
        // The absent "hidden" text shows the message logged while disabled was not kept and
        // written out after logging was enabled again.
        assertTrue(text.contains("E/test: shown") && text.contains("boom") && !text.contains("hidden"))
    }
}
