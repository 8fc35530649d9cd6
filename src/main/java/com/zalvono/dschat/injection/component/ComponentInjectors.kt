/*
 * Routes a fragment or activity, typed only as its Android base class, to the component's inject
 * overload for its concrete class, so that Dagger can fill that object's injected members. Each of
 * the three extension functions walks an if/else-if chain of is checks. The first check that
 * matches smart-casts the argument, and the call in that branch binds at compile time to the
 * overload for that class. The fragment function serves IFragmentComponent. The two activity
 * functions share the name injectActivity and serve ILoginActivityComponent and
 * IActivityComponent, so the receiver decides which one runs. An argument whose class matches no
 * branch passes through untouched, with no injection and no error.
 */
package com.zalvono.dschat.injection.component

import android.app.Activity
import androidx.fragment.app.Fragment
import com.zalvono.dschat.ui.activity.BubbleActivity
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.ui.activity.preference.CacheManagementActivity
import com.zalvono.dschat.ui.activity.preference.OpenUrlDestinationActivity
import com.zalvono.dschat.ui.activity.preference.ScheduleSnoozeActivity
import com.zalvono.dschat.ui.activity.preference.SettingActivity
import com.zalvono.dschat.ui.activity.share.ShareExtensionActivity
import com.zalvono.dschat.ui.activity.share.SharePreloadActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatAllConnectionActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.SearchFragment
import com.zalvono.dschat.ui.fragment.StickerPagerFragment
import com.zalvono.dschat.ui.fragment.VoteDialogFragment
import com.zalvono.dschat.ui.fragment.VoteResultFragment
import com.zalvono.dschat.ui.fragment.dialog.AddChannelDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.AddChatbotDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.AddConversationDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.AddMemberDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.AddTeamDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.AdvancedSearchDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ApplyChannelTabDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ApplyPostBookmarkDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.BookmarkDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ChannelSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ConversationSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.EditConversationDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.EditProfileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ForwardDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.HashtagDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ImagePagerDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.MeetingRoomListDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.PersonalNotificationDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.PreviewFileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.TeamSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.TextSelectDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ThreadsDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.VoteAdvancedSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChannelActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChatbotBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddTeamActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ChannelActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ConversationActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.TeamActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListFragment
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListTabItemFragment
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListFragment
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListTabItemFragment
import com.zalvono.dschat.ui.fragment.pane.list.TeamListFragment
import com.zalvono.dschat.ui.fragment.pane.list.TeamListTabItemFragment
import com.zalvono.dschat.ui.fragment.preference.CacheManagementFragment
import com.zalvono.dschat.ui.fragment.preference.OpenUrlDestinationFragment
import com.zalvono.dschat.ui.fragment.preference.ScheduleSnoozeFragment
import com.zalvono.dschat.ui.fragment.preference.SettingFragment
import com.zalvono.dschat.ui.fragment.share.ShareExtensionFragment

/**
 * Dagger members-injection methods are chosen by the argument's static type, so calling inject
 * with the plain Fragment would not reach a class-specific overload. Each is check narrows the
 * type so that the call in its branch binds to the overload for that class. For a new fragment to
 * be injected through here, the component needs an inject method for it and this chain needs a
 * branch for it.
 */
