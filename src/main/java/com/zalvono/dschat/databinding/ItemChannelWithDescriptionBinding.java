/*
 * Binds the item_channel_with_description layout: two TextViews plus an avatar sub-layout wrapped
 * in AvatarConversationSmallBinding, under a ConstraintLayout root. inflate creates the layout and
 * calls bind. bind resolves each id in order and either constructs the binding or throws, naming
 * the first id it did not find.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemChannelWithDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Nested binding rather than a View; the sub-layout's own views are reached through it.
   */
  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final TextView name;

  private ItemChannelWithDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull AvatarConversationSmallBinding layoutAvatar,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.description = description;
    this.layoutAvatar = layoutAvatar;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelWithDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelWithDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams; attachment happens separately
    // below.
    View root = inflater.inflate(R.layout.item_channel_with_description, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelWithDescriptionBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      // Taken as a plain View because AvatarConversationSmallBinding.bind, not this method,
      // resolves the views inside it.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never sees null.
      AvatarConversationSmallBinding binding_layoutAvatar = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Executed only if all three ids were found; the root cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new ItemChannelWithDescriptionBinding((ConstraintLayout) rootView, description,
          binding_layoutAvatar, name);
    }
    // Builds a readable resource name for the id that stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
