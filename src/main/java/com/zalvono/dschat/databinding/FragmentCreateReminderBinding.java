/*
 * Binds the create reminder layout. Inflate reads it, and bind finds thirteen child views by ID,
 * then hands them with the ConstraintLayout root to a private constructor. The views include a
 * ChatRadioGroup and six radio buttons, a Group over the custom date and time views, two
 * DualTextView fields for date and time, a toolbar and a divider. The first missing view makes
 * bind throw a NullPointerException naming its ID.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.button.ChatRadioGroup;
import com.zalvono.dschat.widget.text.DualTextView;

public final class FragmentCreateReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DualTextView date;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to all the views
   * it references, and bind still requires it.
   */
  @NonNull
  public final Group groupCustomDateTime;

  @NonNull
  public final MaterialRadioButton radioCustomTime;

  /**
   * A custom radio group widget, cast by its declared type. The XML must use this class under the
   * radio_group ID.
   */
  @NonNull
  public final ChatRadioGroup radioGroup;

  /**
   * The four numbered options, radioSameTimeTomorrow and radioCustomTime are bound as separate
   * fields, so each can be reached without going through the group.
   */
  @NonNull
  public final MaterialRadioButton radioOption1;

  @NonNull
  public final MaterialRadioButton radioOption2;

  @NonNull
  public final MaterialRadioButton radioOption3;

  @NonNull
  public final MaterialRadioButton radioOption4;

  @NonNull
  public final MaterialRadioButton radioSameTimeTomorrow;

  @NonNull
  public final TextView remindMe;

  @NonNull
  public final DualTextView time;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so the only way to get an instance is through bind with every view found.
   */
  private FragmentCreateReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull DualTextView date, @NonNull MaterialDivider dividerToolbar,
      @NonNull Group groupCustomDateTime, @NonNull MaterialRadioButton radioCustomTime,
      @NonNull ChatRadioGroup radioGroup, @NonNull MaterialRadioButton radioOption1,
      @NonNull MaterialRadioButton radioOption2, @NonNull MaterialRadioButton radioOption3,
      @NonNull MaterialRadioButton radioOption4,
      @NonNull MaterialRadioButton radioSameTimeTomorrow, @NonNull TextView remindMe,
      @NonNull DualTextView time, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.date = date;
    this.dividerToolbar = dividerToolbar;
    this.groupCustomDateTime = groupCustomDateTime;
    this.radioCustomTime = radioCustomTime;
    this.radioGroup = radioGroup;
    this.radioOption1 = radioOption1;
    this.radioOption2 = radioOption2;
    this.radioOption3 = radioOption3;
    this.radioOption4 = radioOption4;
    this.radioSameTimeTomorrow = radioSameTimeTomorrow;
    this.remindMe = remindMe;
    this.time = time;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, since attachToRoot is always false.
    View root = inflater.inflate(R.layout.fragment_create_reminder, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent. The root is added before bind validates its children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout or the cast in the final constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentCreateReminderBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Any break leaves id set to the failing lookup, and control falls through to the throw.
    missingId: {
      // Lookups follow this order. If date and time are both missing, the error names date.
      id = R.id.date;
      DualTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.group_custom_date_time;
      // Found by its ID like any view, even though it renders nothing.
      Group groupCustomDateTime = ViewBindings.findChildViewById(rootView, id);
      if (groupCustomDateTime == null) {
        break missingId;
      }

      id = R.id.radio_custom_time;
      MaterialRadioButton radioCustomTime = ViewBindings.findChildViewById(rootView, id);
      if (radioCustomTime == null) {
        break missingId;
      }

      id = R.id.radio_group;
      // A wrong widget type under this ID fails here with ClassCastException rather than being
      // reported as missing.
      ChatRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_option_1;
      MaterialRadioButton radioOption1 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption1 == null) {
        break missingId;
      }

      id = R.id.radio_option_2;
      MaterialRadioButton radioOption2 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption2 == null) {
        break missingId;
      }

      id = R.id.radio_option_3;
      MaterialRadioButton radioOption3 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption3 == null) {
        break missingId;
      }

      id = R.id.radio_option_4;
      MaterialRadioButton radioOption4 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption4 == null) {
        break missingId;
      }

      id = R.id.radio_same_time_tomorrow;
      MaterialRadioButton radioSameTimeTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (radioSameTimeTomorrow == null) {
        break missingId;
      }

      id = R.id.remind_me;
      TextView remindMe = ViewBindings.findChildViewById(rootView, id);
      if (remindMe == null) {
        break missingId;
      }

      id = R.id.time;
      DualTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups have returned a view.
      return new FragmentCreateReminderBinding((ConstraintLayout) rootView, date, dividerToolbar,
          groupCustomDateTime, radioCustomTime, radioGroup, radioOption1, radioOption2, radioOption3,
          radioOption4, radioSameTimeTomorrow, remindMe, time, toolbar);
    }
    // Converts the stored ID into its "package:id/entry" name so the error shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
