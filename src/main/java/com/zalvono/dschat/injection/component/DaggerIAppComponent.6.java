package com.zalvono.dschat.injection.component;
import com.zalvono.dschat.injection.module.FragmentModule;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment;
import com.zalvono.dschat.ui.fragment.FileUploadFragment;
import com.zalvono.dschat.ui.fragment.SearchFragment;
import com.zalvono.dschat.ui.fragment.SearchFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.StickerPagerFragment;
import com.zalvono.dschat.ui.fragment.VoteDialogFragment;
import com.zalvono.dschat.ui.fragment.VoteResultFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddChannelDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddChatbotDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddConversationDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddMemberDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddTeamDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AdvancedSearchDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ApplyChannelTabDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ApplyPostBookmarkDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.BookmarkDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ChannelSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ConversationSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.EditConversationDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.EditProfileDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ForwardDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.HashtagDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ImagePagerDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.PersonalNotificationDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.PreviewFileDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.TeamSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.TextSelectDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ThreadsDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChannelActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChatbotBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddTeamActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ChannelActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ConversationActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.TeamActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment;
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListFragment;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListTabItemFragment;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListFragment;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListTabItemFragment;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListFragment;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListTabItemFragment;
import com.zalvono.dschat.ui.fragment.preference.CacheManagementFragment;
import com.zalvono.dschat.ui.fragment.preference.OpenUrlDestinationFragment;
import com.zalvono.dschat.ui.fragment.preference.ScheduleSnoozeFragment;
import com.zalvono.dschat.ui.fragment.preference.SettingFragment;
import com.zalvono.dschat.ui.fragment.share.ShareExtensionFragment;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper;
import com.zalvono.dschat.ui.presenter.ChannelPresenter;
import com.zalvono.dschat.ui.presenter.MeetPresenter;
import com.zalvono.dschat.ui.presenter.fragment.BookmarkPresenter;
import com.zalvono.dschat.ui.presenter.fragment.BookmarkPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.CollectionListTabItemPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CollectionListTabItemPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.CreateBookmarkPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CreateBookmarkPresenter_Factory;
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper_Factory;
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper_Factory;
import com.zalvono.dschat.ui.state.post.CollectionCardInfo;
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Holds the nested component implementations. Fragments receive their dependencies through the
 * inner fragment component below.
 */
public final class DaggerIAppComponent {
  /**
   * Fragment-level component. It keeps one provider per dependency it owns and reads app-wide
   * dependencies from iAppComponentImpl and per-user ones from iUserComponentImpl. A fragment
   * injected here therefore receives objects with three different lifetimes.
   */
  private static final class IFragmentComponentImpl implements IFragmentComponent {
    Provider<BookmarkPresenter> bookmarkPresenterProvider;

    Provider<ChannelPresenter> channelPresenterProvider;

    /**
     * This field and collectionCardInfoFragmentPresenterHelperProvider2 hold the same helper class
     * and differ only in the type argument and the trailing 2. The ListItem one feeds the
     * collection list tab presenter and the Bookmark one feeds the bookmark presenter.
     */
    Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> collectionCardInfoFragmentPresenterHelperProvider;

    Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> collectionCardInfoFragmentPresenterHelperProvider2;

    Provider<CollectionListTabItemPresenter> collectionListTabItemPresenterProvider;

    Provider<CommonViewBinder> commonViewBinderProvider;

    Provider<CreateBookmarkPresenter> createBookmarkPresenterProvider;

    Provider<ChannelViewModel.Factory> factoryProvider;

    /**
     * ListItem and Bookmark variants of the filtered helper, each wrapping the unfiltered helper
     * of the matching type.
     */
    Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> filteredCollectionCardInfoFragmentPresenterHelperProvider;

    Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> filteredCollectionCardInfoFragmentPresenterHelperProvider2;

    Provider<MeetPresenter> meetPresenterProvider;

    Provider<PostFileActionHelper> postFileActionHelperProvider;

