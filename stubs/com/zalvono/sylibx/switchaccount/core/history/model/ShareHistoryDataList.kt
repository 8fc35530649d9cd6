// Stand-in for the maker's switch-account library: a whole history as sent between apps.
package com.zalvono.sylibx.switchaccount.core.history.model

class ShareHistoryDataList(val records: List<HistoryRecord> = emptyList())
