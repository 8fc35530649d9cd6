/*
 * Binds the meeting post item: a root ConstraintLayout with an avatar, chips, a comment area, a
 * guideline, a meeting section and a name row. bind finds six children by id in a fixed order. The
 * four included layouts, avatar_layout, comment_layout, meet_layout and name_layout, are each
 * wrapped by their own binding's bind as soon as they are found. The object is constructed only
 * when every lookup succeeds; otherwise bind throws a NullPointerException naming the first
 * missing id.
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

/**
 * A view binding class for the layout file {@code item_post_meet.xml}.
 */
public final class ItemPostMeetBinding implements ViewBinding {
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

  /**
   * A nested binding for the included meeting section, created from the child found under
   * R.id.meet_layout.
   */
  @NonNull
  public final ItemChunkMeetBinding meetLayout;

  @NonNull
  public final NameLayoutExclBinding nameLayout;

  /**
   * Refers to the same object as rootView. It is obtained by casting the root, not by a search.
   */
  @NonNull
  public final ConstraintLayout postLayout;

  /**
   * Private, so instances are built only by bind with already-resolved children.
   */
  private ItemPostMeetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarConversationSmallBinding avatarLayout, @NonNull ChipsView chips,
      @NonNull CommentLayoutBinding commentLayout, @NonNull Guideline guideline,
      @NonNull ItemChunkMeetBinding meetLayout, @NonNull NameLayoutExclBinding nameLayout,
      @NonNull ConstraintLayout postLayout) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.chips = chips;
    this.commentLayout = commentLayout;
    this.guideline = guideline;
    this.meetLayout = meetLayout;
    this.nameLayout = nameLayout;
    this.postLayout = postLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostMeetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the meeting item's root rather than the parent. The
    // manual addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_post_meet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostMeetBinding bind(@NonNull View rootView) {
    int id;
    // Searches run one at a time, and id is updated before each, so a break leaves id set to the
    // first view that could not be found.
    missingId: {
      id = R.id.avatar_layout;
      View avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }
      // The raw child is turned into its nested binding immediately, and only that binding reaches
      // the constructor.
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

      id = R.id.meet_layout;
      View meetLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetLayout == null) {
        break missingId;
      }
      // This wrapping happens only after guideline and every earlier view were found, because any
      // earlier break skips it.
      ItemChunkMeetBinding binding_meetLayout = ItemChunkMeetBinding.bind(meetLayout);

      id = R.id.name_layout;
      View nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      NameLayoutExclBinding binding_nameLayout = NameLayoutExclBinding.bind(nameLayout);

      // This cast, like the one in the return, requires the root to be a ConstraintLayout.
      ConstraintLayout postLayout = (ConstraintLayout) rootView;

      return new ItemPostMeetBinding((ConstraintLayout) rootView, binding_avatarLayout, chips,
          binding_commentLayout, guideline, binding_meetLayout, binding_nameLayout, postLayout);
    }
    // Reached only by break. For example, with avatar_layout, chips, comment_layout and guideline
    // found but meet_layout missing, id is R.id.meet_layout and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
