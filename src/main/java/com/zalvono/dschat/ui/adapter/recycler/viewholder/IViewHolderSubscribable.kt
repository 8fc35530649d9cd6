package com.zalvono.dschat.ui.adapter.recycler.viewholder

/**
 * Marker interface for view holders.
 */
interface IViewHolderSubscribable
