package com.zalvono.dschat.data.model

/**
 * An entry the autocomplete lists offer: a user, a hashtag or a slash command.
 */
interface Autocomplete
