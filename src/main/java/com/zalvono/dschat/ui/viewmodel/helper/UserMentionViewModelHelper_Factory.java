/*
 * Supplies Dagger with UserMentionViewModelHelper objects, each built around the
 * UserMentionRepository that its one provider returns when get() runs.
 */
package com.zalvono.dschat.ui.viewmodel.helper;

import com.zalvono.dschat.data.account.repository.UserMentionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserMentionViewModelHelper_Factory implements Factory<UserMentionViewModelHelper> {
  private final Provider<UserMentionRepository> _userMentionRepositoryProvider;

  /**
   * Private; create() is the way in, and the provider is not called until get().
   */
  private UserMentionViewModelHelper_Factory(
      Provider<UserMentionRepository> _userMentionRepositoryProvider) {
    this._userMentionRepositoryProvider = _userMentionRepositoryProvider;
  }

  @Override
  public UserMentionViewModelHelper get() {
    // Nothing is cached: every call reads the provider again and constructs a new helper.
    return newInstance(_userMentionRepositoryProvider.get());
  }

  public static UserMentionViewModelHelper_Factory create(
      Provider<UserMentionRepository> _userMentionRepositoryProvider) {
    return new UserMentionViewModelHelper_Factory(_userMentionRepositoryProvider);
  }

  public static UserMentionViewModelHelper newInstance(
      UserMentionRepository _userMentionRepository) {
    return new UserMentionViewModelHelper(_userMentionRepository);
  }
}
