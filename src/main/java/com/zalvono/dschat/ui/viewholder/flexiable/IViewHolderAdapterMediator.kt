/*
 * Lets callers read a view holder's binding and absolute positions through one type, whichever
 * base holder it extends.
 */
package com.zalvono.dschat.ui.viewholder.flexiable

interface IViewHolderAdapterMediator {
    val bindingFlexibleAdapterPosition: Int
    val absoluteFlexibleAdapterPosition: Int
}
