/*
 * Binds the general post item layout: a root ConstraintLayout with an attachment FrameLayout and
 * RecyclerView, an avatar, chips, a comment area, a guideline, a message body and a name row. bind
 * resolves eight children by id in a fixed order. Four of them, avatar_layout, comment_layout,
 * message_layout and name_layout, are included layouts that are passed to their own binding's bind
 * right after they are found, so the fields hold nested bindings for them. Any failed lookup stops
 * the sequence and throws a NullPointerException naming that id, so a returned ItemPostBinding has
 * every field set.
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
 * A view binding class for the layout file {@code item_post.xml}.
 */
public final class ItemPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout found under R.id.attachment_layout, separate from the RecyclerView below, which
   * has its own id.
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
   * A nested binding for the included message layout, built from the child found under
   * R.id.message_layout.
   */
  @NonNull
  public final ItemChunkMessageBinding messageLayout;

  @NonNull
  public final NameLayoutExclBinding nameLayout;

  /**
   * The same object as rootView. bind casts the root rather than searching for a child with this
   * name.
   */
  @NonNull
  public final ConstraintLayout postLayout;

  /**
   * Private, so only bind creates instances, and only after all eight lookups have succeeded.
   */
  private ItemPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout attachmentLayout, @NonNull RecyclerView attachmentRecyclerView,
      @NonNull AvatarConversationSmallBinding avatarLayout, @NonNull ChipsView chips,
      @NonNull CommentLayoutBinding commentLayout, @NonNull Guideline guideline,
      @NonNull ItemChunkMessageBinding messageLayout, @NonNull NameLayoutExclBinding nameLayout,
      @NonNull ConstraintLayout postLayout) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.attachmentRecyclerView = attachmentRecyclerView;
    this.avatarLayout = avatarLayout;
    this.chips = chips;
    this.commentLayout = commentLayout;
    this.guideline = guideline;
    this.messageLayout = messageLayout;
    this.nameLayout = nameLayout;
    this.postLayout = postLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the post root rather than the parent. The
    // optional addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the current search, so leaving the block with break reports the
    // first child that was not found, and later children are never searched.
    missingId: {
      id = R.id.attachment_layout;
      FrameLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.attachment_recycler_view;
      // This lookup runs only after attachment_layout was found. If both views are missing, the
      // error names attachment_layout.
      RecyclerView attachmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      View avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }
      // Converting the raw view here means the constructor receives the nested binding, not the
      // View.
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

      id = R.id.message_layout;
      View messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }
      // The message area is stored as an ItemChunkMessageBinding, so callers reach its contents
      // through that nested binding.
      ItemChunkMessageBinding binding_messageLayout = ItemChunkMessageBinding.bind(messageLayout);

      id = R.id.name_layout;
      View nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      NameLayoutExclBinding binding_nameLayout = NameLayoutExclBinding.bind(nameLayout);

      // The cast throws ClassCastException if the root is not a ConstraintLayout, before any
      // binding is created.
      ConstraintLayout postLayout = (ConstraintLayout) rootView;

      return new ItemPostBinding((ConstraintLayout) rootView, attachmentLayout,
          attachmentRecyclerView, binding_avatarLayout, chips, binding_commentLayout, guideline,
          binding_messageLayout, binding_nameLayout, postLayout);
    }
    // Only a break reaches here. For example, if the first six views were found and message_layout
    // was not, id is R.id.message_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
