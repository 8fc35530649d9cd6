/*
 * Wraps the item_vote_user layout, a FrameLayout root that contains one included avatar block.
 * bind finds the include at layout_avatar and binds it through AvatarConversationTinyBinding.
 * Callers then reach the avatar's views through the layoutAvatar field.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemVoteUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarConversationTinyBinding layoutAvatar;

  private ItemVoteUserBinding(@NonNull FrameLayout rootView,
      @NonNull AvatarConversationTinyBinding layoutAvatar) {
    this.rootView = rootView;
    this.layoutAvatar = layoutAvatar;
  }

  /**
   * Returns FrameLayout, matching the root cast in bind; this layout's root is not a
   * ConstraintLayout, unlike the other bindings alongside it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoteUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vote_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoteUserBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.layout_avatar;
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Reached only when the include root exists; the nested binding then takes over all lookups
      // inside that subtree.
      AvatarConversationTinyBinding binding_layoutAvatar = AvatarConversationTinyBinding.bind(layoutAvatar);

      // A root of another type would throw ClassCastException at this cast rather than the
      // missing-view message.
      return new ItemVoteUserBinding((FrameLayout) rootView, binding_layoutAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
