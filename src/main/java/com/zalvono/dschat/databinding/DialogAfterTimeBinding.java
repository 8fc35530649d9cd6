/*
 * Binds the dialog_after_time layout, a ChatRadioGroup root holding seven ChatDialogRadioButton
 * children for the offered durations. bind fetches them in alphabetical order of their id names,
 * not in order of duration. It stops at the first one missing and reports it by resource name.
 * inflate only builds the view tree and then defers to bind, so both entry points apply the same
 * checks.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.button.ChatDialogRadioButton;
import com.zalvono.dschat.widget.button.ChatRadioGroup;

public final class DialogAfterTimeBinding implements ViewBinding {
  /**
   * The radio group itself, exposed through getRoot; the buttons are looked up among its children.
   */
  @NonNull
  private final ChatRadioGroup rootView;

  @NonNull
  public final ChatDialogRadioButton eightHours;

  @NonNull
  public final ChatDialogRadioButton fourHours;

  @NonNull
  public final ChatDialogRadioButton oneHour;

  @NonNull
  public final ChatDialogRadioButton tenMinutes;

  @NonNull
  public final ChatDialogRadioButton twentyFourHours;

  @NonNull
  public final ChatDialogRadioButton twentyMinutes;

  @NonNull
  public final ChatDialogRadioButton twoHours;

  /**
   * Parameters follow the same alphabetical order as the lookups in bind, not ascending duration.
   */
  private DialogAfterTimeBinding(@NonNull ChatRadioGroup rootView,
      @NonNull ChatDialogRadioButton eightHours, @NonNull ChatDialogRadioButton fourHours,
      @NonNull ChatDialogRadioButton oneHour, @NonNull ChatDialogRadioButton tenMinutes,
      @NonNull ChatDialogRadioButton twentyFourHours, @NonNull ChatDialogRadioButton twentyMinutes,
      @NonNull ChatDialogRadioButton twoHours) {
    this.rootView = rootView;
    this.eightHours = eightHours;
    this.fourHours = fourHours;
    this.oneHour = oneHour;
    this.tenMinutes = tenMinutes;
    this.twentyFourHours = twentyFourHours;
    this.twentyMinutes = twentyMinutes;
    this.twoHours = twoHours;
  }

  @Override
  @NonNull
  public ChatRadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAfterTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAfterTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_after_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAfterTimeBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup, so after a break it names the missing
    // button. For example, if both four_hours and two_hours are missing, four_hours is checked
    // first and is the one reported.
    int id;
    missingId: {
      id = R.id.eight_hours;
      ChatDialogRadioButton eightHours = ViewBindings.findChildViewById(rootView, id);
      if (eightHours == null) {
        break missingId;
      }

      id = R.id.four_hours;
      ChatDialogRadioButton fourHours = ViewBindings.findChildViewById(rootView, id);
      if (fourHours == null) {
        break missingId;
      }

      id = R.id.one_hour;
      ChatDialogRadioButton oneHour = ViewBindings.findChildViewById(rootView, id);
      if (oneHour == null) {
        break missingId;
      }

      id = R.id.ten_minutes;
      ChatDialogRadioButton tenMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tenMinutes == null) {
        break missingId;
      }

      id = R.id.twenty_four_hours;
      ChatDialogRadioButton twentyFourHours = ViewBindings.findChildViewById(rootView, id);
      if (twentyFourHours == null) {
        break missingId;
      }

      id = R.id.twenty_minutes;
      ChatDialogRadioButton twentyMinutes = ViewBindings.findChildViewById(rootView, id);
      if (twentyMinutes == null) {
        break missingId;
      }

      id = R.id.two_hours;
      ChatDialogRadioButton twoHours = ViewBindings.findChildViewById(rootView, id);
      if (twoHours == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; a root that is not a ChatRadioGroup throws
      // ClassCastException here.
      return new DialogAfterTimeBinding((ChatRadioGroup) rootView, eightHours, fourHours, oneHour,
          tenMinutes, twentyFourHours, twentyMinutes, twoHours);
    }
    // getResourceName turns the numeric id back into its package, type and entry name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
