/*
 * Declares a Dagger subcomponent that performs members injection on the app's fragments. Each
 * inject overload takes a fragment the platform has already created and assigns its @Inject fields
 * and methods. The values come from FragmentModule and from the user-scoped parent this component
 * is created from through IUserComponent's plus operator. Bindings marked @FragmentScope are built
 * once per component instance and shared by every fragment injected through that instance. A
 * fragment must pass itself to inject before it reads any injected member, because those members
 * stay unset until then.
 */
package com.zalvono.dschat.injection.component

import com.zalvono.dschat.injection.module.FragmentModule
import com.zalvono.dschat.injection.scope.FragmentScope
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

import dagger.Subcomponent

/**
 * Component for fragment injection.
 */
@FragmentScope
@Subcomponent(modules = [FragmentModule::class])
interface IFragmentComponent {
    fun inject(fragment: EmojiPagerFragment)
    fun inject(fragment: FileUploadFragment)
    fun inject(fragment: SearchFragment)
    fun inject(fragment: StickerPagerFragment)

    /**
     * Dagger checks at build time that every dependency requested by a listed fragment can be
     * provided by FragmentModule or an ancestor component. A fragment added here with an unmet
     * dependency fails compilation instead of failing at runtime.
     */
    fun inject(fragment: VoteDialogFragment)
    fun inject(fragment: VoteResultFragment)

    // Dialog fragment
    fun inject(fragment: AddChannelDialogFragment)
    fun inject(fragment: AddChatbotDialogFragment)
    fun inject(fragment: AddConversationDialogFragment)
    fun inject(fragment: AddMemberDialogFragment)
    fun inject(fragment: AddTeamDialogFragment)
    fun inject(fragment: AdvancedSearchDialogFragment)
    fun inject(fragment: ApplyChannelTabDialogFragment)
    fun inject(fragment: ApplyPostBookmarkDialogFragment)
    fun inject(fragment: BookmarkDialogFragment)
    fun inject(fragment: ChannelSettingDialogFragment)
    fun inject(fragment: CommentDialogFragment)
    fun inject(fragment: ConversationSettingDialogFragment)
    fun inject(fragment: CreateBookmarkDialogFragment)
    fun inject(fragment: CreateReminderDialogFragment)
    fun inject(fragment: CreateSchedulePostDialogFragment)
    fun inject(fragment: CreateVoteDialogFragment)
    fun inject(fragment: EditConversationDialogFragment)
    fun inject(fragment: EditPostDialogFragment)
    fun inject(fragment: EditProfileDialogFragment)
    fun inject(fragment: ForwardDialogFragment)
    fun inject(fragment: HashtagDialogFragment)
    fun inject(fragment: ImagePagerDialogFragment)
    fun inject(fragment: MeetingRoomListDialogFragment)
    fun inject(fragment: MemberDialogFragment)
    fun inject(fragment: PersonalNotificationDialogFragment)
    fun inject(fragment: PreviewFileDialogFragment)
    fun inject(fragment: ProfileDialogFragment)
    fun inject(fragment: ReactionDialogFragment)
    fun inject(fragment: TeamSettingDialogFragment)
    fun inject(fragment: TextSelectDialogFragment)
    fun inject(fragment: ThreadsDialogFragment)
    fun inject(fragment: VoteAdvancedSettingDialogFragment)

    fun inject(fragment: VoiceMessageDialogFragment)

    // Modal fragment
    fun inject (fragment: DownloadDialogFragment)

    // Sheet fragment
    fun inject(fragment: AddChannelActionBottomSheetDialogFragment)
    /**
     * Every method is named inject, so two overloads with the same parameter type would clash;
     * each fragment class appears exactly once in this interface.
     */
    fun inject(fragment: AddChatbotBottomSheetDialogFragment)
    fun inject(fragment: AddTeamActionBottomSheetDialogFragment)
    fun inject(fragment: ChannelActionBottomSheetDialogFragment)
    fun inject(fragment: ConversationActionBottomSheetDialogFragment)
    fun inject(fragment: PostActionBottomSheetDialogFragment)
    /**
     * Bottom sheet fragments receive the same bindings as the dialogs above, and nothing in this
     * component separates fragments by kind.
     */
    fun inject(fragment: TeamActionBottomSheetDialogFragment)

    // Pane fragment
    fun inject(fragment: ChannelFragment)
    /**
     * Injection fills only the object passed in. Injecting a list fragment leaves its tab item
     * fragments untouched, so CollectionListTabItemFragment and the other tab items each call
     * their own overload.
     */
    fun inject(fragment: CollectionListFragment)
    fun inject(fragment: CollectionListTabItemFragment)
    fun inject(fragment: ConversationListFragment)
    fun inject(fragment: ConversationListTabItemFragment)
    fun inject(fragment: TeamListFragment)
    fun inject(fragment: TeamListTabItemFragment)

    // Preference fragment
    fun inject(fragment: CacheManagementFragment)
    fun inject(fragment: OpenUrlDestinationFragment)
    /**
     * Declaration order means nothing to Dagger, so SettingFragment sitting before
     * ScheduleSnoozeFragment changes neither the generated code nor the injection order.
     */
    fun inject(fragment: SettingFragment)
    fun inject(fragment: ScheduleSnoozeFragment)

    // Share extension
    fun inject(fragment: ShareExtensionFragment)
}
