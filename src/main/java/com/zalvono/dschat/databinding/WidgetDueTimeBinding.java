/*
 * Binds the widget_due_time layout, a LinearLayout root holding two Spinners, date and time
 * TextViews, a title TextView, a bottom-line View, and two containers, due_after_layout and
 * due_at_layout. The inflate overloads create the tree without attaching it, attach it to parent
 * on request, and pass the root to bind. bind looks up all eight children in a fixed order, stops
 * at the first missing one and throws a NullPointerException naming it; when all are present it
 * casts the root to LinearLayout and builds the binding.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class WidgetDueTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * dueAfter and dueAfterLayout are found by separate ids, so code can reach either one without
   * going through the other.
   */
  @NonNull
  public final Spinner dueAfter;

  @NonNull
  public final FrameLayout dueAfterLayout;

  @NonNull
  public final LinearLayout dueAtLayout;

  @NonNull
  public final TextView dueDate;

  @NonNull
  public final TextView dueTime;

  @NonNull
  public final Spinner dueTimeType;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View timeBottomLine;

  @NonNull
  public final TextView timeTitle;

  private WidgetDueTimeBinding(@NonNull LinearLayout rootView, @NonNull Spinner dueAfter,
      @NonNull FrameLayout dueAfterLayout, @NonNull LinearLayout dueAtLayout,
      @NonNull TextView dueDate, @NonNull TextView dueTime, @NonNull Spinner dueTimeType,
      @NonNull View timeBottomLine, @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.dueAfter = dueAfter;
    this.dueAfterLayout = dueAfterLayout;
    this.dueAtLayout = dueAtLayout;
    this.dueDate = dueDate;
    this.dueTime = dueTime;
    this.dueTimeType = dueTimeType;
    this.timeBottomLine = timeBottomLine;
    this.timeTitle = timeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDueTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDueTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that the addView below is the only place the root joins
    // parent; attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.widget_due_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDueTimeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the id that failed; with
    // due_time and time_title both missing, the first four lookups succeed and the message names
    // due_time.
    missingId: {
      id = R.id.due_after;
      Spinner dueAfter = ViewBindings.findChildViewById(rootView, id);
      if (dueAfter == null) {
        break missingId;
      }

      id = R.id.due_after_layout;
      FrameLayout dueAfterLayout = ViewBindings.findChildViewById(rootView, id);
      if (dueAfterLayout == null) {
        break missingId;
      }

      id = R.id.due_at_layout;
      LinearLayout dueAtLayout = ViewBindings.findChildViewById(rootView, id);
      if (dueAtLayout == null) {
        break missingId;
      }

      id = R.id.due_date;
      TextView dueDate = ViewBindings.findChildViewById(rootView, id);
      if (dueDate == null) {
        break missingId;
      }

      id = R.id.due_time;
      TextView dueTime = ViewBindings.findChildViewById(rootView, id);
      if (dueTime == null) {
        break missingId;
      }

      id = R.id.due_time_type;
      Spinner dueTimeType = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeType == null) {
        break missingId;
      }

      id = R.id.time_bottom_line;
      // The result is assigned to a plain View, so any widget type carrying this id is accepted
      // and this step fails only when the id is absent.
      View timeBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (timeBottomLine == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // Casting last means a root that is not a LinearLayout throws ClassCastException only after
      // all eight children were found.
      return new WidgetDueTimeBinding((LinearLayout) rootView, dueAfter, dueAfterLayout, dueAtLayout,
          dueDate, dueTime, dueTimeType, timeBottomLine, timeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
