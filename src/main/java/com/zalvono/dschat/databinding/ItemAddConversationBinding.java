/*
 * Binds the item_add_conversation layout: a ConstraintLayout root with a MaterialRadioButton, name
 * and email text, and an included avatar. bind finds the four children by ID in order, wraps the
 * avatar view in AvatarConversationSmallBinding and builds the binding. If a child is missing, the
 * first ID not found is reported in a NullPointerException.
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

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zalvono.dschat.R;

public final class ItemAddConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialRadioButton checkRadioButton;

  @NonNull
  public final TextView email;

  /**
   * Uses the same nested binding type as the chatbot item, so both rows reach their avatar views
   * through AvatarConversationSmallBinding.
   */
  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final TextView name;

  private ItemAddConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton checkRadioButton, @NonNull TextView email,
      @NonNull AvatarConversationSmallBinding layoutAvatar, @NonNull TextView name) {
    this.rootView = rootView;
    this.checkRadioButton = checkRadioButton;
    this.email = email;
    this.layoutAvatar = layoutAvatar;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddConversationBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so the error path after the block names whichever child
    // was missing first. For example, it names email if the radio button exists but email does
    // not.
    missingId: {
      id = R.id.check_radio_button;
      MaterialRadioButton checkRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (checkRadioButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Only reached once layout_avatar has been found, so the nested bind is never given null.
      AvatarConversationSmallBinding binding_layoutAvatar = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new ItemAddConversationBinding((ConstraintLayout) rootView, checkRadioButton, email,
          binding_layoutAvatar, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
