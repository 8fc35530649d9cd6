/*
 * Binds the fragment_add_chatbot_bottom_sheet layout, a ConstraintLayout root with an action
 * Button, a drag handle, text views and an avatar include wrapped in
 * AvatarConversationLargeBinding. inflate creates the tree, adds it to a parent only on request
 * and passes it to bind. bind looks up the six IDs one after another and throws
 * NullPointerException naming the first that is absent, so callers get either a fully populated
 * binding or an exception.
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

public final class FragmentAddChatbotBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final TextView createdBy;

  @NonNull
  public final TextView description;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * Nested binding built from the view found under R.id.layout_avatar, not that view itself.
   */
  @NonNull
  public final AvatarConversationLargeBinding layoutAvatar;

  @NonNull
  public final TextView name;

  private FragmentAddChatbotBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionBtn, @NonNull TextView createdBy, @NonNull TextView description,
      @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull AvatarConversationLargeBinding layoutAvatar, @NonNull TextView name) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.createdBy = createdBy;
    this.description = description;
    this.dragHandle = dragHandle;
    this.layoutAvatar = layoutAvatar;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddChatbotBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and attachToParent false; the caller is responsible for adding
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddChatbotBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches because its flag is false; addView below does, and only when
    // attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_chatbot_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddChatbotBottomSheetBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    // Breaking from this block skips construction and reaches the throw with id set to the failed
    // lookup's ID.
    missingId: {
      id = R.id.action_btn;
      Button actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.created_by;
      TextView createdBy = ViewBindings.findChildViewById(rootView, id);
      if (createdBy == null) {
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
      // Created as soon as the avatar view is found, before name is looked up; if name is then
      // missing, this binding is discarded with the exception.
      AvatarConversationLargeBinding binding_layoutAvatar = AvatarConversationLargeBinding.bind(layoutAvatar);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all six views exist; the cast to ConstraintLayout throws
      // ClassCastException for any other root type.
      return new FragmentAddChatbotBottomSheetBinding((ConstraintLayout) rootView, actionBtn,
          createdBy, description, dragHandle, binding_layoutAvatar, name);
    }
    // Example: with action_btn present and created_by absent, id is R.id.created_by, and the
    // message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
