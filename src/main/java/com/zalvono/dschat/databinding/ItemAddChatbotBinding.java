/*
 * Binds the item_add_chatbot layout: a ConstraintLayout root with add and enter buttons in a
 * FrameLayout, name and description text, and an included avatar layout. bind resolves the
 * children by ID in a fixed order. The avatar is found as a plain View and handed to
 * AvatarConversationSmallBinding.bind, so this class exposes a nested binding instead of the view.
 * A missing child ends in a NullPointerException that names its ID.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemAddChatbotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionAdd;

  @NonNull
  public final Button actionEnter;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout layoutAction;

  /**
   * Nested binding for the included avatar. It wraps the view found under layout_avatar, and the
   * avatar's own children are reached through it.
   */
  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final TextView name;

  private ItemAddChatbotBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionAdd,
      @NonNull Button actionEnter, @NonNull TextView description,
      @NonNull FrameLayout layoutAction, @NonNull AvatarConversationSmallBinding layoutAvatar,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.actionAdd = actionAdd;
    this.actionEnter = actionEnter;
    this.description = description;
    this.layoutAction = layoutAction;
    this.layoutAvatar = layoutAvatar;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddChatbotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddChatbotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_chatbot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddChatbotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_add;
      Button actionAdd = ViewBindings.findChildViewById(rootView, id);
      if (actionAdd == null) {
        break missingId;
      }

      id = R.id.action_enter;
      Button actionEnter = ViewBindings.findChildViewById(rootView, id);
      if (actionEnter == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.layout_action;
      FrameLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      // Typed only as View here; the nested binding created next supplies the typed access to its
      // contents.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Called only after the null check above, so it never gets null. It runs before name is
      // looked up.
      AvatarConversationSmallBinding binding_layoutAvatar = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a different root type raises
      // ClassCastException.
      return new ItemAddChatbotBinding((ConstraintLayout) rootView, actionAdd, actionEnter,
          description, layoutAction, binding_layoutAvatar, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
