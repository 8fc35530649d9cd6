/*
 * Compares strings with the default-locale ICU collator in numeric mode, so runs of digits sort by
 * value. It falls back to String.compareTo when the collator is not rule-based or when comparing
 * throws.
 */
package com.zalvono.dschat.util.comparator

import android.icu.text.Collator
import android.icu.text.RuleBasedCollator
import com.zalvono.dschat.util.LoggerUtil
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AlphanumericComparator @Inject constructor() : BaseNonNullComparator<String>() {
    private val _collator: RuleBasedCollator? = Collator.getInstance() as? RuleBasedCollator

    init {
        // With numeric collation "file2" sorts before "file10", while compareTo puts "file10"
        // first because '1' < '2'.
        _collator?.setNumericCollation(true)
        // A frozen ICU collator is immutable, so this singleton can be shared across threads.
        _collator?.freeze()
    }

    override fun compareNonNull(left: String, right: String) = _collator?.let { collator ->
        runCatching {
            collator.compare(left, right)
        }.onFailure {
            LoggerUtil.e("$TAG compareNonNull failed: ", it)
        }.getOrNull()
    } ?: left.compareTo(right)

    companion object {
        private val TAG = AlphanumericComparator::class.simpleName.orEmpty()
    }
}
