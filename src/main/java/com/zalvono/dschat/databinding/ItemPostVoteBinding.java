/*
 * Binds the item_post_vote layout, keeping typed references to the root ConstraintLayout, a
 * ChipsView, a Guideline and a message TextView. It also keeps four included sub-layouts wrapped
 * as AvatarConversationSmallBinding, CommentLayoutBinding, NameLayoutExclBinding and
 * ItemChunkVoteBinding. Both inflate overloads pass the inflated tree to bind, which looks up each
 * child by ID in a fixed order, wraps the included ones through their own bind, and builds the
 * holder. The first child that is not found ends binding with a NullPointerException that names
 * its ID.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.ChipsView;

public final class ItemPostVoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarConversationSmallBinding avatarLayout;

  @NonNull
  public final ChipsView chips;

  @NonNull
  public final CommentLayoutBinding commentLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView message;

  @NonNull
  public final NameLayoutExclBinding nameLayout;

  /**
   * Shares its object with rootView, because bind obtains it by casting the root and not by
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout postLayout;

  /**
   * Wraps the included vote layout; its inner views are reached through this binding's own fields.
   */
  @NonNull
  public final ItemChunkVoteBinding voteLayout;

  private ItemPostVoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarConversationSmallBinding avatarLayout, @NonNull ChipsView chips,
      @NonNull CommentLayoutBinding commentLayout, @NonNull Guideline guideline,
      @NonNull TextView message, @NonNull NameLayoutExclBinding nameLayout,
      @NonNull ConstraintLayout postLayout, @NonNull ItemChunkVoteBinding voteLayout) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.chips = chips;
    this.commentLayout = commentLayout;
    this.guideline = guideline;
    this.message = message;
    this.nameLayout = nameLayout;
    this.postLayout = postLayout;
    this.voteLayout = voteLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching the view, and the parent, if given, still
    // shapes its layout parameters; attaching happens in the next step, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_post_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostVoteBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so when a check breaks out it names the first missing
    // child in the order avatar_layout, chips, comment_layout, guideline, message, name_layout,
    // vote_layout.
    missingId: {
      id = R.id.avatar_layout;
      View avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }
      // Wrapping happens only after the included view is known to exist, so the nested bind is
      // never given null from this method.
      AvatarConversationSmallBinding binding_avatarLayout = AvatarConversationSmallBinding.bind(avatarLayout);

      id = R.id.chips;
      // The generic return type makes the assignment cast to ChipsView; a view with this ID but of
      // another class throws ClassCastException, not the missing-view exception.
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

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name_layout;
      View nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      NameLayoutExclBinding binding_nameLayout = NameLayoutExclBinding.bind(nameLayout);

      // Taken straight from the root, so this step sets no id and cannot fail the missing check; a
      // root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout postLayout = (ConstraintLayout) rootView;

      id = R.id.vote_layout;
      View voteLayout = ViewBindings.findChildViewById(rootView, id);
      if (voteLayout == null) {
        break missingId;
      }
      // The last lookup; once it succeeds, every field passed to the constructor below is
      // non-null.
      ItemChunkVoteBinding binding_voteLayout = ItemChunkVoteBinding.bind(voteLayout);

      return new ItemPostVoteBinding((ConstraintLayout) rootView, binding_avatarLayout, chips,
          binding_commentLayout, guideline, message, binding_nameLayout, postLayout,
          binding_voteLayout);
    }
    // Runs only after a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