    Provider<PostUiActionFragmentHelper> postUiActionFragmentHelperProvider;

    Provider<PostUiActionPermissionHelper> postUiActionPermissionHelperProvider;

    Provider<FragmentLifecycle> provideFragmentLifecycleProvider;

    Provider<TalkFragmentHelper> talkFragmentHelperProvider;

    /**
     * Parent component for app-wide dependencies. It is final, so it cannot be replaced after
     * construction.
     */
    private final IAppComponentImpl iAppComponentImpl;

    /**
     * Parent component for per-user dependencies such as repositories and entries. It is final, so
     * it cannot be replaced after construction.
     */
    private final IUserComponentImpl iUserComponentImpl;

    /**
     * Each create call takes the provider objects the fields hold at that moment, so a field must
     * be assigned before any line that passes it on. A field that is still null here would be
     * handed on as null, and the failure would only show when the built object is first requested.
     * provideFragmentLifecycleProvider and collectionCardInfoFragmentPresenterHelperProvider are
     * not assigned in this method, so they must already be set when initialize2 runs.
     */
    private void initialize2(final FragmentModule fragmentModuleParam) {
      // DoubleCheck.provider wraps the factory so that the first get() builds the object and every
      // later get() returns that same instance. The check is thread-safe. This is the filtered
      // helper over the ListItem helper, wired the same way as its Bookmark counterpart further
      // down.
      this.filteredCollectionCardInfoFragmentPresenterHelperProvider = DoubleCheck.provider(FilteredCollectionCardInfoFragmentPresenterHelper_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.searchEntryProvider, iUserComponentImpl.postEntryProvider, collectionCardInfoFragmentPresenterHelperProvider));
      // Depends on the filtered ListItem helper assigned on the line above. Swapping these two
      // lines would pass the presenter a null provider.
      this.collectionListTabItemPresenterProvider = DoubleCheck.provider(CollectionListTabItemPresenter_Factory.create(collectionCardInfoFragmentPresenterHelperProvider, filteredCollectionCardInfoFragmentPresenterHelperProvider, iUserComponentImpl.bookmarkRepositoryProvider, provideFragmentLifecycleProvider));
      // A second instance of the same helper class, typed for Bookmark items instead of ListItem.
      // It is memoized separately, so the bookmark screens and the collection list tab do not
      // share one helper object within this component.
      this.collectionCardInfoFragmentPresenterHelperProvider2 = DoubleCheck.provider(CollectionCardInfoFragmentPresenterHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.userEntryProvider, iUserComponentImpl.channelEntryProvider, iUserComponentImpl.teamEntryProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelPermissionRepositoryProvider, iUserComponentImpl.bookmarkRepositoryProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.collectionRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.channelNameHelperProvider, iUserComponentImpl.channelPostPermissionHelperProvider));
      // Built on the Bookmark helper from the line above, not on the ListItem helper. Both
      // bookmark helpers therefore end up wrapping the same Bookmark-typed instance.
      this.filteredCollectionCardInfoFragmentPresenterHelperProvider2 = DoubleCheck.provider(FilteredCollectionCardInfoFragmentPresenterHelper_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.searchEntryProvider, iUserComponentImpl.postEntryProvider, collectionCardInfoFragmentPresenterHelperProvider2));
      // Takes the same memoized helper that
      // filteredCollectionCardInfoFragmentPresenterHelperProvider2 wraps. If both the presenter
      // and the filtered helper call get(), they receive one object, not two copies.
      this.bookmarkPresenterProvider = DoubleCheck.provider(BookmarkPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, collectionCardInfoFragmentPresenterHelperProvider2, filteredCollectionCardInfoFragmentPresenterHelperProvider2, iUserComponentImpl.bookmarkRepositoryProvider));
      // Needs only the context, the fragment lifecycle and the bookmark repository, so its
      // position among these lines does not matter, as long as provideFragmentLifecycleProvider is
      // already set.
      this.createBookmarkPresenterProvider = DoubleCheck.provider(CreateBookmarkPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.bookmarkRepositoryProvider));
    }

    /**
     * Every inject overload only forwards to the matching private inject method and ignores the
     * return value. The fragment passed in is filled in place.
     */
    @Override
    public void inject(ChannelFragment fragment) {
      injectChannelFragment(fragment);
    }

    @Override
    public void inject(SearchFragment fragment) {
      injectSearchFragment(fragment);
    }

    @Override
    public void inject(AdvancedSearchDialogFragment advancedSearchDialogFragment) {
      injectAdvancedSearchDialogFragment(advancedSearchDialogFragment);
    }

    @Override
    public void inject(MemberDialogFragment memberFragment) {
      injectMemberDialogFragment(memberFragment);
    }

    @Override
    public void inject(ReactionDialogFragment reactionDialogFragment) {
      injectReactionDialogFragment(reactionDialogFragment);
    }

    @Override
    public void inject(HashtagDialogFragment hashtagDialogFragment) {
      injectHashtagDialogFragment(hashtagDialogFragment);
    }

    @Override
    public void inject(ProfileDialogFragment profileDialogFragment) {
      injectProfileDialogFragment(profileDialogFragment);
    }

    @Override
    public void inject(EditProfileDialogFragment editProfileDialogFragment) {
      injectEditProfileDialogFragment(editProfileDialogFragment);
    }

    @Override
    public void inject(StickerPagerFragment stickerPagerFragment) {
      injectStickerPagerFragment(stickerPagerFragment);
    }

    @Override
    public void inject(EmojiPagerFragment emojiPagerFragment) {
      injectEmojiPagerFragment(emojiPagerFragment);
    }

    @Override
    public void inject(ImagePagerDialogFragment imagePagerDialogFragment) {
      injectImagePagerDialogFragment(imagePagerDialogFragment);
    }

    @Override
    public void inject(DownloadDialogFragment downloadDialogFragment) {
      injectDownloadDialogFragment(downloadDialogFragment);
    }

    @Override
    public void inject(CommentDialogFragment commentDialogFragment) {
      injectCommentDialogFragment(commentDialogFragment);
    }

    @Override
    public void inject(EditPostDialogFragment editPostDialogFragment) {
      injectEditPostDialogFragment(editPostDialogFragment);
    }

    @Override
    public void inject(SettingFragment settingFragment) {
      injectSettingFragment(settingFragment);
    }

    @Override
    public void inject(OpenUrlDestinationFragment openUrlDestinationFragment) {
      injectOpenUrlDestinationFragment(openUrlDestinationFragment);
    }

    @Override
    public void inject(ScheduleSnoozeFragment scheduleSnoozeFragment) {
      injectScheduleSnoozeFragment(scheduleSnoozeFragment);
    }

    @Override
    public void inject(CacheManagementFragment cacheManagementFragment) {
      injectCacheManagementFragment(cacheManagementFragment);
    }

    @Override
    public void inject(CreateReminderDialogFragment createReminderDialogFragment) {
      injectCreateReminderDialogFragment(createReminderDialogFragment);
    }

    @Override
    public void inject(CreateSchedulePostDialogFragment createSchedulePostDialogFragment) {
      injectCreateSchedulePostDialogFragment(createSchedulePostDialogFragment);
    }

    @Override
    public void inject(ForwardDialogFragment forwardDialogFragment) {
      injectForwardDialogFragment(forwardDialogFragment);
    }

    @Override
    public void inject(CreateVoteDialogFragment createVoteDialogFragment) {
      injectCreateVoteDialogFragment(createVoteDialogFragment);
    }

    @Override
    public void inject(VoteDialogFragment voteDialogFragment) {
      injectVoteDialogFragment(voteDialogFragment);
    }

    @Override
    public void inject(ThreadsDialogFragment threadsDialogFragment) {
      injectThreadsDialogFragment(threadsDialogFragment);
    }

    @Override
    public void inject(VoteResultFragment voteResultFragment) {
      injectVoteResultFragment(voteResultFragment);
    }

    @Override
    public void inject(VoiceMessageDialogFragment voiceMessageDialogFragment) {
      injectVoiceMessageDialogFragment(voiceMessageDialogFragment);
    }

    @Override
    public void inject(AddTeamDialogFragment addTeamDialogFragment) {
      injectAddTeamDialogFragment(addTeamDialogFragment);
    }

    @Override
    public void inject(AddChannelDialogFragment addChannelDialogFragment) {
      injectAddChannelDialogFragment(addChannelDialogFragment);
    }

    @Override
    public void inject(AddConversationDialogFragment addConversationDialogFragment) {
      injectAddConversationDialogFragment(addConversationDialogFragment);
    }

    @Override
    public void inject(AddChatbotDialogFragment addChatbotDialogFragment) {
      injectAddChatbotDialogFragment(addChatbotDialogFragment);
    }

    @Override
    public void inject(FileUploadFragment fileUploadFragment) {
      injectFileUploadFragment(fileUploadFragment);
    }

    @Override
    public void inject(EditConversationDialogFragment editConversationDialogFragment) {
      injectEditConversationDialogFragment(editConversationDialogFragment);
    }

    @Override
    public void inject(AddMemberDialogFragment addMemberDialogFragment) {
      injectAddMemberDialogFragment(addMemberDialogFragment);
    }

    @Override
    public void inject(TeamSettingDialogFragment teamSettingDialogFragment) {
      injectTeamSettingDialogFragment(teamSettingDialogFragment);
    }

    @Override
    public void inject(ChannelSettingDialogFragment channelSettingDialogFragment) {
      injectChannelSettingDialogFragment(channelSettingDialogFragment);
    }

    @Override
    public void inject(ConversationSettingDialogFragment conversationSettingDialogFragment) {
      injectConversationSettingDialogFragment(conversationSettingDialogFragment);
    }

    @Override
    public void inject(TeamListFragment teamListFragment) {
      injectTeamListFragment(teamListFragment);
    }

    @Override
    public void inject(ConversationListFragment conversationListFragment) {
      injectConversationListFragment(conversationListFragment);
    }

    @Override
    public void inject(CollectionListFragment collectionListFragment) {
      injectCollectionListFragment(collectionListFragment);
    }

    @Override
    public void inject(ConversationActionBottomSheetDialogFragment conversationActionBottomSheetDialogFragment) {
      injectConversationActionBottomSheetDialogFragment(conversationActionBottomSheetDialogFragment);
    }

    @Override
    public void inject(TeamActionBottomSheetDialogFragment teamActionBottomSheet) {
      injectTeamActionBottomSheetDialogFragment(teamActionBottomSheet);
    }

    @Override
    public void inject(AddTeamActionBottomSheetDialogFragment addTeamActionBottomSheet) {
      injectAddTeamActionBottomSheetDialogFragment(addTeamActionBottomSheet);
    }

    @Override
    public void inject(AddChatbotBottomSheetDialogFragment addChatbotBottomSheet) {
      injectAddChatbotBottomSheetDialogFragment(addChatbotBottomSheet);
    }

    @Override
    public void inject(ConversationListTabItemFragment conversationFragment) {
      injectConversationListTabItemFragment(conversationFragment);
    }

    @Override
    public void inject(TeamListTabItemFragment teamListTabItemFragment) {
      injectTeamListTabItemFragment(teamListTabItemFragment);
    }

    @Override
    public void inject(CollectionListTabItemFragment collectionFragment) {
      injectCollectionListTabItemFragment(collectionFragment);
    }

    @Override
    public void inject(BookmarkDialogFragment bookmarkDialogFragment) {
      injectBookmarkDialogFragment(bookmarkDialogFragment);
    }

    @Override
    public void inject(CreateBookmarkDialogFragment createBookmarkDialogFragment) {
      injectCreateBookmarkDialogFragment(createBookmarkDialogFragment);
    }

    @Override
    public void inject(ApplyPostBookmarkDialogFragment applyPostBookmarkDialogFragment) {
      injectApplyPostBookmarkDialogFragment(applyPostBookmarkDialogFragment);
    }

    @Override
    public void inject(ApplyChannelTabDialogFragment applyChannelTabDialogFragment) {
      injectApplyChannelTabDialogFragment(applyChannelTabDialogFragment);
    }

    @Override
    public void inject(PreviewFileDialogFragment previewFileDialogFragment) {
      injectPreviewFileDialogFragment(previewFileDialogFragment);
    }

    @Override
    public void inject(ShareExtensionFragment shareTeamChannelFragment) {
      injectShareExtensionFragment(shareTeamChannelFragment);
    }

    @Override
    public void inject(TextSelectDialogFragment textSelectDialogFragment) {
      injectTextSelectDialogFragment(textSelectDialogFragment);
    }

    @Override
    public void inject(PostActionBottomSheetDialogFragment postActionBottomSheet) {
      injectPostActionBottomSheetDialogFragment(postActionBottomSheet);
    }

    @Override
    public void inject(PersonalNotificationDialogFragment personalNotificationDialogFragment) {
      injectPersonalNotificationDialogFragment(personalNotificationDialogFragment);
    }

    @Override
    public void inject(AddChannelActionBottomSheetDialogFragment addChannelActionBottomSheet) {
      injectAddChannelActionBottomSheetDialogFragment(addChannelActionBottomSheet);
    }

    @Override
    public void inject(ChannelActionBottomSheetDialogFragment channelActionBottomSheet) {
      injectChannelActionBottomSheetDialogFragment(channelActionBottomSheet);
    }

    /**
     * Member injection for ChannelFragment. All plain field assignments run first and the
     * injectSet calls run last, which follows the rule that fields are injected before methods. A
     * setter can therefore rely on the fields above already being set. The channel presenter is
     * set at the very end, after the meet, API and delete-post presenters.
     */
    private ChannelFragment injectChannelFragment(ChannelFragment instance) {
      // Account, push and parsing dependencies come from the user component, preferences and work
      // manager from the app component, and view binder, helpers and presenters from this
      // component's own providers.
      ChannelFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      ChannelFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ChannelFragment_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      ChannelFragment_MembersInjector.inject_channelNameHelper(instance, iUserComponentImpl.channelNameHelperProvider.get());
      ChannelFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      ChannelFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      ChannelFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      ChannelFragment_MembersInjector.inject_postUiActionFragmentHelper(instance, postUiActionFragmentHelperProvider.get());
      ChannelFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
      ChannelFragment_MembersInjector.inject_postUiActionPermissionHelper(instance, postUiActionPermissionHelperProvider.get());
      ChannelFragment_MembersInjector.inject_mediaPlayerManager(instance, iUserComponentImpl.chatMediaPlayerManagerProvider.get());
      ChannelFragment_MembersInjector.inject_changePayloadHelper(instance, iUserComponentImpl.userAndPostChangePayloadHelperProvider.get());
      ChannelFragment_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      ChannelFragment_MembersInjector.inject_factory(instance, factoryProvider.get());
      ChannelFragment_MembersInjector.injectSet_meetPresenter(instance, meetPresenterProvider.get());
      // These two presenters come from methods of this class rather than from stored provider
      // fields.
      ChannelFragment_MembersInjector.injectSetApiPresenter(instance, chatApiPresenter());
      ChannelFragment_MembersInjector.injectSetDeletePostPresenter(instance, deletePostPresenter());
      ChannelFragment_MembersInjector.injectSet_presenter(instance, channelPresenterProvider.get());
      return instance;
    }

    /**
     * Same order as for ChannelFragment: fields first, then the presenter setter last. The query
     * adapter and the presenter are obtained through methods of this class rather than stored
     * provider fields.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      SearchFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      SearchFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      SearchFragment_MembersInjector.inject_queryAdapter(instance, queryAdapter());
      SearchFragment_MembersInjector.injectSet_presenter(instance, searchPresenter());
      return instance;
    }

  }
}
