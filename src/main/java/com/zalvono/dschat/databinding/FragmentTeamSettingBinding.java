/*
 * Gives the team settings screen typed access to its views, including a nested
 * AvatarTeamLargeBinding for the avatar area and a MaterialSwitch under show_hide. Callers either
 * inflate the layout through one of the inflate overloads, which delegate to bind, or pass an
 * already inflated root straight to bind. bind looks up fourteen required ids beneath the root and
 * stops at the first one not found. Otherwise it builds the instance through the private
 * constructor, so a returned binding never holds a null field.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class FragmentTeamSettingBinding implements ViewBinding {
  /**
   * The root of the layout, returned by getRoot. bind casts whatever root it receives to
   * ConstraintLayout, so any other root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierInfo;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * Wraps the avatar subtree found under layout_avatar. Code that needs its inner views goes
   * through this nested binding.
   */
  @NonNull
  public final AvatarTeamLargeBinding layoutAvatar;

  @NonNull
  public final TextView leave;

  /**
   * A container found by id like the leaf views. members_count, members_icon and members_text are
   * each resolved from the same root by their own lookups, so each of those ids must be present as
   * well.
   */
  @NonNull
  public final ConstraintLayout members;

  @NonNull
  public final TextView membersCount;

  @NonNull
  public final ImageView membersIcon;

  @NonNull
  public final TextView membersText;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialSwitch showHide;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView type;

  private FragmentTeamSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierInfo, @NonNull TextView createTime, @NonNull TextView description,
      @NonNull MaterialDivider dividerToolbar, @NonNull AvatarTeamLargeBinding layoutAvatar,
      @NonNull TextView leave, @NonNull ConstraintLayout members, @NonNull TextView membersCount,
      @NonNull ImageView membersIcon, @NonNull TextView membersText, @NonNull TextView name,
      @NonNull MaterialSwitch showHide, @NonNull MaterialToolbar toolbar, @NonNull TextView type) {
    this.rootView = rootView;
    this.barrierInfo = barrierInfo;
    this.createTime = createTime;
    this.description = description;
    this.dividerToolbar = dividerToolbar;
    this.layoutAvatar = layoutAvatar;
    this.leave = leave;
    this.members = members;
    this.membersCount = membersCount;
    this.membersIcon = membersIcon;
    this.membersText = membersText;
    this.name = name;
    this.showHide = showHide;
    this.toolbar = toolbar;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params declared on the root are not applied until the
    // caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; inflation never attaches. The manual addView that
    // follows requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_team_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break out of this labeled block means id still holds the id whose lookup just returned
    // null. The lookups run in alphabetical order of the id names, so if both create_time and
    // toolbar are missing, the exception names create_time.
    missingId: {
      id = R.id.barrier_info;
      Barrier barrierInfo = ViewBindings.findChildViewById(rootView, id);
      if (barrierInfo == null) {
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
      // The avatar root is fetched untyped and then converted into its own binding once it is
      // known to exist.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      AvatarTeamLargeBinding binding_layoutAvatar = AvatarTeamLargeBinding.bind(layoutAvatar);

      id = R.id.leave;
      TextView leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.members;
      // Typed as ConstraintLayout, so this lookup assumes a view of that class sits under the
      // members id.
      ConstraintLayout members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.members_count;
      TextView membersCount = ViewBindings.findChildViewById(rootView, id);
      if (membersCount == null) {
        break missingId;
      }

      id = R.id.members_icon;
      ImageView membersIcon = ViewBindings.findChildViewById(rootView, id);
      if (membersIcon == null) {
        break missingId;
      }

      id = R.id.members_text;
      TextView membersText = ViewBindings.findChildViewById(rootView, id);
      if (membersText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.show_hide;
      MaterialSwitch showHide = ViewBindings.findChildViewById(rootView, id);
      if (showHide == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups have succeeded. This is the only place the private
      // constructor is called.
      return new FragmentTeamSettingBinding((ConstraintLayout) rootView, barrierInfo, createTime,
          description, dividerToolbar, binding_layoutAvatar, leave, members, membersCount,
          membersIcon, membersText, name, showHide, toolbar, type);
    }
    // Converts the failed numeric id into its resource name before throwing, so the error names
    // the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
