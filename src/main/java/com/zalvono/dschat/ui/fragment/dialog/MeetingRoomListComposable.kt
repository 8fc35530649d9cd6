/*
 * Renders meeting rooms as a scrolling column under a sticky title, one tappable row per room, and
 * reports the tapped room to the caller. The preview feeds three sample rooms with empty click
 * handling.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.zalvono.dschat.R
import com.zalvono.dschat.data.model.meet.MeetingRoom
import com.zalvono.dschat.ui.style.AlwaysStretchOverscroll
import com.zalvono.dschat.ui.style.AppOneLineText

@Composable
fun MeetingRoomListContent(
    roomList: List<MeetingRoom>,
    modifier: Modifier = Modifier,
    onRoomClick: (MeetingRoom) -> Unit
) {
    // The caller's modifier is applied first, then the modifier supplied by
    // AlwaysStretchOverscroll, then the surface background.
    AlwaysStretchOverscroll { overscrollModifier ->
        LazyColumn(
            modifier = modifier
                .then(overscrollModifier)
                .background(colorResource(R.color.colorSurface))
        ) {
            // Header
            stickyHeader {
                // A sticky header stays pinned while rows scroll beneath it, so it gets its own
                // surface background to cover them.
                AppOneLineText(
                    text = "Meeting Room List",
                    modifier = Modifier.background(colorResource(R.color.colorSurface)),
                    minHeight = dimensionResource(R.dimen.one_line_title_height)
                )
            }

            // An empty roomList leaves only the header; each row's click lambda captures its own
            // room, so taps report that exact item.
            items(roomList) { room ->
                AppOneLineText(
                    text = room.name,
                    minHeight = dimensionResource(R.dimen.one_line_row_tall_height),
                    onClick = {
                        onRoomClick(room)
                    }
                )
            }
        }
    }
}

@Suppress("FunctionName")
@Preview(showBackground = true)
@Composable
private fun MeetingRoomListContentPreview() {
    // The third name exercises a name far longer than a row's width.
    val roomList = listOf(
        MeetingRoom(meetingId = "1", name = "Lobby"),
        MeetingRoom(meetingId = "2", name = "Daily Standup"),
        MeetingRoom(meetingId = "3", name = "A very long meeting room name that overflows the row and is truncated")
    )

    MeetingRoomListContent(
        roomList, onRoomClick = {}
    )
}
