/*
 * Binds the five required views of the item_channel_vote_choice layout: three TextViews, a
 * ProgressBar and a ChatImageFilterView under a ConstraintLayout root. inflate creates the layout
 * and delegates to bind. bind looks each id up in turn and constructs the binding only when all
 * are present; otherwise it throws, naming the first missing id.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.ChatImageFilterView;

public final class ItemChannelVoteChoiceBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same view that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final ProgressBar progress;

  /**
   * ChatImageFilterView is an app widget class; bind only checks that a view with id rank_avatar
   * exists and assigns it as that type.
   */
  @NonNull
  public final ChatImageFilterView rankAvatar;

  @NonNull
  public final TextView rankInitial;

  private ItemChannelVoteChoiceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull TextView number, @NonNull ProgressBar progress,
      @NonNull ChatImageFilterView rankAvatar, @NonNull TextView rankInitial) {
    this.rootView = rootView;
    this.name = name;
    this.number = number;
    this.progress = progress;
    this.rankAvatar = rankAvatar;
    this.rankInitial = rankInitial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelVoteChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelVoteChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root, then attaches manually below
    // when asked.
    View root = inflater.inflate(R.layout.item_channel_vote_choice, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelVoteChoiceBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Lookups run name, number, progress, rank_avatar, rank_initial; if both number and progress
    // are missing, the exception names number.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rank_avatar;
      ChatImageFilterView rankAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rankAvatar == null) {
        break missingId;
      }

      id = R.id.rank_initial;
      TextView rankInitial = ViewBindings.findChildViewById(rootView, id);
      if (rankInitial == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after all
      // five lookups succeed.
      return new ItemChannelVoteChoiceBinding((ConstraintLayout) rootView, name, number, progress,
          rankAvatar, rankInitial);
    }
    // Converts the failing numeric id to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
