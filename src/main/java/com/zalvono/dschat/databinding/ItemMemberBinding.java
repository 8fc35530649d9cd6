/*
 * Binds a member row from item_member, rooted in a CheckableConstraintLayout, exposing an avatar
 * sub-binding, name and role TextViews and a MaterialCheckBox. bind finds the avatar include and
 * wraps it with AvatarConversationSmallBinding.bind before looking up the remaining three views,
 * then builds the binding only if all are present. The first absent view becomes the exception
 * message.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.CheckableConstraintLayout;

public final class ItemMemberBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  /**
   * Typed as the avatar layout's own binding, so its views are reached through this field rather
   * than on the row directly.
   */
  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView role;

  @NonNull
  public final MaterialCheckBox selectBox;

  private ItemMemberBinding(@NonNull CheckableConstraintLayout rootView, @NonNull AvatarConversationSmallBinding layoutAvatar, @NonNull TextView name, @NonNull TextView role, @NonNull MaterialCheckBox selectBox) {
    this.rootView = rootView;
    this.layoutAvatar = layoutAvatar;
    this.name = name;
    this.role = role;
    this.selectBox = selectBox;
  }

  @Override
  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_avatar;
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, before name, role and selectBox are
      // checked, so it happens even if a later lookup breaks out.
      AvatarConversationSmallBinding binding_layoutAvatar = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.select_box;
      MaterialCheckBox selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      // The root must really be a CheckableConstraintLayout; any other root type fails this cast.
      return new ItemMemberBinding((CheckableConstraintLayout) rootView, binding_layoutAvatar, name, role, selectBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name, for example
    // com.zalvono.dschat:id/select_box when the checkbox is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
