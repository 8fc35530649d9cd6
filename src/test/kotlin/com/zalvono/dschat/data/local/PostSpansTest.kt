/*
 * Checks that ChatPostEntity.getSpannable, given the parser from the injected dependency graph,
 * turns post markdown into text carrying mention, hashtag, link, email, edited-label, code-block
 * and numbered-list spans. The user list has to be synced first so that @u:<id> can resolve to a
 * username. The spans helper pairs each span with the text it covers, so the assertions compare
 * visible text and not offsets.
 */
package com.zalvono.dschat.data.local

import android.text.Spanned
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.account.syncUserListAllData
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.injection.module.FragmentModule
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment
import com.zalvono.dschat.widget.span.ChatEmailLinkSpan
import com.zalvono.dschat.widget.span.ChatHyperlinkSpan
import com.zalvono.dschat.widget.span.CodeBlockSpan
import com.zalvono.dschat.widget.span.EditTextSpan
import com.zalvono.dschat.widget.span.GeneralMentionSpan
import com.zalvono.dschat.widget.span.HashtagSpan
import com.zalvono.dschat.widget.span.NumberedListSpan
import com.zalvono.dschat.widget.span.UserMentionSpan
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J-post view: a post's markdown becomes the text and spans the post view shows (ChatPostEntity.getSpannable). */
@RunWith(RobolectricTestRunner::class)
class PostSpansTest {
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Returns each span of type T together with the substring between its start and end; the
     * reified T lets getSpans filter by class without a class argument.
     */
    private inline fun <reified T> Spanned.spans(): List<Pair<String, T>> =
        getSpans(0, length, T::class.java).map { subSequence(getSpanStart(it), getSpanEnd(it)).toString() to it }

    @Test
    fun markdownBecomesTheViewsSpans() {
        TestSupport.signIn(server)
        val app = TestSupport.app
        // A bare EditPostDialogFragment is only an injection target here: injecting it through the
        // user component exposes the account manager and the parser, and the fragment is never
        // shown.
        val graph = EditPostDialogFragment().also { app.getOrCreateUserComponent(app)!!.plus(FragmentModule(it)).inject(it) }
        runBlocking { graph._accountManager.syncUserListAllData() }
        var found: ChatUserEntity? = null
        // The stored user list is polled until bob appears; found keeps the match so it can be
        // used after the wait.
        TestSupport.waitFor("the user list") {
            found = runBlocking { graph._accountManager.userEntry.flowOnUserList().first() }.firstOrNull { it.username == "bob" }
            found != null
        }
        val bob = found!!
        // Every rendered post reuses postId 1; only the message and updateAt differ between calls.
        fun render(message: String, updateAt: Long = 0) = ChatPostEntity(postId = 1, message = message, updateAt = updateAt).getSpannable(graph._parser)

        val inline = render("hi @u:${bob.userId} and @u:999 @all see #release at https://example.org or mail a@b.io", updateAt = 5)
        assertEquals(listOf("@bob"), inline.spans<UserMentionSpan>().map { it.first })
        assertEquals(bob.userId, inline.spans<UserMentionSpan>().single().second.userId)
        // An unknown user stays literal; @all is a general mention.
        assertTrue(inline.contains("@u:999"))
        assertTrue(inline.spans<GeneralMentionSpan>().single().second is GeneralMentionSpan.All)
        assertEquals(listOf("#release"), inline.spans<HashtagSpan>().map { it.first })
        assertEquals(listOf("https://example.org"), inline.spans<ChatHyperlinkSpan>().map { it.first })
        assertEquals(listOf("a@b.io"), inline.spans<ChatEmailLinkSpan>().map { it.first })
        // An edited post ends with the edited label.
        assertTrue(inline.spans<EditTextSpan>().single().first.isNotEmpty())

        // Inside the fenced block the mention and the hashtag must stay raw text, so no mention or
        // hashtag spans are expected at all. The list starts at 9 so that its two numbers have
        // different widths.
        val blocks = render("[site](https://example.com)\n```\nval x = @u:${bob.userId} #no\n```\n9. nine\n10. ten")
        val code = blocks.spans<CodeBlockSpan>().single().first
        assertTrue(code, code.contains("val x = @u:${bob.userId} #no"))
        assertTrue(blocks.spans<UserMentionSpan>().isEmpty() && blocks.spans<HashtagSpan>().isEmpty())
        val items = blocks.spans<NumberedListSpan>()
        assertEquals(listOf("nine", "ten"), items.map { it.first.trim() })
        // The items of one list line up on the widest number.
        assertEquals(items[1].second.getLeadingMargin(true), items[0].second.getLeadingMargin(true))
        // A markdown link spans only its label, and the URL is read from the span, not from the
        // text.
        assertEquals("site" to "https://example.com", blocks.spans<ChatHyperlinkSpan>().single().let { it.first to it.second.url })
    }
}
