/*
 * Holds typed references to the views of the fragment_reaction layout. The inflate methods build
 * the view tree from that layout and pass its root to bind. bind finds each required child by ID
 * and hands them all to the private constructor. The object only stores references to views owned
 * by that tree and keeps no other state. A caller can also call bind directly on a root inflated
 * elsewhere, but that root must be a ConstraintLayout that contains every listed ID.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

/**
 * Every public field is final and set once in the constructor, so a different view tree needs a
 * new binding.
 */
public final class FragmentReactionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * The RadioGroup is bound on its own, and emoji1 through emoji7 and emojiRecent are each looked
   * up by their own ID rather than through the group.
   */
  @NonNull
  public final RadioGroup emoji;

  @NonNull
  public final RadioButton emoji1;

  @NonNull
  public final RadioButton emoji2;

  @NonNull
  public final RadioButton emoji3;

  @NonNull
  public final RadioButton emoji4;

  @NonNull
  public final RadioButton emoji5;

  @NonNull
  public final RadioButton emoji6;

  @NonNull
  public final RadioButton emoji7;

  @NonNull
  public final RadioButton emojiRecent;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final HorizontalScrollView scrollViewEmojiGroup;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, after every argument has been found.
   */
  private FragmentReactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider dividerToolbar, @NonNull RadioGroup emoji,
      @NonNull RadioButton emoji1, @NonNull RadioButton emoji2, @NonNull RadioButton emoji3,
      @NonNull RadioButton emoji4, @NonNull RadioButton emoji5, @NonNull RadioButton emoji6,
      @NonNull RadioButton emoji7, @NonNull RadioButton emojiRecent, @NonNull GridView gridView,
      @NonNull HorizontalScrollView scrollViewEmojiGroup, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.dividerToolbar = dividerToolbar;
    this.emoji = emoji;
    this.emoji1 = emoji1;
    this.emoji2 = emoji2;
    this.emoji3 = emoji3;
    this.emoji4 = emoji4;
    this.emoji5 = emoji5;
    this.emoji6 = emoji6;
    this.emoji7 = emoji7;
    this.emojiRecent = emojiRecent;
    this.gridView = gridView;
    this.scrollViewEmojiGroup = scrollViewEmojiGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container, and the caller must
    // add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's own root and not
    // parent, which is what bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_reaction, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReactionBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // which skips the return and reaches the throw. Because the order is fixed, only the first
    // missing view in this order is reported when several are absent.
    missingId: {
      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.emoji;
      RadioGroup emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.emoji1;
      RadioButton emoji1 = ViewBindings.findChildViewById(rootView, id);
      if (emoji1 == null) {
        break missingId;
      }

      id = R.id.emoji2;
      RadioButton emoji2 = ViewBindings.findChildViewById(rootView, id);
      if (emoji2 == null) {
        break missingId;
      }

      id = R.id.emoji3;
      RadioButton emoji3 = ViewBindings.findChildViewById(rootView, id);
      if (emoji3 == null) {
        break missingId;
      }

      id = R.id.emoji4;
      RadioButton emoji4 = ViewBindings.findChildViewById(rootView, id);
      if (emoji4 == null) {
        break missingId;
      }

      id = R.id.emoji5;
      RadioButton emoji5 = ViewBindings.findChildViewById(rootView, id);
      if (emoji5 == null) {
        break missingId;
      }

      id = R.id.emoji6;
      RadioButton emoji6 = ViewBindings.findChildViewById(rootView, id);
      if (emoji6 == null) {
        break missingId;
      }

      id = R.id.emoji7;
      RadioButton emoji7 = ViewBindings.findChildViewById(rootView, id);
      if (emoji7 == null) {
        break missingId;
      }

      id = R.id.emoji_recent;
      RadioButton emojiRecent = ViewBindings.findChildViewById(rootView, id);
      if (emojiRecent == null) {
        break missingId;
      }

      id = R.id.grid_view;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.scroll_view_emoji_group;
      HorizontalScrollView scrollViewEmojiGroup = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewEmojiGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new FragmentReactionBinding((ConstraintLayout) rootView, dividerToolbar, emoji, emoji1,
          emoji2, emoji3, emoji4, emoji5, emoji6, emoji7, emojiRecent, gridView,
          scrollViewEmojiGroup, toolbar);
    }
    // Only reached through a break, so id is the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource rather than the raw number, for example
    // "com.zalvono.dschat:id/grid_view".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
