/*
 * Gives the library's IHeader contract an app-level name and adds no members.
 */
package com.zalvono.dschat.data.model.item

import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.viewholders.FlexibleViewHolder

interface IItemHeaderable<Holder: FlexibleViewHolder> : IHeader<Holder>
