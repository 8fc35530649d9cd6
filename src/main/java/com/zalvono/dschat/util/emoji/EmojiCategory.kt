/*
 * Pairs each emoji category with a numeric id and a name string.
 */
package com.zalvono.dschat.util.emoji

enum class EmojiCategory (val id: Int, val category: String) {
    PEOPLE(1010, "people"),
    NATURE(1011, "nature"),
    FOOD(1012, "foods"),
    ACTIVITY(1013, "activity"),
    TRAVEL(1014, "places"),
    OBJECTS(1015, "objects"),
    SYMBOLS(1016, "symbols");

    companion object {
        fun getCategoryFromName(categoryName: String): EmojiCategory? {
            // Matches the name string, not the constant name: "PLACES" gives TRAVEL, while
            // "travel" gives null.
            return EmojiCategory.entries.find { it.category.equals(categoryName, ignoreCase = true) }
        }
    }
}
