/*
 * Wraps the views of the channel action bottom-sheet layout in one object with a typed, non-null
 * field for each required view, so callers need no lookups of their own. Both inflate overloads
 * inflate the layout and pass its root to bind. bind finds every required id in a fixed order and
 * binds the included avatar layout through its own binding class. It builds the instance only once
 * all views are found, and a missing view instead ends in an exception naming that view's
 * resource.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

/**
 * Only bind can create instances, because the constructor is private, and the final fields keep
 * each binding tied to the one view tree it was built from.
 */
public final class FragmentChannelActionBottomSheetBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout, exposed through getRoot. bind casts the root to
   * ConstraintLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTab;

  @NonNull
  public final Barrier barrierInfo;

  @NonNull
  public final MaterialDivider dividerInfo;

  @NonNull
  public final MaterialDivider dividerMoveTab;

  @NonNull
  public final MaterialDivider dividerShow;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView hide;

  /**
   * This field holds a nested binding rather than a view, because the included avatar layout is
   * wrapped by its own binding class.
   */
  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final TextView leave;

  @NonNull
  public final TextView moveTab;

  @NonNull
  public final TextView mute;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView removeFromTab;

  @NonNull
  public final TextView show;

  @NonNull
  public final TextView star;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView unMute;

  @NonNull
  public final TextView unstar;

  /**
   * Stores views that bind has already checked, and does no lookups or null checks of its own.
   */
  private FragmentChannelActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addTab, @NonNull Barrier barrierInfo, @NonNull MaterialDivider dividerInfo,
      @NonNull MaterialDivider dividerMoveTab, @NonNull MaterialDivider dividerShow,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull TextView hide,
      @NonNull AvatarConversationSmallBinding layoutAvatar, @NonNull TextView leave,
      @NonNull TextView moveTab, @NonNull TextView mute, @NonNull TextView name,
      @NonNull TextView removeFromTab, @NonNull TextView show, @NonNull TextView star,
      @NonNull TextView type, @NonNull TextView unMute, @NonNull TextView unstar) {
    this.rootView = rootView;
    this.addTab = addTab;
    this.barrierInfo = barrierInfo;
    this.dividerInfo = dividerInfo;
    this.dividerMoveTab = dividerMoveTab;
    this.dividerShow = dividerShow;
    this.dragHandle = dragHandle;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.hide = hide;
    this.layoutAvatar = layoutAvatar;
    this.leave = leave;
    this.moveTab = moveTab;
    this.mute = mute;
    this.name = name;
    this.removeFromTab = removeFromTab;
    this.show = show;
    this.star = star;
    this.type = type;
    this.unMute = unMute;
    this.unstar = unstar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params on the XML root are not resolved against any
   * container and the view stays detached.
   */
  @NonNull
  public static FragmentChannelActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies layout params while inflating. The root is attached afterwards
   * with addView, and only when attachToParent is true.
   */
  @NonNull
  public static FragmentChannelActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, so bind
    // always receives the ConstraintLayout root.
    View root = inflater.inflate(R.layout.fragment_channel_action_bottom_sheet, parent, false);
    // If attachToParent is true and parent is null, addView is called on null and throws a
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only the descendants of rootView, so a view whose id
   * matches only the root itself is not found.
   */
  @NonNull
  public static FragmentChannelActionBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in declaration order, so when several views are missing only the first is
      // reported. For example, if both hide and leave are missing, the error names hide.
      id = R.id.add_tab;
      TextView addTab = ViewBindings.findChildViewById(rootView, id);
      if (addTab == null) {
        break missingId;
      }

      id = R.id.barrier_info;
      Barrier barrierInfo = ViewBindings.findChildViewById(rootView, id);
      if (barrierInfo == null) {
        break missingId;
      }

      id = R.id.divider_info;
      MaterialDivider dividerInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerInfo == null) {
        break missingId;
      }

      id = R.id.divider_move_tab;
      MaterialDivider dividerMoveTab = ViewBindings.findChildViewById(rootView, id);
      if (dividerMoveTab == null) {
        break missingId;
      }

      id = R.id.divider_show;
      MaterialDivider dividerShow = ViewBindings.findChildViewById(rootView, id);
      if (dividerShow == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.hide;
      TextView hide = ViewBindings.findChildViewById(rootView, id);
      if (hide == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // The included layout's own root is passed here, so the avatar binding looks up its fields
      // inside that subtree rather than across the whole sheet.
      AvatarConversationSmallBinding binding_layoutAvatar = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.leave;
      TextView leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.move_tab;
      TextView moveTab = ViewBindings.findChildViewById(rootView, id);
      if (moveTab == null) {
        break missingId;
      }

      id = R.id.mute;
      TextView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove_from_tab;
      TextView removeFromTab = ViewBindings.findChildViewById(rootView, id);
      if (removeFromTab == null) {
        break missingId;
      }

      id = R.id.show;
      TextView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      id = R.id.star;
      TextView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.un_mute;
      TextView unMute = ViewBindings.findChildViewById(rootView, id);
      if (unMute == null) {
        break missingId;
      }

      id = R.id.unstar;
      TextView unstar = ViewBindings.findChildViewById(rootView, id);
      if (unstar == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new FragmentChannelActionBottomSheetBinding((ConstraintLayout) rootView, addTab,
          barrierInfo, dividerInfo, dividerMoveTab, dividerShow, dragHandle, guidelineEnd,
          guidelineStart, hide, binding_layoutAvatar, leave, moveTab, mute, name, removeFromTab,
          show, star, type, unMute, unstar);
    }
    // Turns the numeric id left by the break into its full resource name, in the form
    // package:id/entry, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
