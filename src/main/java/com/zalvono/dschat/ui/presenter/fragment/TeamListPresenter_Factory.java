package com.zalvono.dschat.ui.presenter.fragment;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.util.comparator.AlphanumericComparator;
import com.zalvono.dschat.util.comparator.GraphemePartComparator;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelStarPartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelTimePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelUnreadPartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelTimePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemTeamNameGraphemePartHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TeamListPresenter_Factory implements Factory<TeamListPresenter> {
  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<GraphemePartComparator> _graphemePartComparatorProvider;

  private final Provider<TeamListItemTeamNameGraphemePartHelper> _teamListItemTeamNameGraphemePartHelperProvider;

  private final Provider<TeamListItemChannelNameGraphemePartHelper> _teamListItemChannelNameGraphemePartHelperProvider;

  private final Provider<TeamListItemCustomTabChannelNameGraphemePartHelper> _teamListItemCustomTabChannelNameGraphemePartHelperProvider;

  private final Provider<TeamListItemChannelTimePartHelper> _teamListItemChannelTimePartHelperProvider;

  private final Provider<TeamListItemCustomTabChannelTimePartHelper> _teamListItemCustomTabChannelTimePartHelperProvider;

  private final Provider<TeamListItemChannelUnreadPartHelper> _teamListItemChannelUnreadPartHelperProvider;

  private final Provider<TeamListItemChannelStarPartHelper> _teamListItemChannelStarPartHelperProvider;

  private final Provider<ChannelTabRepository> _channelTabRepositoryProvider;

  private final Provider<AlphanumericComparator> _alphanumericComparatorProvider;

  private TeamListPresenter_Factory(Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<GraphemePartComparator> _graphemePartComparatorProvider,
      Provider<TeamListItemTeamNameGraphemePartHelper> _teamListItemTeamNameGraphemePartHelperProvider,
      Provider<TeamListItemChannelNameGraphemePartHelper> _teamListItemChannelNameGraphemePartHelperProvider,
      Provider<TeamListItemCustomTabChannelNameGraphemePartHelper> _teamListItemCustomTabChannelNameGraphemePartHelperProvider,
      Provider<TeamListItemChannelTimePartHelper> _teamListItemChannelTimePartHelperProvider,
      Provider<TeamListItemCustomTabChannelTimePartHelper> _teamListItemCustomTabChannelTimePartHelperProvider,
      Provider<TeamListItemChannelUnreadPartHelper> _teamListItemChannelUnreadPartHelperProvider,
      Provider<TeamListItemChannelStarPartHelper> _teamListItemChannelStarPartHelperProvider,
      Provider<ChannelTabRepository> _channelTabRepositoryProvider,
      Provider<AlphanumericComparator> _alphanumericComparatorProvider) {
    this._lifecycleProvider = _lifecycleProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._graphemePartComparatorProvider = _graphemePartComparatorProvider;
    this._teamListItemTeamNameGraphemePartHelperProvider = _teamListItemTeamNameGraphemePartHelperProvider;
    this._teamListItemChannelNameGraphemePartHelperProvider = _teamListItemChannelNameGraphemePartHelperProvider;
    this._teamListItemCustomTabChannelNameGraphemePartHelperProvider = _teamListItemCustomTabChannelNameGraphemePartHelperProvider;
    this._teamListItemChannelTimePartHelperProvider = _teamListItemChannelTimePartHelperProvider;
    this._teamListItemCustomTabChannelTimePartHelperProvider = _teamListItemCustomTabChannelTimePartHelperProvider;
    this._teamListItemChannelUnreadPartHelperProvider = _teamListItemChannelUnreadPartHelperProvider;
    this._teamListItemChannelStarPartHelperProvider = _teamListItemChannelStarPartHelperProvider;
    this._channelTabRepositoryProvider = _channelTabRepositoryProvider;
    this._alphanumericComparatorProvider = _alphanumericComparatorProvider;
  }

  @Override
  public TeamListPresenter get() {
    return newInstance(_lifecycleProvider.get(), _accountManagerProvider.get(), _graphemePartComparatorProvider.get(), _teamListItemTeamNameGraphemePartHelperProvider.get(), _teamListItemChannelNameGraphemePartHelperProvider.get(), _teamListItemCustomTabChannelNameGraphemePartHelperProvider.get(), _teamListItemChannelTimePartHelperProvider.get(), _teamListItemCustomTabChannelTimePartHelperProvider.get(), _teamListItemChannelUnreadPartHelperProvider.get(), _teamListItemChannelStarPartHelperProvider.get(), _channelTabRepositoryProvider.get(), _alphanumericComparatorProvider.get());
  }

  public static TeamListPresenter_Factory create(Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<GraphemePartComparator> _graphemePartComparatorProvider,
      Provider<TeamListItemTeamNameGraphemePartHelper> _teamListItemTeamNameGraphemePartHelperProvider,
      Provider<TeamListItemChannelNameGraphemePartHelper> _teamListItemChannelNameGraphemePartHelperProvider,
      Provider<TeamListItemCustomTabChannelNameGraphemePartHelper> _teamListItemCustomTabChannelNameGraphemePartHelperProvider,
      Provider<TeamListItemChannelTimePartHelper> _teamListItemChannelTimePartHelperProvider,
      Provider<TeamListItemCustomTabChannelTimePartHelper> _teamListItemCustomTabChannelTimePartHelperProvider,
      Provider<TeamListItemChannelUnreadPartHelper> _teamListItemChannelUnreadPartHelperProvider,
      Provider<TeamListItemChannelStarPartHelper> _teamListItemChannelStarPartHelperProvider,
      Provider<ChannelTabRepository> _channelTabRepositoryProvider,
      Provider<AlphanumericComparator> _alphanumericComparatorProvider) {
    return new TeamListPresenter_Factory(_lifecycleProvider, _accountManagerProvider, _graphemePartComparatorProvider, _teamListItemTeamNameGraphemePartHelperProvider, _teamListItemChannelNameGraphemePartHelperProvider, _teamListItemCustomTabChannelNameGraphemePartHelperProvider, _teamListItemChannelTimePartHelperProvider, _teamListItemCustomTabChannelTimePartHelperProvider, _teamListItemChannelUnreadPartHelperProvider, _teamListItemChannelStarPartHelperProvider, _channelTabRepositoryProvider, _alphanumericComparatorProvider);
  }

  public static TeamListPresenter newInstance(FragmentLifecycle _lifecycle,
      AccountManager _accountManager, GraphemePartComparator _graphemePartComparator,
      TeamListItemTeamNameGraphemePartHelper _teamListItemTeamNameGraphemePartHelper,
      TeamListItemChannelNameGraphemePartHelper _teamListItemChannelNameGraphemePartHelper,
      TeamListItemCustomTabChannelNameGraphemePartHelper _teamListItemCustomTabChannelNameGraphemePartHelper,
      TeamListItemChannelTimePartHelper _teamListItemChannelTimePartHelper,
      TeamListItemCustomTabChannelTimePartHelper _teamListItemCustomTabChannelTimePartHelper,
      TeamListItemChannelUnreadPartHelper _teamListItemChannelUnreadPartHelper,
      TeamListItemChannelStarPartHelper _teamListItemChannelStarPartHelper,
      ChannelTabRepository _channelTabRepository, AlphanumericComparator _alphanumericComparator) {
    return new TeamListPresenter(_lifecycle, _accountManager, _graphemePartComparator, _teamListItemTeamNameGraphemePartHelper, _teamListItemChannelNameGraphemePartHelper, _teamListItemCustomTabChannelNameGraphemePartHelper, _teamListItemChannelTimePartHelper, _teamListItemCustomTabChannelTimePartHelper, _teamListItemChannelUnreadPartHelper, _teamListItemChannelStarPartHelper, _channelTabRepository, _alphanumericComparator);
  }
}
