/*
 * Wraps the inflated conversation action bottom sheet layout in an object whose final fields point
 * directly at its child views. Either inflate overload reads the layout and passes its root to
 * bind. Bind resolves each child by resource ID and wraps the included avatar layout in its own
 * binding. It then hands everything to the private constructor. The fields are set once and never
 * reassigned, and getRoot returns the same ConstraintLayout root that bind received.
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
 * A returned instance never holds a null field, because bind reaches the constructor only after
 * every lookup has found a view.
 */
public final class FragmentConversationActionBottomSheetBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is typed ConstraintLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTab;

  /**
   * The barrier and the two guidelines only position other views and draw nothing, but bind still
   * requires them and fails if they are absent.
   */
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
   * Holds a nested binding rather than a View, so the avatar's own views are reached through this
   * object's fields.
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
  public final TextView unMute;

  @NonNull
  public final TextView unstar;

  @NonNull
  public final TextView unsubscribe;

  /**
   * Only bind calls this constructor, so no instance can be built with a field left unresolved.
   */
  private FragmentConversationActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addTab, @NonNull Barrier barrierInfo, @NonNull MaterialDivider dividerInfo,
      @NonNull MaterialDivider dividerMoveTab, @NonNull MaterialDivider dividerShow,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull TextView hide,
      @NonNull AvatarConversationSmallBinding layoutAvatar, @NonNull TextView leave,
      @NonNull TextView moveTab, @NonNull TextView mute, @NonNull TextView name,
      @NonNull TextView removeFromTab, @NonNull TextView show, @NonNull TextView star,
      @NonNull TextView unMute, @NonNull TextView unstar, @NonNull TextView unsubscribe) {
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
    this.unMute = unMute;
    this.unstar = unstar;
    this.unsubscribe = unsubscribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationActionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no parent to build layout params from and is
    // not attached. The caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationActionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params that fit it, but attachToRoot
    // is always false. Any attaching is done by the explicit addView below, and the result is
    // always the layout's own root.
    View root = inflater.inflate(R.layout.fragment_conversation_action_bottom_sheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. The root is appended as the
      // parent's last child.
      parent.addView(root);
    }
    // Bind runs after attaching, so if a view is missing the exception is thrown while the root is
    // already inside the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree matches this layout. The root must be a ConstraintLayout, or
   * the cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentConversationActionBottomSheetBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Each break jumps past the return to the throw below, and id still holds the ID of the lookup
    // that failed.
    missingId: {
      // Checks run in this fixed order and the first null ends the block. If both add_tab and hide
      // are missing, the error names add_tab only.
      id = R.id.add_tab;
      // findChildViewById searches the views beneath rootView, not rootView itself. The result is
      // cast to the declared type, so a different widget type in the XML fails here with
      // ClassCastException.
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
      // The included layout is looked up as a plain View, because its typed access comes from the
      // nested binding below.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // The avatar's inner views are resolved by AvatarConversationSmallBinding.bind on the
      // included root, not by the lookups in this method.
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

      id = R.id.unsubscribe;
      TextView unsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribe == null) {
        break missingId;
      }

      // Reached only when all twenty lookups have returned a view.
      return new FragmentConversationActionBottomSheetBinding((ConstraintLayout) rootView, addTab,
          barrierInfo, dividerInfo, dividerMoveTab, dividerShow, dragHandle, guidelineEnd,
          guidelineStart, hide, binding_layoutAvatar, leave, moveTab, mute, name, removeFromTab,
          show, star, unMute, unstar, unsubscribe);
    }
    // getResourceName turns the failing integer ID into its full "package:id/entry" name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException whose message is the fixed prefix followed
    // by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
