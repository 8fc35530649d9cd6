package com.zalvono.dschat.injection.component;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.fragment.FileUploadFragment;
import com.zalvono.dschat.ui.fragment.FileUploadFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.VoteResultFragment;
import com.zalvono.dschat.ui.fragment.VoteResultFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddChannelDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddChannelDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddChatbotDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddChatbotDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddConversationDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddConversationDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddMemberDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddMemberDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddTeamDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddTeamDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ApplyPostBookmarkDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ApplyPostBookmarkDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.BookmarkDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.BookmarkDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ChannelSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ChannelSettingDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ConversationSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ConversationSettingDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.EditConversationDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.EditConversationDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.TeamSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.TeamSettingDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ThreadsDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ThreadsDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChatbotBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChatbotBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddTeamActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddTeamActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ConversationActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ConversationActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.TeamActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.TeamActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListFragment;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListTabItemFragment;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListTabItemFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListFragment;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListTabItemFragment;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListTabItemFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListFragment;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListTabItemFragment;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListTabItemFragment_MembersInjector;
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.presenter.MediaPlayerPresenter;
import com.zalvono.dschat.ui.presenter.VoiceMessagePresenter;
import com.zalvono.dschat.ui.presenter.VoiceMessageUploadPresenter;
import com.zalvono.dschat.ui.presenter.fragment.BookmarkPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CollectionListTabItemPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CreateBookmarkPresenter;
import com.zalvono.dschat.ui.presenter.fragment.TeamListPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ThreadsPresenter;
import dagger.internal.Provider;

public final class DaggerIAppComponent {

	/**
	 * Supplies dependencies to fragments and dialogs by writing values into instances that already
	 * exist; it never creates a fragment itself. Each inject method fills the instance it is given
	 * and returns that same object. Injecting the same instance a second time overwrites every
	 * value with the result of a new lookup.
	 */
	private static final class IFragmentComponentImpl implements IFragmentComponent {
		/**
		 * These providers are used at injection time without a null check. Each one must be
		 * assigned before the first inject method runs, or get() throws a NullPointerException.
		 */
		Provider<BookmarkPresenter> bookmarkPresenterProvider;
		Provider<CollectionEmptyStateFragmentHelper> collectionEmptyStateFragmentHelperProvider;
		Provider<CollectionListTabItemPresenter> collectionListTabItemPresenterProvider;
		Provider<CommonViewBinder> commonViewBinderProvider;
		Provider<CreateBookmarkPresenter> createBookmarkPresenterProvider;
		Provider<MediaPlayerPresenter> mediaPlayerPresenterProvider;
		Provider<PostFileActionHelper> postFileActionHelperProvider;
		Provider<PostUiActionFragmentHelper> postUiActionFragmentHelperProvider;
		Provider<TeamListPresenter> teamListPresenterProvider;
		Provider<ThreadsPresenter> threadsPresenterProvider;
		Provider<VoiceMessagePresenter> voiceMessagePresenterProvider;
		Provider<VoiceMessageUploadPresenter> voiceMessageUploadPresenterProvider;
		/**
		 * App-wide values, here only the preferences helper, come from this outer component.
		 */
		private final IAppComponentImpl iAppComponentImpl;

		/**
		 * Per-user values such as the account manager, user entry, team entry and event bus come
		 * from this component. Every fragment injected here therefore gets them from the user
		 * component this instance was built with.
		 */
		private final IUserComponentImpl iUserComponentImpl;

		/**
		 * All plain field assignments run before the injectSet_ calls. Code run by those calls can
		 * already read the binder, parser, preferences helper, account manager and file action
		 * helper. The API presenter is passed before the threads presenter.
		 */
		private ThreadsDialogFragment injectThreadsDialogFragment(ThreadsDialogFragment instance) {
			ThreadsDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
			ThreadsDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
			ThreadsDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
			ThreadsDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
			ThreadsDialogFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
			// Unlike the provider fields, chatApiPresenter() is a method call made again for every
			// fragment injected. Whether fragments share one object depends on what that method
			// returns.
			ThreadsDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			ThreadsDialogFragment_MembersInjector.injectSet_presenter(instance, threadsPresenterProvider.get());
			return instance;
		}

		/**
		 * Only plain fields are set here. The view model factory comes from
		 * voteResultViewModelFactory(), which is called again for every injection.
		 */
		private VoteResultFragment injectVoteResultFragment(VoteResultFragment instance) {
			VoteResultFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			VoteResultFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
			VoteResultFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
			VoteResultFragment_MembersInjector.inject_factory(instance, voteResultViewModelFactory());
			return instance;
		}

