/*
 * Binds the fragment_add_channel_action_bottom_sheet layout, whose ConstraintLayout root holds a
 * BottomSheetDragHandleView, an action Button, several text views and an avatar include wrapped in
 * AvatarConversationLargeBinding. inflate builds the tree, optionally attaches it and passes it to
 * bind. bind resolves seven IDs in turn and constructs the instance only after all of them are
 * found. A missing ID ends the lookup at once with a NullPointerException that names it, so the
 * public fields are all non-null once an instance exists.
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

public final class FragmentAddChannelActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * Holds the avatar include as a nested binding rather than the raw View found under
   * R.id.layout_avatar.
   */
  @NonNull
  public final AvatarConversationLargeBinding layoutAvatar;

  @NonNull
  public final TextView memberCreated;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView teamName;

  private FragmentAddChannelActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionBtn, @NonNull TextView description,
      @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull AvatarConversationLargeBinding layoutAvatar, @NonNull TextView memberCreated,
      @NonNull TextView name, @NonNull TextView teamName) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.description = description;
    this.dragHandle = dragHandle;
    this.layoutAvatar = layoutAvatar;
    this.memberCreated = memberCreated;
    this.name = name;
    this.teamName = teamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddChannelActionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddChannelActionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is fixed to false, and attachment is decided by
    // attachToParent through addView. That call throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_add_channel_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddChannelActionBottomSheetBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block, so no later ID is searched once one is missing.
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
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Wrapped right after its null check; the nested bind gets the found view as its root, not
      // rootView.
      AvatarConversationLargeBinding binding_layoutAvatar = AvatarConversationLargeBinding.bind(layoutAvatar);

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

      id = R.id.team_name;
      TextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is reached only after all seven lookups pass; another root
      // type throws ClassCastException.
      return new FragmentAddChannelActionBottomSheetBinding((ConstraintLayout) rootView, actionBtn,
          description, dragHandle, binding_layoutAvatar, memberCreated, name, teamName);
    }
    // Example: action_btn, description and drag_handle are found but layout_avatar is absent. id
    // stays R.id.layout_avatar, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
