/*
 * Narrows the library's IExpandable so that sub-items must be IItemFlexible.
 */
package com.zalvono.dschat.data.model.item

import eu.davidea.flexibleadapter.items.IExpandable
import eu.davidea.viewholders.ExpandableViewHolder

interface IItemExpandable<ExpandableHolder: ExpandableViewHolder> : IExpandable<ExpandableHolder, IItemFlexible<*>>
