/*
 * Produces ChannelNameHelper objects whose only dependency, a UserStatusHelper, is read from the
 * stored provider on each get call.
 */
package com.zalvono.dschat.ui.helper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChannelNameHelper_Factory implements Factory<ChannelNameHelper> {
  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  private ChannelNameHelper_Factory(Provider<UserStatusHelper> _userStatusHelperProvider) {
    this._userStatusHelperProvider = _userStatusHelperProvider;
  }

  @Override
  public ChannelNameHelper get() {
    // The provider is asked again on every call, so whether helpers share one UserStatusHelper
    // depends on its binding, not on this factory.
    return newInstance(_userStatusHelperProvider.get());
  }

  public static ChannelNameHelper_Factory create(
      Provider<UserStatusHelper> _userStatusHelperProvider) {
    return new ChannelNameHelper_Factory(_userStatusHelperProvider);
  }

  public static ChannelNameHelper newInstance(UserStatusHelper _userStatusHelper) {
    return new ChannelNameHelper(_userStatusHelper);
  }
}
