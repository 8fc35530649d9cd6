package com.zalvono.dschat.util.comparator

import com.zalvono.dschat.util.SortOrder
import com.zalvono.dschat.util.comparator.part.GraphemePart
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GraphemePartComparator @Inject constructor(
    private val _alphanumericComparator: AlphanumericComparator
) : BaseNonNullComparator<GraphemePart>() {

    override fun compareNonNull(
        left: GraphemePart,
        right: GraphemePart
    ): Int {
        return CompareBuilder(left, right)
            .apply { add(SortOrder.Descending) { it is GraphemePart.Preserve } }
            .apply {
                // Both Text
                val l = left as? GraphemePart.TextPart ?: return@apply
                val r = right as? GraphemePart.TextPart ?: return@apply
                CompareBuilder(l, r)
                    .apply { add(_alphanumericComparator) { it.text } }
                    .compareList
                    .let(compareList::addAll)
            }
            .build()
    }
}
