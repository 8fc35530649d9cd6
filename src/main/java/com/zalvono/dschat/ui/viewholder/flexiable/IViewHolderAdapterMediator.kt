package com.zalvono.dschat.ui.viewholder.flexiable

/**
 * Shared position lookup for both base view-holder classes.
 */
interface IViewHolderAdapterMediator {
    fun getBindingFlexibleAdapterPosition(): Int
    fun getAbsoluteFlexibleAdapterPosition(): Int
}
