/*
 * This is the common sealed parent of the conversation and team tab state types.
 */
package com.zalvono.dschat.ui.adapter.recycler.fragment.type

sealed interface ListFragmentStateType
