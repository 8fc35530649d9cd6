/*
 * Binds the item_add_team layout: a ConstraintLayout root with enter and join buttons inside a
 * FrameLayout, name and description text, and an included team avatar. bind resolves the children
 * by ID in a fixed order, wraps the avatar view in AvatarTeamBinding and passes everything to the
 * private constructor. A missing child ends the process with a NullPointerException that names the
 * first missing ID. The set of views matches the channel item, except that an avatar takes the
 * place of the status icon.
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

public final class ItemAddTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionEnter;

  @NonNull
  public final Button actionJoin;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout layoutAction;

  /**
   * Nested binding for the included avatar, built by AvatarTeamBinding.bind from the view found
   * under layout_avatar.
   */
  @NonNull
  public final AvatarTeamBinding layoutAvatar;

  @NonNull
  public final TextView name;

  private ItemAddTeamBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionEnter,
      @NonNull Button actionJoin, @NonNull TextView description, @NonNull FrameLayout layoutAction,
      @NonNull AvatarTeamBinding layoutAvatar, @NonNull TextView name) {
    this.rootView = rootView;
    this.actionEnter = actionEnter;
    this.actionJoin = actionJoin;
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
  public static ItemAddTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflater does not attach, so bind always receives the layout root. Attaching needs a
    // non-null parent.
    return bind(root);
  }

  @NonNull
  public static ItemAddTeamBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the first child not found. For
    // example, it is R.id.layout_action when both buttons and the description exist but the
    // container does not.
    missingId: {
      id = R.id.action_enter;
      Button actionEnter = ViewBindings.findChildViewById(rootView, id);
      if (actionEnter == null) {
        break missingId;
      }

      id = R.id.action_join;
      Button actionJoin = ViewBindings.findChildViewById(rootView, id);
      if (actionJoin == null) {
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
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Invoked only after the null check, so the nested bind never receives null. It runs before
      // name is looked up.
      AvatarTeamBinding binding_layoutAvatar = AvatarTeamBinding.bind(layoutAvatar);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException.
      return new ItemAddTeamBinding((ConstraintLayout) rootView, actionEnter, actionJoin,
          description, layoutAction, binding_layoutAvatar, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
