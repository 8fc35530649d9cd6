package com.zalvono.kmplib.chatplus.lrudiskcache

import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DiskLruCacheTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun DiskCache.put(key: String, value: String) = edit(key)!!.apply {
        sink().buffer().use { it.writeUtf8(value) }
        commit()
    }

    private fun DiskCache.read(key: String) = get(key)?.use { it.source().buffer().use { s -> s.readUtf8() } }

    @Test
    fun evictsLeastRecentlyUsedAndSurvivesAReopenWithATornJournal() {
        val dir = tmp.newFolder("cache")
        val fs = FileSystem.SYSTEM
        var cache = DiskCache.open(fs, dir.path, 1, 100)
        cache.put("a", "A".repeat(40))
        cache.put("b", "B".repeat(40))
        assertEquals("A".repeat(40), cache.read("a"))   // a is now the most recently used
        cache.put("c", "C".repeat(40))
        cache.flush()                                   // trims to 100 bytes: b goes
        assertNull(cache.read("b"))
        assertEquals(80, cache.size)
        cache.close()

        // a crash left half a record at the end of the journal: the reopen rebuilds it
        val journal = dir.toOkioPath() / "journal"
        fs.appendingSink(journal).buffer().use { it.writeUtf8("DIRTY x") }
        cache = DiskCache.open(fs, dir.path, 1, 100)
        assertEquals(80, cache.size)
        assertEquals("C".repeat(40), cache.read("c"))
        assertNull(cache.read("b"))
        assertEquals(false, fs.read(journal) { readUtf8() }.endsWith("DIRTY x"))
        cache.close()
    }
}
