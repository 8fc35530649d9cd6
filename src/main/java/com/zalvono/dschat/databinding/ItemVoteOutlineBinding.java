/*
 * Binds the item_vote_outline layout, an icon beside a title and a description inside a
 * ConstraintLayout root. inflate creates the tree and defers to bind. bind looks up the
 * description, icon and title in that order and builds the holder only when all three exist;
 * otherwise it throws with the resource name of the first absent id. The fields are public and
 * final, set once by the private constructor.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemVoteOutlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView voteDescription;

  @NonNull
  public final ImageView voteIcon;

  @NonNull
  public final TextView voteTitle;

  private ItemVoteOutlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView voteDescription, @NonNull ImageView voteIcon, @NonNull TextView voteTitle) {
    this.rootView = rootView;
    this.voteDescription = voteDescription;
    this.voteIcon = voteIcon;
    this.voteTitle = voteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoteOutlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true with a null parent fails at addView, so callers that want the view attached must
   * supply the parent.
   */
  @NonNull
  public static ItemVoteOutlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vote_outline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoteOutlineBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Order matters only for the error message. With vote_icon and vote_title both missing, id
    // holds R.id.vote_icon when the break happens, so that name is reported.
    missingId: {
      id = R.id.vote_description;
      TextView voteDescription = ViewBindings.findChildViewById(rootView, id);
      if (voteDescription == null) {
        break missingId;
      }

      id = R.id.vote_icon;
      ImageView voteIcon = ViewBindings.findChildViewById(rootView, id);
      if (voteIcon == null) {
        break missingId;
      }

      id = R.id.vote_title;
      TextView voteTitle = ViewBindings.findChildViewById(rootView, id);
      if (voteTitle == null) {
        break missingId;
      }

      return new ItemVoteOutlineBinding((ConstraintLayout) rootView, voteDescription, voteIcon,
          voteTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
