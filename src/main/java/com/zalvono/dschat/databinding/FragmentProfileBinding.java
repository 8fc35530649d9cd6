/*
 * Wraps the fragment_profile layout in a binding with typed, final fields for its views, including
 * a nested binding for an included avatar layout. Both inflate overloads create the tree and pass
 * its root to bind. bind finds each required child by ID in a fixed order, binds the avatar view
 * through AvatarConversationLargeBinding, and builds the instance only when every lookup succeeds.
 * If a view is not found, it throws with the resource name of the first absent ID.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialDivider dividerToolbar;

  @NonNull
  public final TextView email;

  /**
   * Unlike the other fields this holds a binding, not a view; its own getRoot is the view found
   * under the layout_avatar ID, and its fields reach that included layout's children.
   */
  @NonNull
  public final AvatarConversationLargeBinding layoutAvatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind with every argument non-null.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionBtn,
      @NonNull TextView description, @NonNull MaterialDivider dividerToolbar,
      @NonNull TextView email, @NonNull AvatarConversationLargeBinding layoutAvatar,
      @NonNull TextView name, @NonNull TextView status, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.description = description;
    this.dividerToolbar = dividerToolbar;
    this.email = email;
    this.layoutAvatar = layoutAvatar;
    this.name = name;
    this.status = status;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root bind expects; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of field name, and the first null one breaks out with id
    // still set to that ID.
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

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      // Fetched as a plain View because only its presence is checked here; its typed children are
      // resolved by the nested bind call below.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Runs before the name, status and toolbar lookups, so anything the nested bind raises about
      // the avatar layout comes up before those three are checked.
      AvatarConversationLargeBinding binding_layoutAvatar = AvatarConversationLargeBinding.bind(layoutAvatar);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The nested binding, not the raw layout_avatar view, is passed to the constructor.
      return new FragmentProfileBinding((ConstraintLayout) rootView, actionBtn, description,
          dividerToolbar, email, binding_layoutAvatar, name, status, toolbar);
    }
    // Example: if status is missing but everything before it exists, id equals R.id.status here
    // and the message ends with a name of the form package:id/status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
