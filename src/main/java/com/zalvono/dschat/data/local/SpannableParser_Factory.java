/*
 * Builds SpannableParser instances for Dagger's object graph from six dependency providers. The
 * graph gets a factory through create, which only stores the providers. Each get call then asks
 * every provider for a value and passes the six values to newInstance, which runs the
 * SpannableParser constructor. Whether a dependency is new or shared depends on each provider,
 * since this factory keeps no parser of its own.
 */
package com.zalvono.dschat.data.local;

import android.content.Context;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.account.repository.EmojiRepository;
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper;
import com.zalvono.dschat.util.helper.ChatLinkHelper;
import com.zalvono.dschat.util.helper.ChatPhoneNumberHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SpannableParser_Factory implements Factory<SpannableParser> {
  /**
   * The six provider fields are set once in the constructor and read only in get. Each one
   * supplies the argument in the matching position of newInstance.
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<ChatPhoneNumberHelper> _phoneNumberHelperProvider;

  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<EmojiRepository> _emojiRepositoryProvider;

  private final Provider<PostJumpChannelHelper> _postJumpChannelHelperProvider;

  private final Provider<ChatLinkHelper> _chatLinkHelperProvider;

  /**
   * Private, so instances come only from create.
   */
  private SpannableParser_Factory(Provider<Context> _appContextProvider,
      Provider<ChatPhoneNumberHelper> _phoneNumberHelperProvider,
      Provider<UserEntry> _userEntryProvider, Provider<EmojiRepository> _emojiRepositoryProvider,
      Provider<PostJumpChannelHelper> _postJumpChannelHelperProvider,
      Provider<ChatLinkHelper> _chatLinkHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._phoneNumberHelperProvider = _phoneNumberHelperProvider;
    this._userEntryProvider = _userEntryProvider;
    this._emojiRepositoryProvider = _emojiRepositoryProvider;
    this._postJumpChannelHelperProvider = _postJumpChannelHelperProvider;
    this._chatLinkHelperProvider = _chatLinkHelperProvider;
  }

  @Override
  public SpannableParser get() {
    // Reads every provider on each call, in the order the SpannableParser constructor takes its
    // arguments, so each get builds a new parser.
    return newInstance(_appContextProvider.get(), _phoneNumberHelperProvider.get(), _userEntryProvider.get(), _emojiRepositoryProvider.get(), _postJumpChannelHelperProvider.get(), _chatLinkHelperProvider.get());
  }

  public static SpannableParser_Factory create(Provider<Context> _appContextProvider,
      Provider<ChatPhoneNumberHelper> _phoneNumberHelperProvider,
      Provider<UserEntry> _userEntryProvider, Provider<EmojiRepository> _emojiRepositoryProvider,
      Provider<PostJumpChannelHelper> _postJumpChannelHelperProvider,
      Provider<ChatLinkHelper> _chatLinkHelperProvider) {
    return new SpannableParser_Factory(_appContextProvider, _phoneNumberHelperProvider, _userEntryProvider, _emojiRepositoryProvider, _postJumpChannelHelperProvider, _chatLinkHelperProvider);
  }

  /**
   * Lets callers that already hold the six values build a parser without going through providers.
   */
  public static SpannableParser newInstance(Context _appContext,
      ChatPhoneNumberHelper _phoneNumberHelper, UserEntry _userEntry,
      EmojiRepository _emojiRepository, PostJumpChannelHelper _postJumpChannelHelper,
      ChatLinkHelper _chatLinkHelper) {
    return new SpannableParser(_appContext, _phoneNumberHelper, _userEntry, _emojiRepository, _postJumpChannelHelper, _chatLinkHelper);
  }
}
