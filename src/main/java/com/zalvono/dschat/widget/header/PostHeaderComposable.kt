/*
 * Renders a post's header as a wrapping row of chips. PostHeaderContent walks a list of
 * PostHeaderInfo items in order and hands each one to UserChip or BookmarkChip according to its
 * subtype. UserChip shows the poster's name next to a creation time formatted by DateTimeUtil.
 * BookmarkChip draws a bookmark's name on a rounded background coloured from that bookmark's own
 * colour values. Both chips have a 24dp minimum height, so mixed chips sit at the same height on a
 * line.
 */
package com.zalvono.dschat.widget.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.state.post.header.PostHeaderInfo
import com.zalvono.dschat.ui.state.post.name.PostName
import com.zalvono.dschat.ui.style.af2FieldSet
import com.zalvono.dschat.util.DateTimeUtil

private val postHeaderTimeStyle: TextStyle
    @Composable get() = MaterialTheme.typography.bodyMedium.copy(
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )

@Composable
fun PostHeaderContent(
    itemList: List<PostHeaderInfo>,
    modifier: Modifier = Modifier,
) {
    // FlowRow moves chips to a new line when the width runs out, with 8dp between chips on a line
    // and 4dp between lines.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        // Chips appear in list order, and an empty list yields an empty FlowRow.
        itemList.forEach { info ->
            when (info) {
                is PostHeaderInfo.User -> {
                    UserChip(info)
                }

                is PostHeaderInfo.Bookmark -> {
                    BookmarkChip(info)
                }
            }
        }
    }
}

@Composable
private fun UserChip(info: PostHeaderInfo.User) {
    val context = LocalContext.current
    val name = info.postName.name
    // No time is shown when the creation time is unset
    val time = when {
        // The check is <= 0, so negative timestamps count as unset too; the resulting empty string
        // is what the isNotEmpty check below tests to drop the time Text.
        info.createAt <= 0L -> {
            ""
        }
        // isDateTimeFormat chooses between getDateTime and getTime; the exact pattern each
        // produces is decided inside DateTimeUtil.
        info.isDateTimeFormat -> {
            DateTimeUtil.getDateTime(context, info.createAt)
        }
        else -> {
            DateTimeUtil.getTime(context, info.createAt)
        }
    }

    Box(
        modifier = Modifier
            .heightIn(min = 24.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // weight with fill = false lets the name shrink only when name and time together
            // exceed the row, so the name is ellipsized while the time stays whole;
            // alignByBaseline on both Texts lines up their baselines despite their different
            // styles.
            Text(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .alignByBaseline(),
                text = name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = af2FieldSet
            )
            if (time.isNotEmpty()) {
                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = time,
                    maxLines = 1,
                    style = postHeaderTimeStyle
                )
            }
        }
    }
}

private val postHeaderBookmarkLabelStyle: TextStyle
    @Composable get() = MaterialTheme.typography.bodySmall

@Composable
private fun BookmarkChip(info: PostHeaderInfo.Bookmark) {
    Box(
        modifier = Modifier
            .heightIn(min = 24.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // wrapContentWidth keeps the background only as wide as its label. lowColor fills the
        // background and highColor colours the text, each passed to Color(Int) as a packed ARGB
        // int.
        Surface(
            modifier = Modifier.wrapContentWidth(),
            shape = RoundedCornerShape(3.dp),
            color = Color(info.info.lowColor)
        ) {
            // With maxLines = 1 and an ellipsis, an overlong bookmark name is cut short rather
            // than wrapped inside its chip.
            Text(
                modifier = Modifier.padding(horizontal = 4.dp),
                text = info.info.name,
                color = Color(info.info.highColor),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = postHeaderBookmarkLabelStyle
            )
        }
    }
}

/**
 * The user item passes the current time and true, so UserChip takes the getDateTime branch; the
 * third, long bookmark name exercises ellipsis and wrapping.
 */
@Preview
@Composable
private fun PostHeaderContentPreview() {
    PostHeaderContent(
        listOf(
            PostHeaderInfo.User(
                PostName("Jordan Example"),
                System.currentTimeMillis(),
                true,
            ),
            PostHeaderInfo.Bookmark(
                BookmarkInfo.Custom(1L, "Important", "Red", 1L, -72990, -1096636, -6743269)
            ),
            PostHeaderInfo.Bookmark(
                BookmarkInfo.Custom(2L, "Work", "Blue", 1L, -2364674, -12877066, -14794577)
            ),
            PostHeaderInfo.Bookmark(
                BookmarkInfo.Custom(
                    3L,
                    "Very Long Bookmark Tag Name for Testing Wrap",
                    "Green",
                    1L,
                    -2294553,
                    -14498466,
                    -15309516,
                )
            )
        )
    )
}