fun IFragmentComponent.injectFragment(fragment: Fragment) {
    // Branches are tried top to bottom and only the first match runs. If one listed class ever
    // extended another, the subclass's check would have to sit above its parent's. Otherwise it
    // would be injected through the parent's overload, which fills only the members the parent and
    // its supertypes declare, and its own members would stay unset.
    if (fragment is ChannelFragment) {
        inject(fragment)
    } else if (fragment is SearchFragment) {
        inject(fragment)
    } else if (fragment is AdvancedSearchDialogFragment) {
        inject(fragment)
    } else if (fragment is MemberDialogFragment) {
        inject(fragment)
    } else if (fragment is ReactionDialogFragment) {
        inject(fragment)
    } else if (fragment is HashtagDialogFragment) {
        inject(fragment)
    } else if (fragment is ProfileDialogFragment) {
        inject(fragment)
    } else if (fragment is EditProfileDialogFragment) {
        inject(fragment)
    } else if (fragment is StickerPagerFragment) {
        inject(fragment)
    } else if (fragment is EmojiPagerFragment) {
        inject(fragment)
    } else if (fragment is ImagePagerDialogFragment) {
        inject(fragment)
    } else if (fragment is DownloadDialogFragment) {
        inject(fragment)
    } else if (fragment is CommentDialogFragment) {
        inject(fragment)
    } else if (fragment is EditPostDialogFragment) {
        inject(fragment)
    } else if (fragment is SettingFragment) {
        inject(fragment)
    } else if (fragment is OpenUrlDestinationFragment) {
        inject(fragment)
    } else if (fragment is ScheduleSnoozeFragment) {
        inject(fragment)
    } else if (fragment is CacheManagementFragment) {
        inject(fragment)
    } else if (fragment is CreateReminderDialogFragment) {
        inject(fragment)
    } else if (fragment is CreateSchedulePostDialogFragment) {
        inject(fragment)
    } else if (fragment is ForwardDialogFragment) {
        inject(fragment)
    } else if (fragment is CreateVoteDialogFragment) {
        inject(fragment)
    } else if (fragment is VoteDialogFragment) {
        inject(fragment)
    } else if (fragment is ThreadsDialogFragment) {
        inject(fragment)
    } else if (fragment is MeetingRoomListDialogFragment) {
        inject(fragment)
    } else if (fragment is VoteResultFragment) {
        inject(fragment)
    } else if (fragment is VoiceMessageDialogFragment) {
        inject(fragment)
    } else if (fragment is AddTeamDialogFragment) {
        inject(fragment)
    } else if (fragment is AddChannelDialogFragment) {
        inject(fragment)
    } else if (fragment is AddConversationDialogFragment) {
        inject(fragment)
    } else if (fragment is AddChatbotDialogFragment) {
        inject(fragment)
    } else if (fragment is FileUploadFragment) {
        inject(fragment)
    } else if (fragment is EditConversationDialogFragment) {
        inject(fragment)
    } else if (fragment is AddMemberDialogFragment) {
        inject(fragment)
    } else if (fragment is TeamSettingDialogFragment) {
        inject(fragment)
    } else if (fragment is ChannelSettingDialogFragment) {
        inject(fragment)
    } else if (fragment is ConversationSettingDialogFragment) {
        inject(fragment)
    } else if (fragment is TeamListFragment) {
        inject(fragment)
    } else if (fragment is ConversationListFragment) {
        inject(fragment)
    } else if (fragment is CollectionListFragment) {
        inject(fragment)
    } else if (fragment is ConversationActionBottomSheetDialogFragment) {
        inject(fragment)
    } else if (fragment is TeamActionBottomSheetDialogFragment) {
        inject(fragment)
    } else if (fragment is AddTeamActionBottomSheetDialogFragment) {
        inject(fragment)
    } else if (fragment is AddChatbotBottomSheetDialogFragment) {
        inject(fragment)
    } else if (fragment is ConversationListTabItemFragment) {
        inject(fragment)
    } else if (fragment is TeamListTabItemFragment) {
        inject(fragment)
    } else if (fragment is CollectionListTabItemFragment) {
        inject(fragment)
    } else if (fragment is BookmarkDialogFragment) {
        inject(fragment)
    } else if (fragment is CreateBookmarkDialogFragment) {
        inject(fragment)
    } else if (fragment is ApplyPostBookmarkDialogFragment) {
        inject(fragment)
    } else if (fragment is ApplyChannelTabDialogFragment) {
        inject(fragment)
    } else if (fragment is PreviewFileDialogFragment) {
        inject(fragment)
    } else if (fragment is ShareExtensionFragment) {
        inject(fragment)
    } else if (fragment is VoteAdvancedSettingDialogFragment) {
        inject(fragment)
    } else if (fragment is TextSelectDialogFragment) {
        inject(fragment)
    } else if (fragment is PostActionBottomSheetDialogFragment) {
        inject(fragment)
    } else if (fragment is PersonalNotificationDialogFragment) {
        inject(fragment)
    } else if (fragment is AddChannelActionBottomSheetDialogFragment) {
        inject(fragment)
    } else if (fragment is ChannelActionBottomSheetDialogFragment) {
        inject(fragment)
    }
}

/**
 * This function applies the same first-match dispatch to the three login-related classes tested
 * here, against ILoginActivityComponent. An activity outside them is not injected by this
 * function, including any class that IActivityComponent.injectActivity handles. Calling the wrong
 * receiver's injectActivity therefore silently does nothing.
 */
fun ILoginActivityComponent.injectActivity(activity: Activity) {
    if (activity is ChatLoginPortalActivity) {
        inject(activity)
    } else if (activity is ChatAllConnectionActivity) {
        inject(activity)
    } else if (activity is ChatLoginActivity) {
        inject(activity)
    }
}

/**
 * This chain dispatches over the nine activity classes whose inject methods IActivityComponent
 * declares, one branch per method. The chain and that interface have to be edited together when an
 * activity is added, or the new activity is never injected.
 */
fun IActivityComponent.injectActivity(activity: Activity) {
    if (activity is MainActivity) {
        inject(activity)
    } else if (activity is SettingActivity) {
        inject(activity)
    } else if (activity is SharePreloadActivity) {
        inject(activity)
    } else if (activity is ShareExtensionActivity) {
        inject(activity)
    } else if (activity is ScheduleSnoozeActivity) {
        inject(activity)
    } else if (activity is BubbleActivity) {
        inject(activity)
    } else if (activity is StartMeetingActivity) {
        inject(activity)
    } else if (activity is CacheManagementActivity) {
        inject(activity)
    } else if (activity is OpenUrlDestinationActivity) {
        inject(activity)
    }
}
