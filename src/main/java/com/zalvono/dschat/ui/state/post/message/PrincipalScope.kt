/*
 * Names the three scopes that a system message can refer to.
 */
package com.zalvono.dschat.ui.state.post.message

enum class PrincipalScope {
    TEAM,
    CHANNEL,
    CHAT,
}
