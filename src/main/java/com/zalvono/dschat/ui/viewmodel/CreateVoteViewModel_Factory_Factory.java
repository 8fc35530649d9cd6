/*
 * Builds CreateVoteViewModel.Factory objects from four Dagger providers: an arguments Bundle, the
 * mention helper, the post entry and a SpannableParser. The private constructor only stores the
 * providers handed to create. get resolves them left to right and passes the values to
 * newInstance, which calls the nested Factory's constructor with the same ordering. Every get call
 * returns a new nested Factory.
 */
package com.zalvono.dschat.ui.viewmodel;

import android.os.Bundle;

import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class CreateVoteViewModel_Factory_Factory implements Factory<CreateVoteViewModel.Factory> {
  /**
   * As with the other dependencies, the Bundle is read from its provider on each get call rather
   * than fixed when the factory is created.
   */
  private final Provider<Bundle> _argumentsProvider;

  private final Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider;

  private final Provider<PostEntry> _postEntryProvider;

  private final Provider<SpannableParser> _spannableParserProvider;

  private CreateVoteViewModel_Factory_Factory(Provider<Bundle> _argumentsProvider,
      Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider,
      Provider<PostEntry> _postEntryProvider,
      Provider<SpannableParser> _spannableParserProvider) {
    this._argumentsProvider = _argumentsProvider;
    this._userMentionViewModelHelperProvider = _userMentionViewModelHelperProvider;
    this._postEntryProvider = _postEntryProvider;
    this._spannableParserProvider = _spannableParserProvider;
  }

  @Override
  public CreateVoteViewModel.Factory get() {
    // If a provider throws, those after it are not queried and no factory is returned; the Bundle
    // provider is always the first one read.
    return newInstance(_argumentsProvider.get(), _userMentionViewModelHelperProvider.get(), _postEntryProvider.get(), _spannableParserProvider.get());
  }

  public static CreateVoteViewModel_Factory_Factory create(Provider<Bundle> _argumentsProvider, Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider, Provider<PostEntry> _postEntryProvider, Provider<SpannableParser> _spannableParserProvider) {
    return new CreateVoteViewModel_Factory_Factory(_argumentsProvider, _userMentionViewModelHelperProvider, _postEntryProvider, _spannableParserProvider);
  }

  public static CreateVoteViewModel.Factory newInstance(Bundle _arguments, UserMentionViewModelHelper _userMentionViewModelHelper, PostEntry _postEntry, SpannableParser _spannableParser) {
    return new CreateVoteViewModel.Factory(_arguments, _userMentionViewModelHelper, _postEntry, _spannableParser);
  }
}
