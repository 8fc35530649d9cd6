/*
 * Binds the add-team action bottom sheet: a ConstraintLayout holding a drag handle, an action
 * button, four text views and an included avatar layout. inflate builds the tree and calls bind,
 * which looks up each child by ID in alphabetical order and throws a NullPointerException naming
 * the first absent one. The included layout is not kept as a raw View. bind wraps it in its own
 * AvatarTeamLargeBinding, so callers reach the avatar's views through layoutAvatar.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.zalvono.dschat.R;

public final class FragmentAddTeamActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * Typed as a nested binding rather than a view; its root is the view found under layout_avatar.
   */
  @NonNull
  public final AvatarTeamLargeBinding layoutAvatar;

  @NonNull
  public final TextView memberCreated;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView type;

  private FragmentAddTeamActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionBtn, @NonNull TextView description,
      @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull AvatarTeamLargeBinding layoutAvatar, @NonNull TextView memberCreated,
      @NonNull TextView name, @NonNull TextView type) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.description = description;
    this.dragHandle = dragHandle;
    this.layoutAvatar = layoutAvatar;
    this.memberCreated = memberCreated;
    this.name = name;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddTeamActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddTeamActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the sheet's own root, which bind expects; parent,
    // when given, only shapes its LayoutParams here.
    View root = inflater.inflate(R.layout.fragment_add_team_action_bottom_sheet, parent, false);
    // With attachToParent true, parent must be non-null or this addView call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddTeamActionBottomSheetBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.action_btn;
      Button actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      // Looked up as a plain View because only its presence is checked here; its inner views are
      // resolved by the next call.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested layout is bound even when a later view
      // such as type turns out to be missing and the whole call throws.
      AvatarTeamLargeBinding binding_layoutAvatar = AvatarTeamLargeBinding.bind(layoutAvatar);

      id = R.id.member_created;
      TextView memberCreated = ViewBindings.findChildViewById(rootView, id);
      if (memberCreated == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens last, after all seven children have resolved.
      return new FragmentAddTeamActionBottomSheetBinding((ConstraintLayout) rootView, actionBtn,
          description, dragHandle, binding_layoutAvatar, memberCreated, name, type);
    }
    // For example, if name and type are both absent, the lookups stop at name and the message
    // reports name's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
