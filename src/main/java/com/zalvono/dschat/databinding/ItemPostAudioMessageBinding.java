/*
 * Binds the audio-message post item: a root ConstraintLayout holding an avatar, a name row, a
 * comment area, chips, a URL list, a voice player and a start guideline. bind resolves seven
 * children by id in a fixed order. Three of them, avatar_layout, comment_layout and name_layout,
 * are included layouts, so each found view is handed to that layout's own bind and kept as a
 * nested binding instead of a plain View. The binding is built only after every lookup succeeds;
 * the first failure ends bind with a NullPointerException naming that id.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.ChipsView;
import com.zalvono.dschat.widget.UrlsView;
import com.zalvono.dschat.widget.VoicePlayerView;

/**
 * A view binding class for the layout file {@code item_post_audio_message.xml}.
 */
public final class ItemPostAudioMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the child view found under R.id.avatar_layout, not the View
   * itself.
   */
  @NonNull
  public final AvatarConversationSmallBinding avatarLayout;

  @NonNull
  public final ChipsView chips;

  @NonNull
  public final CommentLayoutBinding commentLayout;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final NameLayoutExclBinding nameLayout;

  /**
   * The same object as rootView, cast once more rather than looked up by id.
   */
  @NonNull
  public final ConstraintLayout postLayout;

  @NonNull
  public final UrlsView urls;

  @NonNull
  public final VoicePlayerView voicePlayerView;

  /**
   * Private, so every instance comes from bind after all the children have been resolved.
   */
  private ItemPostAudioMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarConversationSmallBinding avatarLayout, @NonNull ChipsView chips,
      @NonNull CommentLayoutBinding commentLayout, @NonNull Guideline guidelineStart,
      @NonNull NameLayoutExclBinding nameLayout, @NonNull ConstraintLayout postLayout,
      @NonNull UrlsView urls, @NonNull VoicePlayerView voicePlayerView) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.chips = chips;
    this.commentLayout = commentLayout;
    this.guidelineStart = guidelineStart;
    this.nameLayout = nameLayout;
    this.postLayout = postLayout;
    this.urls = urls;
    this.voicePlayerView = voicePlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostAudioMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostAudioMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the item's root for bind. A true attachToParent adds that root
    // by hand and so needs a non-null parent.
    View root = inflater.inflate(R.layout.item_post_audio_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostAudioMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves id on the first missing view, and
    // no later views are searched.
    missingId: {
      id = R.id.avatar_layout;
      View avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }
      // The raw child is converted straight away, and only this nested binding is passed to the
      // constructor.
      AvatarConversationSmallBinding binding_avatarLayout = AvatarConversationSmallBinding.bind(avatarLayout);

      id = R.id.chips;
      ChipsView chips = ViewBindings.findChildViewById(rootView, id);
      if (chips == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      View commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }
      CommentLayoutBinding binding_commentLayout = CommentLayoutBinding.bind(commentLayout);

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.name_layout;
      View nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      NameLayoutExclBinding binding_nameLayout = NameLayoutExclBinding.bind(nameLayout);

      // postLayout is simply the root cast to ConstraintLayout, which again requires the root to
      // be of that type.
      ConstraintLayout postLayout = (ConstraintLayout) rootView;

      id = R.id.urls;
      UrlsView urls = ViewBindings.findChildViewById(rootView, id);
      if (urls == null) {
        break missingId;
      }

      // The last lookup. Only when it succeeds does control reach the constructor call below.
      id = R.id.voice_player_view;
      VoicePlayerView voicePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayerView == null) {
        break missingId;
      }

      return new ItemPostAudioMessageBinding((ConstraintLayout) rootView, binding_avatarLayout,
          chips, binding_commentLayout, guidelineStart, binding_nameLayout, postLayout, urls,
          voicePlayerView);
    }
    // Reached only through a break. For example, if every view before urls was found but urls was
    // not, id is R.id.urls and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
