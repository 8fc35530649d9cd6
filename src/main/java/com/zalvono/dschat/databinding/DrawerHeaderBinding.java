/*
 * Wraps the drawer_header layout, whose root is a ConstraintLayout, and exposes a divider, plain
 * text views, two DualTextView rows, an inner user ConstraintLayout and a nested
 * AvatarConversationSmallBinding. inflate creates the view tree and hands it to bind, which
 * resolves nine IDs in alphabetical order and throws NullPointerException naming the first absent
 * one. The avatar entry differs from the rest: it is found as a plain View and wrapped in its own
 * binding, so callers reach it through layoutAvatar rather than through a view reference.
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

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.text.DualTextView;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider dividerLayoutUser;

  /**
   * A binding object rather than a View; its root is the view found under R.id.layout_avatar.
   */
  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  /**
   * A ConstraintLayout separate from the root, found by ID like the text views.
   */
  @NonNull
  public final ConstraintLayout layoutUser;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final DualTextView pauseNotifications;

  @NonNull
  public final DualTextView scheduleSnooze;

  @NonNull
  public final TextView setYourselfAs;

  @NonNull
  public final TextView settings;

  private DrawerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider dividerLayoutUser,
      @NonNull AvatarConversationSmallBinding layoutAvatar,
      @NonNull ConstraintLayout layoutUser, @NonNull TextView logout, @NonNull TextView nickname,
      @NonNull DualTextView pauseNotifications, @NonNull DualTextView scheduleSnooze,
      @NonNull TextView setYourselfAs, @NonNull TextView settings) {
    this.rootView = rootView;
    this.dividerLayoutUser = dividerLayoutUser;
    this.layoutAvatar = layoutAvatar;
    this.layoutUser = layoutUser;
    this.logout = logout;
    this.nickname = nickname;
    this.pauseNotifications = pauseNotifications;
    this.scheduleSnooze = scheduleSnooze;
    this.setYourselfAs = setYourselfAs;
    this.settings = settings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root carries no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so the inflater never adds the view itself. The manual addView
    // below does that and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.divider_layout_user;
      MaterialDivider dividerLayoutUser = ViewBindings.findChildViewById(rootView, id);
      if (dividerLayoutUser == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      // Found as a plain View because only its presence is checked here; the typed wrapping is
      // left to the nested bind call that follows.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so if layout_user or a later ID is missing, this nested
      // binding has already been built but is dropped when the exception is thrown.
      AvatarConversationSmallBinding binding_layoutAvatar = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.layout_user;
      ConstraintLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.pause_notifications;
      DualTextView pauseNotifications = ViewBindings.findChildViewById(rootView, id);
      if (pauseNotifications == null) {
        break missingId;
      }

      id = R.id.schedule_snooze;
      DualTextView scheduleSnooze = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSnooze == null) {
        break missingId;
      }

      id = R.id.set_yourself_as;
      TextView setYourselfAs = ViewBindings.findChildViewById(rootView, id);
      if (setYourselfAs == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only once all nine IDs resolve; a root of another
      // type throws ClassCastException here.
      return new DrawerHeaderBinding((ConstraintLayout) rootView, dividerLayoutUser,
          binding_layoutAvatar, layoutUser, logout, nickname, pauseNotifications, scheduleSnooze,
          setYourselfAs, settings);
    }
    // id is the last ID assigned before the break. For example, a missing schedule_snooze leaves
    // id at R.id.schedule_snooze, and the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
