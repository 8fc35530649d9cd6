// Stand-in for the maker's switch-account library: which list of the connection screen a row is in.
package com.zalvono.sylibx.switchaccount.core.ui.adapter

enum class Category { Current, History, Other }
