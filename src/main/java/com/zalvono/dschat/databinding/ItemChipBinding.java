/*
 * Binds the four required views of the item_chip layout, three TextViews and a ConstraintLayout
 * Group, under a ConstraintLayout root. inflate builds the layout and calls bind. bind looks up
 * emoji, group_emoji, hashtag and number in that order and constructs the binding only if all
 * exist. Otherwise it throws, naming the first missing id.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemChipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emoji;

  /**
   * Group is a ConstraintLayout helper that applies visibility and elevation to the views it
   * references; it draws nothing itself.
   */
  @NonNull
  public final Group groupEmoji;

  @NonNull
  public final TextView hashtag;

  @NonNull
  public final TextView number;

  private ItemChipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emoji,
      @NonNull Group groupEmoji, @NonNull TextView hashtag, @NonNull TextView number) {
    this.rootView = rootView;
    this.emoji = emoji;
    this.groupEmoji = groupEmoji;
    this.hashtag = hashtag;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies LayoutParams; attachment happens separately below.
    View root = inflater.inflate(R.layout.item_chip, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // The id variable is set before each search so a break leaves it naming the missing view; with
    // both emoji and number absent, emoji is reported.
    missingId: {
      id = R.id.emoji;
      TextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.group_emoji;
      // A Group is a View subclass, so it is found by id like any other child.
      Group groupEmoji = ViewBindings.findChildViewById(rootView, id);
      if (groupEmoji == null) {
        break missingId;
      }

      id = R.id.hashtag;
      TextView hashtag = ViewBindings.findChildViewById(rootView, id);
      if (hashtag == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Reached only when all four ids resolve; the root cast throws ClassCastException for a
      // non-ConstraintLayout root.
      return new ItemChipBinding((ConstraintLayout) rootView, emoji, groupEmoji, hashtag, number);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
