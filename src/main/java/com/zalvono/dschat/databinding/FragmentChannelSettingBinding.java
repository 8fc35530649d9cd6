/*
 * Binds the channel settings layout into final, non-null fields, including switches, text rows, a
 * custom dual-text view and an included large avatar layout. Callers either inflate the layout or
 * call bind on a tree they already hold. In both cases bind checks each required id in a fixed
 * order and builds the binding only when none is missing. Otherwise it throws with the resource
 * name of the first missing view.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.text.DualTextView;

/**
 * Constructed only through bind, so a returned binding always has every field set.
 */
public final class FragmentChannelSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierInfo;

  @NonNull
  public final TextView belongTeamName;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * The included avatar layout is exposed as its own binding object, not as a view, so its inner
   * views come from that binding's fields.
   */
  @NonNull
  public final AvatarConversationLargeBinding layoutAvatar;

  @NonNull
  public final TextView leave;

  /**
   * Declared as the custom DualTextView type, so the view found under this id must actually be
   * that class. Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final DualTextView members;

  /**
   * The mute, showHide and star fields are MaterialSwitch views here. The lookup for each of them
   * is typed to that class, so a different widget under these ids fails the cast.
   */
  @NonNull
  public final MaterialSwitch mute;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView personalNotification;

  @NonNull
  public final MaterialSwitch showHide;

  @NonNull
  public final MaterialSwitch star;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentChannelSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierInfo, @NonNull TextView belongTeamName, @NonNull TextView createTime,
      @NonNull TextView description, @NonNull MaterialDivider dividerToolbar,
      @NonNull AvatarConversationLargeBinding layoutAvatar, @NonNull TextView leave,
      @NonNull DualTextView members, @NonNull MaterialSwitch mute, @NonNull TextView name,
      @NonNull TextView personalNotification, @NonNull MaterialSwitch showHide,
      @NonNull MaterialSwitch star, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.barrierInfo = barrierInfo;
    this.belongTeamName = belongTeamName;
    this.createTime = createTime;
    this.description = description;
    this.dividerToolbar = dividerToolbar;
    this.layoutAvatar = layoutAvatar;
    this.leave = leave;
    this.members = members;
    this.mute = mute;
    this.name = name;
    this.personalNotification = personalNotification;
    this.showHide = showHide;
    this.star = star;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, because the parent is null and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the layout root rather than the parent.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_channel_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets every lookup share a single failure path that reads the last id
    // assigned.
    missingId: {
      id = R.id.barrier_info;
      Barrier barrierInfo = ViewBindings.findChildViewById(rootView, id);
      if (barrierInfo == null) {
        break missingId;
      }

      id = R.id.belong_team_name;
      TextView belongTeamName = ViewBindings.findChildViewById(rootView, id);
      if (belongTeamName == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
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

      id = R.id.layout_avatar;
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Binds inside the included avatar view, which has already passed its null check. The nested
      // binding therefore searches only that subtree.
      AvatarConversationLargeBinding binding_layoutAvatar = AvatarConversationLargeBinding.bind(layoutAvatar);

      id = R.id.leave;
      TextView leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.members;
      DualTextView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.mute;
      MaterialSwitch mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.personal_notification;
      TextView personalNotification = ViewBindings.findChildViewById(rootView, id);
      if (personalNotification == null) {
        break missingId;
      }

      id = R.id.show_hide;
      MaterialSwitch showHide = ViewBindings.findChildViewById(rootView, id);
      if (showHide == null) {
        break missingId;
      }

      id = R.id.star;
      MaterialSwitch star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every required view was found by this point. The root cast assumes the layout's top
      // element is a ConstraintLayout.
      return new FragmentChannelSettingBinding((ConstraintLayout) rootView, barrierInfo,
          belongTeamName, createTime, description, dividerToolbar, binding_layoutAvatar, leave,
          members, mute, name, personalNotification, showHide, star, toolbar);
    }
    // For example, if both name and star were missing, id still holds the name id here, because
    // name is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
