/*
 * Adds a mutable parent reference to the library's IFlexible item contract.
 */
package com.zalvono.dschat.data.model.item

import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

interface IItemFlexible<Holder: FlexibleViewHolder> : IFlexible<Holder> {

    /**
     * It is null until a header adopts the item through addSubItem or setSubItems.
     */
    var parent: IItemFlexible<*>?

}
