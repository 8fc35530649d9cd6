/*
 * Binds the item_add_channel layout: a ConstraintLayout root with two action buttons inside a
 * FrameLayout, two text views and a status icon. Both inflate overloads lead into bind. bind
 * resolves the six children by ID in a fixed order and hands them to the private constructor. If a
 * child is missing, it throws a NullPointerException that names the first ID it could not find.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemAddChannelBinding implements ViewBinding {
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

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Reachable only from bind, after every child lookup has succeeded, so no field is null.
   */
  private ItemAddChannelBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionEnter,
      @NonNull Button actionJoin, @NonNull TextView description,
      @NonNull FrameLayout layoutAction, @NonNull TextView name, @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.actionEnter = actionEnter;
    this.actionJoin = actionJoin;
    this.description = description;
    this.layoutAction = layoutAction;
    this.name = name;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind. When attachToParent
    // is true, addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_add_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddChannelBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check lands after this block with id still set to the ID that failed. For
    // instance, a layout without action_join reports action_join, even though action_enter was
    // found.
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      return new ItemAddChannelBinding((ConstraintLayout) rootView, actionEnter, actionJoin,
          description, layoutAction, name, statusIcon);
    }
    // Resolves the failing numeric ID to its resource name, so the exception message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
