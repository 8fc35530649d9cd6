/*
 * Provides a PostActionBottomSheetDialogFragment with its SpannableParser. create stores a
 * Provider, and injectMembers calls get once and assigns the result to the fragment's
 * _spannableParser field.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet;

import com.zalvono.dschat.data.local.SpannableParser;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PostActionBottomSheetDialogFragment_MembersInjector implements MembersInjector<PostActionBottomSheetDialogFragment> {
  private final Provider<SpannableParser> _spannableParserProvider;

  private PostActionBottomSheetDialogFragment_MembersInjector(
      Provider<SpannableParser> _spannableParserProvider) {
    this._spannableParserProvider = _spannableParserProvider;
  }

  public static MembersInjector<PostActionBottomSheetDialogFragment> create(
      Provider<SpannableParser> _spannableParserProvider) {
    return new PostActionBottomSheetDialogFragment_MembersInjector(_spannableParserProvider);
  }

  @Override
  public void injectMembers(PostActionBottomSheetDialogFragment instance) {
    instance._spannableParser = _spannableParserProvider.get();
  }

  /**
   * Sets _spannableParser to the given parser directly, so a caller that already holds a parser
   * can skip the Provider; a null argument is stored as is.
   */
  public static void inject_spannableParser(
      PostActionBottomSheetDialogFragment instance, SpannableParser _spannableParser) {
    instance._spannableParser = _spannableParser;
  }
}
