/*
 * Resolves a post link to a chat channel and posts an event to enter it, or falls back to opening
 * the link another way. jumpChannel compares the link with the stored login base URL in one of two
 * ways: as a quickconnect.to relay link, or by matching host, path and port. It then reads a team
 * channel or conversation id from the link's fragment. The matching launcher looks up the channel
 * on the user coroutine scope and posts a ChannelEvent on the default EventBus.
 * jumpChannelOrOpenLink wraps this and uses the drive receiver or a failure callback when no id is
 * found.
 */
package com.zalvono.dschat.ui.helper

import android.content.Context
import android.net.Uri
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.event.ChannelEvent
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.isConversation
import com.zalvono.dschat.data.model.isPublic
import com.zalvono.dschat.injection.qualifier.ActivityContext
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.state.uri.JumpChannelInfo
import com.zalvono.dschat.util.parseRealUrl
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import javax.inject.Inject

@UserScope
class PostJumpChannelHelper @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _teamEntry: TeamEntry,
    private val _channelEntry: ChannelEntry,
    private val _preferencesHelper: PreferencesHelper,
    private val _infoSenderHelper: ChatInfoSenderHelper,
) {

    /**
     * @return true if we are able to jump to the channel, otherwise false
     */
    fun jumpChannel(url: PostUrl?): Boolean {
        // A null url or missing login data returns false before any parsing happens.
        val baseUrl = url?.url ?: return false
        val loginBaseUrl = _preferencesHelper.loginData?.baseUrl ?: return false
        // The login base URL goes through toUri and its string form, so both sides are Android Uri
        // values with the same host, path and port accessors.
        val httpUri = Uri.parse(loginBaseUrl.toUri().toString())
        val postUrl = Uri.parse(baseUrl)
        val info = getJumpChannelInfoFromUri(postUrl, httpUri)

        // The launched jobs run asynchronously, so returning true only means an id was found; the
        // event posted later decides between entering and a hint.
        when (info) {
            is JumpChannelInfo.Conversation -> postJumpChannelInConversation(info.channelId)
            is JumpChannelInfo.TeamChannel -> postJumpChannelInTeam(info.channelId)
            JumpChannelInfo.None -> return false
        }
        return true
    }

    /**
     * If not able to jump to the channel, open the link through the drive receiver when enabled,
     * otherwise invoke [onOpenLinkFailed]
     */
    fun jumpChannelOrOpenLink(
        @ActivityContext context: Context,
        url: PostUrl?,
        onOpenLinkFailed: () -> Unit,
    ) {
        // On a successful jump nothing more happens; a null url or null link skips both the drive
        // path and the callback.
        if (!jumpChannel(url)) url?.url?.let { link ->
            if (_preferencesHelper.isOpenUrlWithDrive && _infoSenderHelper.hasDriveReceiver) {
                _infoSenderHelper.openLink(context, link, onOpenLinkFailed)
            } else {
                onOpenLinkFailed()
            }
        }
    }

    private fun postJumpChannelInConversation(channelId: Int) =
        _userCoroutineScope.launch {
            val channel = _channelEntry.queryChannel(channelId)
            // A channel is entered only when it exists, is a conversation and is joined; every
            // other case gets the cannot-join hint.
            val event = if (channel != null && channel.isConversation && channel.isJoined) {
                ChannelEvent.enterChannel(channelId)
            } else {
                ChannelEvent.hintCannotJoinChannel()
            }
            EventBus.getDefault().post(event)
        }

    private fun postJumpChannelInTeam(channelId: Int) =
        _userCoroutineScope.launch {
            val channel = _channelEntry.queryChannel(channelId)
            // Branch order matters: a joined channel is entered whether or not it is public, and
            // an unjoined public channel gets the enter hint only if its team is joined.
            val event = when {
                channel == null -> {
                    ChannelEvent.hintCannotJoinChannel()
                }
                channel.isJoined -> {
                    ChannelEvent.enterChannel(channelId)
                }
                channel.isPublic && channel.teamId != null -> {
                    // The non-null assertion rests on the teamId check in the branch condition.
                    val team = _teamEntry.queryTeam(channel.teamId!!)
                    if (team != null && team.isJoined) {
                        ChannelEvent.hintEnterNotJoinChannel(channelId, channel.displayName)
                    } else {
                        ChannelEvent.hintCannotJoinChannel()
                    }
                }
                else -> {
                    ChannelEvent.hintCannotJoinChannel()
                }
            }
            EventBus.getDefault().post(event)
        }

    fun getJumpChannelInfoFromUriFragment(fragment: String?): JumpChannelInfo {
        if (fragment == null) return JumpChannelInfo.None

        // url fragment is insensitive case
        val lowerCase = fragment.lowercase()
        // substringAfter returns the whole string when the pattern is missing, so the inequality
        // below detects the team pattern; "/app/team/channels/42" gives "42" and then
        // TeamChannel(42).
        val teamChannelId = lowerCase.substringAfter(TEAM_CHANNEL_FRAGMENT_PATTERN)
        val conversationId = lowerCase.substringAfter(CONVERSATION_FRAGMENT_PATTERN)

        return if (teamChannelId != lowerCase) {
            // A failed toInt, such as for "42/extra", falls back to None.
            runCatching { JumpChannelInfo.TeamChannel(teamChannelId.toInt()) }.getOrDefault(JumpChannelInfo.None)
        } else {
            // With neither pattern present, the whole fragment is parsed. A bare numeric fragment
            // like "7" therefore yields Conversation(7), while other text yields None.
            runCatching { JumpChannelInfo.Conversation(conversationId.toInt()) }.getOrDefault(JumpChannelInfo.None)
        }
    }

    private fun getJumpChannelInfoFromUri(postUri: Uri, httpUri: Uri): JumpChannelInfo {
        return when {
            // The relay form is tried first because its host is quickconnect.to rather than the
            // login host.
            isQuickConnectHost(postUri, httpUri) -> {
                getJumpChannelInfoFromUriFragment(postUri.fragment)
            }
            !isSameHost(postUri.host, httpUri.host) -> {
                JumpChannelInfo.None
            }
            !isSamePath(postUri.path, httpUri.path) -> {
                JumpChannelInfo.None
            }
            !isSamePort(postUri.port, getRealPortIfQuickConnect(httpUri)) -> {
                JumpChannelInfo.None
            }
            else -> {
                getJumpChannelInfoFromUriFragment(postUri.fragment)
            }
        }
    }

    // Matches links of the form quickconnect.to/<QuickConnect ID>/<base path>,
    // where the QuickConnect ID is the login host
    private fun isQuickConnectHost(postUri: Uri, httpUri: Uri): Boolean {
        // Lowercasing uses Locale.ROOT so the comparison does not depend on the device locale.
        val host = postUri.host?.lowercase(Locale.ROOT)
        val httpHost = httpUri.host
        val postUriPathSegments = postUri.pathSegments?.map { it.lowercase(Locale.ROOT) }

        return when {
            host == null -> false
            postUriPathSegments.isNullOrEmpty() -> false
            httpHost == null -> false
            !RelayUtil.isQuickConnectId(httpHost) -> false

            QUICK_CONNECT_HOST != host -> false
            httpHost != postUriPathSegments.first() -> false
            !isSamePath(postUriPathSegments.getOrNull(1), httpUri.path) -> false
            !isSamePort(postUri.port, getRealPortIfQuickConnect(httpUri)) -> false

            else -> true
        }
    }

    // Trailing slashes of the login host are ignored; a QuickConnect ID matches any
    // .quickconnect.to / .quickconnect.cn host that contains it
    fun isSameHost(host: String?, baseHost: String?): Boolean {
        if (host == null || baseHost == null) {
            return false
        }

        val trimmedHttpHost = baseHost.trimEnd('/')
        return if (!RelayUtil.isQuickConnectId(baseHost)) {
            host.equals(trimmedHttpHost, ignoreCase = true)
        } else {
            val lowerCaseHost = host.lowercase(Locale.ROOT)
            // The login host is placed into the pattern as is, so host "myid.quickconnect.to"
            // matches login "myid" through "myid." followed by the relay suffix check.
            val pattern = "\\.*$trimmedHttpHost\\."
            val regex = Regex(pattern)

            regex.containsMatchIn(lowerCaseHost) && lowerCaseHost.endsWithQuickConnect()
        }
    }

    fun isSamePath(path: String?, basePath: String?): Boolean {
        // Null counts as empty and outer slashes are dropped, so "/chat/" equals "chat", and null
        // equals "/".
        val trimmedPath = path.orEmpty().trim('/')
        val trimmedHttpPath = basePath.orEmpty().trim('/')
        return trimmedPath.equals(trimmedHttpPath, ignoreCase = true)
    }

    // http://chat.example:443/ => 443
    // http://QCID.quickconnect.to/ => if parsing OK, return real port, else the uri's port
    fun getRealPortIfQuickConnect(httpUri: Uri): Int {
        return if (RelayUtil.isQuickConnectId(httpUri.host)) {
            // If OkHttp cannot parse the string, the Uri's own port is used, which is -1 when none
            // is given.
            val httpUrl = httpUri.toString().toHttpUrlOrNull() ?: return httpUri.port
            httpUrl.parseRealUrl().port
        } else {
            httpUri.port
        }
    }

    /**
     * Example:
     *      quickconnect.to / quickconnect.cn
     */
    private fun String.endsWithQuickConnect(): Boolean {
        // Both suffixes start with a dot, so a bare "quickconnect.to" host does not satisfy this
        // check.
        return this.endsWith(QUICK_CONNECT_HOST_WW) || this.endsWith(QUICK_CONNECT_HOST_CN)
    }

    // port == -1 => default port: 443 or 80
    fun isSamePort(port: Int, basePort: Int): Boolean {
        // A negative port means none was given and acts as a wildcard, so isSamePort(-1, 8443) is
        // true.
        return if (port < 0 || basePort < 0) {
            true
        } else {
            port == basePort
        }
    }

    companion object {
        private const val QUICK_CONNECT_HOST = "quickconnect.to"

        private const val QUICK_CONNECT_HOST_CN = ".quickconnect.cn"
        private const val QUICK_CONNECT_HOST_WW = ".quickconnect.to"

        private const val TEAM_CHANNEL_FRAGMENT_PATTERN = "/app/team/channels/"
        private const val CONVERSATION_FRAGMENT_PATTERN = "/app/chat/"
    }
}
