/*
 * Binds item_autocomplete_user: two TextViews plus an included avatar sub-layout, all under a
 * ConstraintLayout root. bind looks up desc, then the layout_avatar view, which it wraps in an
 * AvatarConversationSmallBinding, then name. The nested binding is exposed as a field in place of
 * the raw view. ItemAutocompleteUserInChannelBinding reuses this bind on its own included copy of
 * the layout.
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

public final class ItemAutocompleteUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final TextView name;

  private ItemAutocompleteUserBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc,
      @NonNull AvatarConversationSmallBinding layoutAvatar, @NonNull TextView name) {
    this.rootView = rootView;
    this.desc = desc;
    this.layoutAvatar = layoutAvatar;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutocompleteUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutocompleteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_autocomplete_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutocompleteUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      // Fetched as a plain View because it is passed on to AvatarConversationSmallBinding.bind
      // rather than stored.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // This runs before name is looked up, so the avatar binding is built even when name later
      // turns out to be missing and the method throws.
      AvatarConversationSmallBinding binding_layoutAvatar = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; ItemAutocompleteUserInChannelBinding
      // relies on this when binding its included row.
      return new ItemAutocompleteUserBinding((ConstraintLayout) rootView, desc,
          binding_layoutAvatar, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