		/**
		 * Three presenters, each from its own provider, are passed in the order voice message,
		 * media player, upload. Nothing in this method links them to one another.
		 */
		private VoiceMessageDialogFragment injectVoiceMessageDialogFragment(VoiceMessageDialogFragment instance) {
			VoiceMessageDialogFragment_MembersInjector.injectSet_voiceMessagePresenter(instance, voiceMessagePresenterProvider.get());
			VoiceMessageDialogFragment_MembersInjector.injectSet_mediaPlayerPresenter(instance, mediaPlayerPresenterProvider.get());
			VoiceMessageDialogFragment_MembersInjector.injectSet_voiceMessageUploadPresenter(instance, voiceMessageUploadPresenterProvider.get());
			return instance;
		}

		/**
		 * The team entry and channel repository are assigned before either presenter. The
		 * injectSet_ calls may therefore read them.
		 */
		private AddTeamDialogFragment injectAddTeamDialogFragment(AddTeamDialogFragment instance) {
			AddTeamDialogFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
			AddTeamDialogFragment_MembersInjector.inject_channelRepository(instance, iUserComponentImpl.channelRepositoryProvider.get());
			AddTeamDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			AddTeamDialogFragment_MembersInjector.injectSet_presenter(instance, addTeamPresenter());
			return instance;
		}

		/**
		 * There are no plain fields here. The API presenter goes in before the add-channel
		 * presenter.
		 */
		private AddChannelDialogFragment injectAddChannelDialogFragment(AddChannelDialogFragment instance) {
			AddChannelDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			AddChannelDialogFragment_MembersInjector.injectSet_presenter(instance, addChannelPresenter());
			return instance;
		}

		private AddConversationDialogFragment injectAddConversationDialogFragment(AddConversationDialogFragment instance) {
			AddConversationDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			AddConversationDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			AddConversationDialogFragment_MembersInjector.injectSet_presenter(instance, addConversationPresenter());
			return instance;
		}

		private AddChatbotDialogFragment injectAddChatbotDialogFragment(AddChatbotDialogFragment instance) {
			AddChatbotDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			AddChatbotDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			AddChatbotDialogFragment_MembersInjector.injectSet_presenter(instance, addChatbotPresenter());
			return instance;
		}

		/**
		 * The view model factory is assigned last, after the preferences helper, file action
		 * helper and account manager.
		 */
		private FileUploadFragment injectFileUploadFragment(FileUploadFragment instance) {
			FileUploadFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
			FileUploadFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
			FileUploadFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
			FileUploadFragment_MembersInjector.inject_factory(instance, fileUploadViewModelFactory());
			return instance;
		}

		/**
		 * This dialog receives only the API presenter and no feature presenter.
		 */
		private EditConversationDialogFragment injectEditConversationDialogFragment(EditConversationDialogFragment instance) {
			EditConversationDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			return instance;
		}

		private AddMemberDialogFragment injectAddMemberDialogFragment(AddMemberDialogFragment instance) {
			AddMemberDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			AddMemberDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			AddMemberDialogFragment_MembersInjector.injectSet_presenter(instance, addMemberPresenter());
			return instance;
		}

		/**
		 * The team entry and member count helper are set before the API presenter and the team
		 * setting presenter.
		 */
		private TeamSettingDialogFragment injectTeamSettingDialogFragment(TeamSettingDialogFragment instance) {
			TeamSettingDialogFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
			TeamSettingDialogFragment_MembersInjector.inject_memberCountStringHelper(instance, iUserComponentImpl.memberCountStringHelperProvider.get());
			TeamSettingDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			TeamSettingDialogFragment_MembersInjector.injectSet_presenter(instance, teamSettingPresenter());
			return instance;
		}

		private ChannelSettingDialogFragment injectChannelSettingDialogFragment(ChannelSettingDialogFragment instance) {
			ChannelSettingDialogFragment_MembersInjector.inject_memberCountStringHelper(instance, iUserComponentImpl.memberCountStringHelperProvider.get());
			ChannelSettingDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			ChannelSettingDialogFragment_MembersInjector.injectSet_presenter(instance, channelSettingPresenter());
			return instance;
		}

		/**
		 * The user entry and preferences helper are in place before either presenter is passed.
		 */
		private ConversationSettingDialogFragment injectConversationSettingDialogFragment(ConversationSettingDialogFragment instance) {
			ConversationSettingDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			ConversationSettingDialogFragment_MembersInjector.inject_preferenceHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
			ConversationSettingDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			ConversationSettingDialogFragment_MembersInjector.injectSet_presenter(instance, conversationSettingPresenter());
			return instance;
		}

		/**
		 * Here the feature presenter is passed before the API presenter, as in the bookmark
		 * dialog. Most other methods here pass the API presenter first. Code run by the presenter
		 * call therefore cannot read the API presenter from the instance yet.
		 */
		private TeamListFragment injectTeamListFragment(TeamListFragment instance) {
			TeamListFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
			TeamListFragment_MembersInjector.inject_teamListViewModelFactory(instance, teamListViewModelFactory());
			TeamListFragment_MembersInjector.injectSet_presenter(instance, teamListPresenterProvider.get());
			TeamListFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			return instance;
		}

