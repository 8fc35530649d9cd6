/*
 * Holds typed references to the views of the team action bottom sheet layout, so callers reach
 * each row, divider and guide without looking up ids themselves. Either inflate overload inflates
 * the layout and hands the root to bind. bind resolves every required child by id, wraps the
 * avatar subtree in an AvatarTeamBinding, and only then calls the private constructor. That
 * constructor is reached from bind alone, after each lookup has returned a view, so every public
 * field of a built instance refers to a real view. A layout missing any required id makes bind
 * throw instead of returning a partial object.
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

public final class FragmentTeamActionBottomSheetBinding implements ViewBinding {
  /**
   * The root of the layout, exposed through getRoot. bind casts the view it receives to this type,
   * so the root must be a ConstraintLayout or the cast fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addChannel;

  @NonNull
  public final Barrier barrierInfo;

  @NonNull
  public final MaterialDivider dividerHide;

  @NonNull
  public final MaterialDivider dividerInfo;

  @NonNull
  public final MaterialDivider dividerSettings;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView hide;

  /**
   * Held as a nested binding instead of a raw view. bind builds it from the child found under the
   * layout_avatar id.
   */
  @NonNull
  public final AvatarTeamBinding layoutAvatar;

  @NonNull
  public final TextView leave;

  @NonNull
  public final TextView member;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView settings;

  @NonNull
  public final TextView show;

  @NonNull
  public final TextView type;

  private FragmentTeamActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addChannel, @NonNull Barrier barrierInfo,
      @NonNull MaterialDivider dividerHide, @NonNull MaterialDivider dividerInfo,
      @NonNull MaterialDivider dividerSettings, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart, @NonNull TextView hide,
      @NonNull AvatarTeamBinding layoutAvatar, @NonNull TextView leave, @NonNull TextView member,
      @NonNull TextView name, @NonNull TextView settings, @NonNull TextView show,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.addChannel = addChannel;
    this.barrierInfo = barrierInfo;
    this.dividerHide = dividerHide;
    this.dividerInfo = dividerInfo;
    this.dividerSettings = dividerSettings;
    this.dragHandle = dragHandle;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.hide = hide;
    this.layoutAvatar = layoutAvatar;
    this.leave = leave;
    this.member = member;
    this.name = name;
    this.settings = settings;
    this.show = show;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is not attached.
   * The caller must place the returned root itself.
   */
  @NonNull
  public static FragmentTeamActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attachment is always left to the next step. That step calls addView directly, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_team_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so a missing view surfaces here in both
    // cases.
    return bind(root);
  }

  @NonNull
  public static FragmentTeamActionBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the view that
    // was not found. The lookups run in alphabetical order of the id names, so when several views
    // are absent only the first one in that order is reported. For example, if divider_hide and
    // leave are both missing, the checks for add_channel and barrier_info pass and the exception
    // names divider_hide.
    missingId: {
      id = R.id.add_channel;
      // findChildViewById returns null when no view with this id exists under the root, and that
      // null is the only failure this block tests.
      TextView addChannel = ViewBindings.findChildViewById(rootView, id);
      if (addChannel == null) {
        break missingId;
      }

      id = R.id.barrier_info;
      Barrier barrierInfo = ViewBindings.findChildViewById(rootView, id);
      if (barrierInfo == null) {
        break missingId;
      }

      id = R.id.divider_hide;
      MaterialDivider dividerHide = ViewBindings.findChildViewById(rootView, id);
      if (dividerHide == null) {
        break missingId;
      }

      id = R.id.divider_info;
      MaterialDivider dividerInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerInfo == null) {
        break missingId;
      }

      id = R.id.divider_settings;
      MaterialDivider dividerSettings = ViewBindings.findChildViewById(rootView, id);
      if (dividerSettings == null) {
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
      // Looked up as a plain View because its typed form is the nested binding built on the next
      // line.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // The nested binding is created only after its root view has been confirmed present.
      AvatarTeamBinding binding_layoutAvatar = AvatarTeamBinding.bind(layoutAvatar);

      id = R.id.leave;
      TextView leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.member;
      TextView member = ViewBindings.findChildViewById(rootView, id);
      if (member == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.show;
      TextView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have returned a view.
      return new FragmentTeamActionBottomSheetBinding((ConstraintLayout) rootView, addChannel,
          barrierInfo, dividerHide, dividerInfo, dividerSettings, dragHandle, guidelineEnd,
          guidelineStart, hide, binding_layoutAvatar, leave, member, name, settings, show, type);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
