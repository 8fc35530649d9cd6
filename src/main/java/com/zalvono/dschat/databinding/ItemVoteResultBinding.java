/*
 * Binds the item_vote_result layout, which pairs a NoChildInterceptRecyclerView with an included
 * vote-choice block. bind first finds the recycler view by id. It then finds the include's root
 * view and hands it to ItemChannelVoteChoiceBinding.bind, so lookups inside that block happen in
 * the nested binding. The returned holder exposes that nested binding as a field rather than the
 * raw included view.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.recyclerview.NoChildInterceptRecyclerView;

public final class ItemVoteResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoChildInterceptRecyclerView recyclerView;

  /**
   * Built from the view found at vote_choice_layout, so its own children are resolved relative to
   * that included subtree, not to this root.
   */
  @NonNull
  public final ItemChannelVoteChoiceBinding voteChoiceLayout;

  private ItemVoteResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoChildInterceptRecyclerView recyclerView,
      @NonNull ItemChannelVoteChoiceBinding voteChoiceLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.voteChoiceLayout = voteChoiceLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoteResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoteResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vote_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoteResultBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      NoChildInterceptRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vote_choice_layout;
      // Typed as a plain View because only the include's root is needed here; its inner views are
      // resolved by the nested bind call that follows.
      View voteChoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voteChoiceLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so the missing-id message produced by this method covers
      // the include root and nothing inside it.
      ItemChannelVoteChoiceBinding binding_voteChoiceLayout = ItemChannelVoteChoiceBinding.bind(voteChoiceLayout);

      return new ItemVoteResultBinding((ConstraintLayout) rootView, recyclerView,
          binding_voteChoiceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
