package com.zalvono.dschat.widget.span

/**
 * A span that no other unique span may share a character with (links, mentions, images).
 */
interface IUniqueSpan
