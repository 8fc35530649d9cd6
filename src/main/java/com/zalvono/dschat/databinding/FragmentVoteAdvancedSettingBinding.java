/*
 * Holds typed references to the views of the fragment_vote_advanced_setting layout, so callers
 * don't have to look them up by ID. Either inflate overload creates the root view and passes it to
 * bind. bind finds fifteen required views by ID in a fixed order and hands them, with the root, to
 * the private constructor. If any lookup returns null, bind throws a NullPointerException that
 * names that view's resource. An instance therefore exists only when every field refers to a found
 * view, and the final fields keep those same views for the binding's lifetime.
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
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.button.ChatRadioGroup;
import com.zalvono.dschat.widget.text.DualTextView;

public final class FragmentVoteAdvancedSettingBinding implements ViewBinding {
  /**
   * Holds the view that bind received. bind casts it to ConstraintLayout, so a layout whose root
   * is another type fails there with a ClassCastException. getRoot returns it, and every public
   * field below was found under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DualTextView afterTime;

  @NonNull
  public final MaterialSwitch anonymous;

  @NonNull
  public final TextView autoClose;

  @NonNull
  public final MaterialSwitch closingTime;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * A ConstraintLayout Group references other views by ID rather than containing them. Changing
   * its visibility therefore also changes the views it references.
   */
  @NonNull
  public final Group groupOnDateTime;

  @NonNull
  public final MaterialSwitch multipleChoose;

  @NonNull
  public final DualTextView onDate;

  @NonNull
  public final DualTextView onTime;

  @NonNull
  public final MaterialSwitch otherAddOption;

  @NonNull
  public final MaterialRadioButton radioAfter;

  @NonNull
  public final ChatRadioGroup radioGroup;

  @NonNull
  public final MaterialRadioButton radioOn;

  @NonNull
  public final TextView settings;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, and only after all fifteen lookups succeed. The parameters follow the
   * same order as the lookups in bind, so adding a view means changing both lists together.
   */
  private FragmentVoteAdvancedSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull DualTextView afterTime, @NonNull MaterialSwitch anonymous,
      @NonNull TextView autoClose, @NonNull MaterialSwitch closingTime,
      @NonNull MaterialDivider dividerToolbar, @NonNull Group groupOnDateTime,
      @NonNull MaterialSwitch multipleChoose, @NonNull DualTextView onDate,
      @NonNull DualTextView onTime, @NonNull MaterialSwitch otherAddOption,
      @NonNull MaterialRadioButton radioAfter, @NonNull ChatRadioGroup radioGroup,
      @NonNull MaterialRadioButton radioOn, @NonNull TextView settings,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.afterTime = afterTime;
    this.anonymous = anonymous;
    this.autoClose = autoClose;
    this.closingTime = closingTime;
    this.dividerToolbar = dividerToolbar;
    this.groupOnDateTime = groupOnDateTime;
    this.multipleChoose = multipleChoose;
    this.onDate = onDate;
    this.onTime = onTime;
    this.otherAddOption = otherAddOption;
    this.radioAfter = radioAfter;
    this.radioGroup = radioGroup;
    this.radioOn = radioOn;
    this.settings = settings;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root held since bind ran. It is the view a host adds to its hierarchy, and all the
   * public fields sit inside it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout params against. They stay
   * unset until some container adds the view.
   */
  @NonNull
  public static FragmentVoteAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater so the root's layout attributes resolve against it, but
   * the attach flag given to the inflater is false. This method adds the view itself only when
   * attachToParent is true, so true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentVoteAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vote_advanced_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws even though the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Each step stores its ID in id before the lookup and breaks out of the labeled block on null,
   * so the code after the block sees the ID of the view that was missing. Example: if after_time
   * and anonymous are found but auto_close is not, id holds R.id.auto_close and the message ends
   * with that resource's name, such as package:id/auto_close.
   */
  @NonNull
  public static FragmentVoteAdvancedSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The block's last statement returns, so the statements after it run only after a break.
    missingId: {
      id = R.id.after_time;
      DualTextView afterTime = ViewBindings.findChildViewById(rootView, id);
      if (afterTime == null) {
        break missingId;
      }

      id = R.id.anonymous;
      MaterialSwitch anonymous = ViewBindings.findChildViewById(rootView, id);
      if (anonymous == null) {
        break missingId;
      }

      id = R.id.auto_close;
      TextView autoClose = ViewBindings.findChildViewById(rootView, id);
      if (autoClose == null) {
        break missingId;
      }

      id = R.id.closing_time;
      MaterialSwitch closingTime = ViewBindings.findChildViewById(rootView, id);
      if (closingTime == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.group_on_date_time;
      Group groupOnDateTime = ViewBindings.findChildViewById(rootView, id);
      if (groupOnDateTime == null) {
        break missingId;
      }

      id = R.id.multiple_choose;
      MaterialSwitch multipleChoose = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoose == null) {
        break missingId;
      }

      id = R.id.on_date;
      DualTextView onDate = ViewBindings.findChildViewById(rootView, id);
      if (onDate == null) {
        break missingId;
      }

      id = R.id.on_time;
      DualTextView onTime = ViewBindings.findChildViewById(rootView, id);
      if (onTime == null) {
        break missingId;
      }

      id = R.id.other_add_option;
      MaterialSwitch otherAddOption = ViewBindings.findChildViewById(rootView, id);
      if (otherAddOption == null) {
        break missingId;
      }

      id = R.id.radio_after;
      MaterialRadioButton radioAfter = ViewBindings.findChildViewById(rootView, id);
      if (radioAfter == null) {
        break missingId;
      }

      id = R.id.radio_group;
      ChatRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_on;
      MaterialRadioButton radioOn = ViewBindings.findChildViewById(rootView, id);
      if (radioOn == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast assumes the layout's root is a ConstraintLayout. Any other root type throws a
      // ClassCastException here rather than the NullPointerException below.
      return new FragmentVoteAdvancedSettingBinding((ConstraintLayout) rootView, afterTime,
          anonymous, autoClose, closingTime, dividerToolbar, groupOnDateTime, multipleChoose,
          onDate, onTime, otherAddOption, radioAfter, radioGroup, radioOn, settings, toolbar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException for an ID that has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