		private ConversationListFragment injectConversationListFragment(ConversationListFragment instance) {
			ConversationListFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			ConversationListFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			ConversationListFragment_MembersInjector.injectSet_presenter(instance, conversationListPresenter());
			return instance;
		}

		private CollectionListFragment injectCollectionListFragment(CollectionListFragment instance) {
			CollectionListFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			CollectionListFragment_MembersInjector.injectSet_presenter(instance, collectionListPresenter());
			return instance;
		}

		/**
		 * This sheet takes only plain fields and no presenter. Its event bus comes from the user
		 * component.
		 */
		private ConversationActionBottomSheetDialogFragment injectConversationActionBottomSheetDialogFragment(ConversationActionBottomSheetDialogFragment instance) {
			ConversationActionBottomSheetDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			ConversationActionBottomSheetDialogFragment_MembersInjector.inject_chatEventBus(instance, iUserComponentImpl.chatEventBusProvider.get());
			return instance;
		}

		private TeamActionBottomSheetDialogFragment injectTeamActionBottomSheetDialogFragment(TeamActionBottomSheetDialogFragment instance) {
			TeamActionBottomSheetDialogFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
			return instance;
		}

		private AddTeamActionBottomSheetDialogFragment injectAddTeamActionBottomSheetDialogFragment(AddTeamActionBottomSheetDialogFragment instance) {
			AddTeamActionBottomSheetDialogFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
			AddTeamActionBottomSheetDialogFragment_MembersInjector.inject_memberCountStringHelper(instance, iUserComponentImpl.memberCountStringHelperProvider.get());
			return instance;
		}

		private AddChatbotBottomSheetDialogFragment injectAddChatbotBottomSheetDialogFragment(AddChatbotBottomSheetDialogFragment instance) {
			AddChatbotBottomSheetDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			return instance;
		}

		/**
		 * The tab item presenter comes from a method call rather than a provider field. Each tab
		 * fragment gets whatever conversationListTabItemPresenter() returns at that moment.
		 */
		private ConversationListTabItemFragment injectConversationListTabItemFragment(ConversationListTabItemFragment instance) {
			ConversationListTabItemFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
			ConversationListTabItemFragment_MembersInjector.injectSet_presenter(instance, conversationListTabItemPresenter());
			return instance;
		}

		private TeamListTabItemFragment injectTeamListTabItemFragment(TeamListTabItemFragment instance) {
			TeamListTabItemFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
			TeamListTabItemFragment_MembersInjector.injectSet_presenter(instance, teamListTabItemPresenter());
			return instance;
		}

		/**
		 * Four plain fields come first. The presenter from its provider comes last, so its
		 * injectSet_ call runs after the helpers, binder and user entry are in place.
		 */
		private CollectionListTabItemFragment injectCollectionListTabItemFragment(CollectionListTabItemFragment instance) {
			CollectionListTabItemFragment_MembersInjector.inject_collectionEmptyStateFragmentHelper(instance, collectionEmptyStateFragmentHelperProvider.get());
			CollectionListTabItemFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
			CollectionListTabItemFragment_MembersInjector.inject_postUiActionFragmentHelper(instance, postUiActionFragmentHelperProvider.get());
			CollectionListTabItemFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			CollectionListTabItemFragment_MembersInjector.injectSet_presenter(instance, collectionListTabItemPresenterProvider.get());
			return instance;
		}

		/**
		 * The presenter is passed before the API presenter, the reverse of the threads dialog. All
		 * three plain fields are already set when either call runs.
		 */
		private BookmarkDialogFragment injectBookmarkDialogFragment(BookmarkDialogFragment instance) {
			BookmarkDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
			BookmarkDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
			BookmarkDialogFragment_MembersInjector.inject_collectionEmptyStateFragmentHelper(instance, collectionEmptyStateFragmentHelperProvider.get());
			BookmarkDialogFragment_MembersInjector.injectSet_presenter(instance, bookmarkPresenterProvider.get());
			BookmarkDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			return instance;
		}

		private CreateBookmarkDialogFragment injectCreateBookmarkDialogFragment(CreateBookmarkDialogFragment instance) {
			CreateBookmarkDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			CreateBookmarkDialogFragment_MembersInjector.injectSet_presenter(instance, createBookmarkPresenterProvider.get());
			return instance;
		}

		/**
		 * The view model factory goes in before the API presenter. This dialog takes no plain
		 * fields.
		 */
		private ApplyPostBookmarkDialogFragment injectApplyPostBookmarkDialogFragment(ApplyPostBookmarkDialogFragment instance) {
			ApplyPostBookmarkDialogFragment_MembersInjector.injectSet_factory(instance, applyPostBookmarkViewModelFactory());
			ApplyPostBookmarkDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
			return instance;
		}
	}
}
