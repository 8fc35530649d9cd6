/*
 * Exposes two read-only flags about a post's content and thread position.
 */
package com.zalvono.dschat.ui.state.post

interface IPostFileDeleteInfo {
    val isTheOnlyContent: Boolean
    val isThreadParent: Boolean
}
