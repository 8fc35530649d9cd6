/*
 * Binds the item_post_sticker layout, keeping typed references to the root ConstraintLayout, a
 * ChipsView, a Guideline and four included sub-layouts, each wrapped in its own binding class
 * (AvatarConversationSmallBinding, CommentLayoutBinding, NameLayoutExclBinding,
 * ItemChunkStickerBinding). Both inflate overloads pass the new tree to bind. bind resolves each
 * child by ID in a fixed order, wraps included views through the matching class's bind, and builds
 * the holder. The first ID that is not found aborts with a NullPointerException that names it.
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

public final class ItemPostStickerBinding implements ViewBinding {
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
  public final NameLayoutExclBinding nameLayout;

  /**
   * The same object as rootView: bind assigns it by casting the root, so getRoot() and postLayout
   * return one view.
   */
  @NonNull
  public final ConstraintLayout postLayout;

  @NonNull
  public final ItemChunkStickerBinding stickerLayout;

  private ItemPostStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarConversationSmallBinding avatarLayout, @NonNull ChipsView chips,
      @NonNull CommentLayoutBinding commentLayout, @NonNull Guideline guideline,
      @NonNull NameLayoutExclBinding nameLayout, @NonNull ConstraintLayout postLayout,
      @NonNull ItemChunkStickerBinding stickerLayout) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.chips = chips;
    this.commentLayout = commentLayout;
    this.guideline = guideline;
    this.nameLayout = nameLayout;
    this.postLayout = postLayout;
    this.stickerLayout = stickerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies only layout parameters during inflation; attaching is done by
    // addView afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_post_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostStickerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so a break leaves id holding the first missing
    // one in the order avatar_layout, chips, comment_layout, guideline, name_layout,
    // sticker_layout.
    missingId: {
      id = R.id.avatar_layout;
      // Included layouts are found as plain View and wrapped afterwards; only this lookup is
      // null-checked here, and the wrapper's own bind handles the included layout's children.
      View avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }
      AvatarConversationSmallBinding binding_avatarLayout = AvatarConversationSmallBinding.bind(avatarLayout);

      id = R.id.chips;
      // findChildViewById is generic, so the result is cast to ChipsView on assignment; a view
      // with this ID but of another class throws ClassCastException instead of taking the
      // missing-ID path.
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

      id = R.id.name_layout;
      View nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      NameLayoutExclBinding binding_nameLayout = NameLayoutExclBinding.bind(nameLayout);

      // There is no lookup and no change to id here, because the root itself serves as the post
      // layout, so this step can never report a missing ID.
      ConstraintLayout postLayout = (ConstraintLayout) rootView;

      id = R.id.sticker_layout;
      View stickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickerLayout == null) {
        break missingId;
      }
      ItemChunkStickerBinding binding_stickerLayout = ItemChunkStickerBinding.bind(stickerLayout);

      return new ItemPostStickerBinding((ConstraintLayout) rootView, binding_avatarLayout, chips,
          binding_commentLayout, guideline, binding_nameLayout, postLayout, binding_stickerLayout);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
