package com.zalvono.dschat.ui.state.post.bookmark

import android.content.Context
import androidx.annotation.ColorInt
import com.zalvono.dschat.ext.getColorByRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class BookmarkIndicator(
    /**
     * The name of the object which will be selected.
     */
    val colorName: String,
    /**
     * The color int of the bookmark color of a single object.
     */
    @ColorInt val color: Int,
    /**
     * Indicate this object is selected or not.
     */
    val isSelected: Boolean
) {
    companion object {
        /**
         * Runs on the IO dispatcher and returns one unselected entry per preset, in map order from
         * Rose to Iron. Each color comes from the bookmark resource.
         */
        suspend fun newListInstance(context: Context) = withContext(Dispatchers.IO) {
            BookmarkColor.BOOKMARK_COLOR_MAP.map { (colorName, bookmarkColor) ->
                BookmarkIndicator(
                    colorName = colorName,
                    color = context.getColorByRes(bookmarkColor.color),
                    isSelected = false
                )
            }
        }
    }
}
