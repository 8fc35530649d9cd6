/*
 * Binds the multimedia post item: a root ConstraintLayout with an attachment FrameLayout and
 * RecyclerView, an avatar, chips, a comment area, a guideline, a multimedia section and a name
 * row. bind resolves eight children by id in a fixed order. Four of them, avatar_layout,
 * comment_layout, multimedia_layout and name_layout, are included layouts, each handed to its own
 * binding's bind right after it is found and stored as a nested binding. The first lookup that
 * returns null ends bind with a NullPointerException naming that id, so a returned binding always
 * has every field filled.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.ChipsView;

/**
 * A view binding class for the layout file {@code item_post_multimedia.xml}.
 */
public final class ItemPostMultimediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout looked up under R.id.attachment_layout, separate from the RecyclerView below,
   * which has its own id.
   */
  @NonNull
  public final FrameLayout attachmentLayout;

  @NonNull
  public final RecyclerView attachmentRecyclerView;

  @NonNull
  public final AvatarConversationSmallBinding avatarLayout;

  @NonNull
  public final ChipsView chips;

  @NonNull
  public final CommentLayoutBinding commentLayout;

  @NonNull
  public final Guideline guideline;

  /**
   * A nested binding for the included multimedia section, built from the child under
   * R.id.multimedia_layout.
   */
  @NonNull
  public final ItemChunkMultimediaBinding multimediaLayout;

  @NonNull
  public final NameLayoutExclBinding nameLayout;

  /**
   * The same object as rootView, obtained by a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout postLayout;

  /**
   * Private, so instances come only from bind after all eight searches have succeeded.
   */
  private ItemPostMultimediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout attachmentLayout, @NonNull RecyclerView attachmentRecyclerView,
      @NonNull AvatarConversationSmallBinding avatarLayout, @NonNull ChipsView chips,
      @NonNull CommentLayoutBinding commentLayout, @NonNull Guideline guideline,
      @NonNull ItemChunkMultimediaBinding multimediaLayout,
      @NonNull NameLayoutExclBinding nameLayout, @NonNull ConstraintLayout postLayout) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.attachmentRecyclerView = attachmentRecyclerView;
    this.avatarLayout = avatarLayout;
    this.chips = chips;
    this.commentLayout = commentLayout;
    this.guideline = guideline;
    this.multimediaLayout = multimediaLayout;
    this.nameLayout = nameLayout;
    this.postLayout = postLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostMultimediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostMultimediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the multimedia item's root instead of the
    // parent. Attaching through addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_post_multimedia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostMultimediaBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out leaves it on the failing id, and later views
    // are not examined.
    missingId: {
      id = R.id.attachment_layout;
      FrameLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.attachment_recycler_view;
      // Searched only after attachment_layout was found. If both are missing, attachment_layout is
      // the one reported.
      RecyclerView attachmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      View avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }
      // The constructor takes this nested binding, not the raw avatar view.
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

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.multimedia_layout;
      View multimediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (multimediaLayout == null) {
        break missingId;
      }
      // Only the multimedia section's binding is kept; its inner views are reached through it.
      ItemChunkMultimediaBinding binding_multimediaLayout = ItemChunkMultimediaBinding.bind(multimediaLayout);

      id = R.id.name_layout;
      View nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      NameLayoutExclBinding binding_nameLayout = NameLayoutExclBinding.bind(nameLayout);

      // The cast needs the root to be a ConstraintLayout, or ClassCastException is thrown before
      // any binding exists.
      ConstraintLayout postLayout = (ConstraintLayout) rootView;

      return new ItemPostMultimediaBinding((ConstraintLayout) rootView, attachmentLayout,
          attachmentRecyclerView, binding_avatarLayout, chips, binding_commentLayout, guideline,
          binding_multimediaLayout, binding_nameLayout, postLayout);
    }
    // Only a break reaches this point. For example, with the first six views found and
    // multimedia_layout missing, id is R.id.multimedia_layout and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
