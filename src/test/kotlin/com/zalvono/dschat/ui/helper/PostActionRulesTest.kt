package com.zalvono.dschat.ui.helper

import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.account.syncUserListAllData
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.injection.module.FragmentModule
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.ui.state.post.action.PostAction
import com.zalvono.dschat.ui.state.post.action.PostActionPermission
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Which actions a post's sheet offers: own posts are edited and deleted within the admin's edit
 * window; a conversation with a user without a seat (seat model, license_version >= 10) offers
 * no reply, reaction, edit or delete.
 */
@RunWith(RobolectricTestRunner::class)
class PostActionRulesTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun actionsFollowOwnerEditWindowAndSeats() {
        server.admin("settings", """{"allow_edit_message":true,"allow_edit_message_time_within_min":5}""")
        TestSupport.signIn(server)
        val app = TestSupport.app
        val graph = ChannelFragment().also { app.getOrCreateUserComponent(app)!!.plus(FragmentModule(it)).inject(it) }
        val accounts = graph._accountManager
        var licences: Map<Long, ILicenseType> = emptyMap()
        var users: List<ChatUserEntity> = emptyList()
        fun syncUsers() {
            runBlocking { accounts.syncUserListAllData() }
            TestSupport.waitFor("the user list") {
                users = runBlocking { accounts.userEntry.flowOnUserList().first() }
                users.any { it.username == "bob" }
            }
            licences = runBlocking { accounts._licenseRepository.getUserLicenseMap() }
        }
        // Signed-in user and admin settings, as the main screen fetches them on start.
        accounts.fetchUserLoginAdminCompound().blockingFirst()
        syncUsers()
        val me = graph._preferencesHelper.myUserId
        val bob = users.first { it.username == "bob" }
        val now = System.currentTimeMillis()
        val team = ChatChannelEntity(channelId = 1, type = "public", memberIdList = listOf(me, bob.userId))
        val dm = ChatChannelEntity(channelId = 2, type = "anonymous", memberIdList = listOf(me, bob.userId))
            .apply { userList = users.filter { it.userId in memberIdList } }
        fun actions(channel: ChatChannelEntity, creator: Int = me, ageMinutes: Long = 1, type: String = "normal"): PostActionPermission =
            PostAction.newInstance(ChatPostEntity(postId = 9, channelId = channel.channelId, type = type, message = "hi", creatorId = creator,
                createAt = now - ageMinutes * 60_000), channel, null, licences, graph._postUiActionPermissionHelper, ChannelThreadSubscribeHelper())!!.permission

        TestSupport.waitFor("the 5 minute edit window") { actions(team).isAllowEdit && !actions(team, ageMinutes = 6).isAllowEdit }
        actions(team).run { assertTrue(isAllowEdit && isAllowDelete && isAllowReply && isAllowCopy && isAllowForward) }
        // Past the 5 minute window, or another's post: neither edit nor delete.
        actions(team, ageMinutes = 10).run { assertFalse(isAllowEdit || isAllowDelete) }
        actions(team, creator = bob.userId).run { assertFalse(isAllowEdit || isAllowDelete) }
        // A vote is not edited as a message and has nothing to copy.
        actions(team, type = "vote").run { assertFalse(isAllowEdit || isAllowCopy || isAllowForward) }
        // Without a seat model every user counts as licensed.
        assertTrue(actions(dm).isAllowReply)

        // Seat model on: bob loses his seat, so the conversation with him is read-only.
        server.admin("seats", """{"license_version":10,"seats":{"bob":0}}""")
        syncUsers()
        assertEquals(ILicenseType.TYPE_NO_LICENSE, licences[bob.userId.toLong()]?.licenseType)
        actions(dm).run { assertFalse(isAllowReply || isAllowReaction || isAllowEdit || isAllowDelete) }
        actions(team).run { assertTrue(isAllowEdit && isAllowReply) }

        // The admin turns editing off.
        server.admin("settings", """{"allow_edit_message":false}""")
        accounts.fetchUserLoginAdminCompound().blockingFirst()
        TestSupport.waitFor("editing off") { !actions(team).isAllowEdit }
        assertFalse(actions(team).isAllowDelete)
    }
}
