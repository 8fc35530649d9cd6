/*
 * Supplies ChatLinkHelper, whose only dependency is a UrlTrailingTrimmer. The factory stores the
 * trimmer's provider and reads it in get() each time it builds a new helper, so the trimmer is
 * resolved then rather than when the factory is created.
 */
package com.zalvono.dschat.util.helper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatLinkHelper_Factory implements Factory<ChatLinkHelper> {
  private final Provider<UrlTrailingTrimmer> _urlTrailingTrimmerProvider;

  private ChatLinkHelper_Factory(Provider<UrlTrailingTrimmer> _urlTrailingTrimmerProvider) {
    this._urlTrailingTrimmerProvider = _urlTrailingTrimmerProvider;
  }

  @Override
  public ChatLinkHelper get() {
    return newInstance(_urlTrailingTrimmerProvider.get());
  }

  public static ChatLinkHelper_Factory create(
      Provider<UrlTrailingTrimmer> _urlTrailingTrimmerProvider) {
    return new ChatLinkHelper_Factory(_urlTrailingTrimmerProvider);
  }

  public static ChatLinkHelper newInstance(UrlTrailingTrimmer _urlTrailingTrimmer) {
    return new ChatLinkHelper(_urlTrailingTrimmer);
  }
}
