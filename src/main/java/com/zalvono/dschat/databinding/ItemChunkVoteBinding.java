/*
 * Binds a vote chunk row: a ConstraintLayout holding two MaterialDividers, an ImageView, a
 * RecyclerView and four TextViews, each exposed as a final field. Callers get an instance from
 * either inflate overload or from bind on an existing view. In every path bind must find all eight
 * children before the constructor runs. The children are checked one at a time in a fixed
 * sequence, and the first absent one stops the search and becomes the subject of a
 * NullPointerException. A partly bound holder is never returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class ItemChunkVoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider dividerRecyclerView;

  @NonNull
  public final MaterialDivider dividerVoteInfo;

  @NonNull
  public final ImageView more;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView vote;

  @NonNull
  public final TextView voteInfo;

  @NonNull
  public final TextView voteIsDeleted;

  @NonNull
  public final TextView voteTitle;

  /**
   * Private, so every instance comes through bind, which passes only non-null children found under
   * the same root.
   */
  private ItemChunkVoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider dividerRecyclerView, @NonNull MaterialDivider dividerVoteInfo,
      @NonNull ImageView more, @NonNull RecyclerView recyclerView, @NonNull TextView vote,
      @NonNull TextView voteInfo, @NonNull TextView voteIsDeleted, @NonNull TextView voteTitle) {
    this.rootView = rootView;
    this.dividerRecyclerView = dividerRecyclerView;
    this.dividerVoteInfo = dividerVoteInfo;
    this.more = more;
    this.recyclerView = recyclerView;
    this.vote = vote;
    this.voteInfo = voteInfo;
    this.voteIsDeleted = voteIsDeleted;
    this.voteTitle = voteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChunkVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag yield a detached row whose root layout parameters from XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChunkVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the optional addView afterwards does, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chunk_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChunkVoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Lookups run in the order divider_recycler_view, divider_vote_info, more, recycler_view,
    // vote, vote_info, vote_is_deleted, vote_title. If both more and vote_title are missing, the
    // exception names more, because the block is left at the third check and the later IDs are
    // never examined.
    missingId: {
      id = R.id.divider_recycler_view;
      MaterialDivider dividerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerRecyclerView == null) {
        break missingId;
      }

      id = R.id.divider_vote_info;
      MaterialDivider dividerVoteInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerVoteInfo == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vote;
      TextView vote = ViewBindings.findChildViewById(rootView, id);
      if (vote == null) {
        break missingId;
      }

      id = R.id.vote_info;
      TextView voteInfo = ViewBindings.findChildViewById(rootView, id);
      if (voteInfo == null) {
        break missingId;
      }

      id = R.id.vote_is_deleted;
      TextView voteIsDeleted = ViewBindings.findChildViewById(rootView, id);
      if (voteIsDeleted == null) {
        break missingId;
      }

      id = R.id.vote_title;
      TextView voteTitle = ViewBindings.findChildViewById(rootView, id);
      if (voteTitle == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a wrong root type surfaces as
      // ClassCastException only when every child is present.
      return new ItemChunkVoteBinding((ConstraintLayout) rootView, dividerRecyclerView,
          dividerVoteInfo, more, recyclerView, vote, voteInfo, voteIsDeleted, voteTitle);
    }
    // id was last set to the failing lookup, so the message names exactly the child that stopped
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
