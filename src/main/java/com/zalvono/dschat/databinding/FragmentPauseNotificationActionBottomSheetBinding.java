/*
 * Inflates or binds the fragment_pause_notification_action_bottom_sheet layout, exposing its
 * ConstraintLayout root with a BottomSheetDragHandleView, a MaterialDivider and eight TextViews,
 * one of them title and the rest named for durations from twentyMinutes to twentyFourHours plus
 * turnOff. Both inflate methods finish in bind, which must find all ten children by id before it
 * builds the binding; otherwise it throws a NullPointerException naming the first id it could not
 * find. The binding only holds the views and sets no listeners, so click handling on these
 * TextViews is left to whoever uses it.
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

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class FragmentPauseNotificationActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider dividerTitle;

  /**
   * dragHandle is bound like the other children, so a layout without the drag_handle id makes bind
   * throw.
   */
  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * The duration and off options are separate TextViews rather than a list, so adding an option
   * means a new field, a new constructor parameter and a new lookup in bind.
   */
  @NonNull
  public final TextView eightHours;

  @NonNull
  public final TextView fourHours;

  @NonNull
  public final TextView oneHour;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView turnOff;

  @NonNull
  public final TextView twentyFourHours;

  @NonNull
  public final TextView twentyMinutes;

  @NonNull
  public final TextView twoHours;

  private FragmentPauseNotificationActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider dividerTitle, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TextView eightHours, @NonNull TextView fourHours, @NonNull TextView oneHour,
      @NonNull TextView title, @NonNull TextView turnOff, @NonNull TextView twentyFourHours,
      @NonNull TextView twentyMinutes, @NonNull TextView twoHours) {
    this.rootView = rootView;
    this.dividerTitle = dividerTitle;
    this.dragHandle = dragHandle;
    this.eightHours = eightHours;
    this.fourHours = fourHours;
    this.oneHour = oneHour;
    this.title = title;
    this.turnOff = turnOff;
    this.twentyFourHours = twentyFourHours;
    this.twentyMinutes = twentyMinutes;
    this.twoHours = twoHours;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPauseNotificationActionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPauseNotificationActionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-derived layout params without attaching it;
    // the branch below attaches, and it throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_pause_notification_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPauseNotificationActionBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the alphabetical order of the fields, so with one_hour and two_hours both
    // missing, the error names one_hour.
    missingId: {
      id = R.id.divider_title;
      MaterialDivider dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.eight_hours;
      TextView eightHours = ViewBindings.findChildViewById(rootView, id);
      if (eightHours == null) {
        break missingId;
      }

      id = R.id.four_hours;
      TextView fourHours = ViewBindings.findChildViewById(rootView, id);
      if (fourHours == null) {
        break missingId;
      }

      id = R.id.one_hour;
      TextView oneHour = ViewBindings.findChildViewById(rootView, id);
      if (oneHour == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.turn_off;
      TextView turnOff = ViewBindings.findChildViewById(rootView, id);
      if (turnOff == null) {
        break missingId;
      }

      id = R.id.twenty_four_hours;
      TextView twentyFourHours = ViewBindings.findChildViewById(rootView, id);
      if (twentyFourHours == null) {
        break missingId;
      }

      id = R.id.twenty_minutes;
      TextView twentyMinutes = ViewBindings.findChildViewById(rootView, id);
      if (twentyMinutes == null) {
        break missingId;
      }

      id = R.id.two_hours;
      TextView twoHours = ViewBindings.findChildViewById(rootView, id);
      if (twoHours == null) {
        break missingId;
      }

      // All ten lookups succeeded; the root cast throws ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new FragmentPauseNotificationActionBottomSheetBinding((ConstraintLayout) rootView,
          dividerTitle, dragHandle, eightHours, fourHours, oneHour, title, turnOff,
          twentyFourHours, twentyMinutes, twoHours);
    }
    // id still holds the last id tried, which is the missing one, and its resource name is placed
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
