package com.zalvono.dschat.data.model

/**
 * A chip shown under a post: a hashtag or a reaction.
 */
interface Chip
