/*
 * Holds typed references to the views of the fragment_personal_notification layout so callers need
 * not look them up by ID. Both inflate overloads create the view tree and pass it to bind. bind
 * finds each of the eight required children by ID and builds an instance only when all of them are
 * present; otherwise it throws, naming the first missing ID. The root is kept as a
 * ConstraintLayout and returned by getRoot, and every field is final, so an instance stays tied to
 * the one tree it was bound from.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.button.ChatRadioGroup;

public final class FragmentPersonalNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialRadioButton allMessages;

  @NonNull
  public final MaterialDivider dividerToolbar;

  @NonNull
  public final ChatRadioGroup groupRadio;

  @NonNull
  public final MaterialRadioButton mentions;

  @NonNull
  public final MaterialRadioButton mentionsOrComments;

  @NonNull
  public final MaterialSwitch notification;

  @NonNull
  public final TextView notifyMe;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private FragmentPersonalNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton allMessages, @NonNull MaterialDivider dividerToolbar,
      @NonNull ChatRadioGroup groupRadio, @NonNull MaterialRadioButton mentions,
      @NonNull MaterialRadioButton mentionsOrComments, @NonNull MaterialSwitch notification,
      @NonNull TextView notifyMe, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.allMessages = allMessages;
    this.dividerToolbar = dividerToolbar;
    this.groupRadio = groupRadio;
    this.mentions = mentions;
    this.mentionsOrComments = mentionsOrComments;
    this.notification = notification;
    this.notifyMe = notifyMe;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // root. Attaching is done by hand below because inflating with attachToRoot true would return
    // the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_personal_notification, parent, false);
    // Passing true here requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalNotificationBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor call, so
    // control falls through to the exception. Lookups run in alphabetical order of field name, so
    // when several views are absent the first of them alphabetically is reported.
    missingId: {
      id = R.id.all_messages;
      MaterialRadioButton allMessages = ViewBindings.findChildViewById(rootView, id);
      if (allMessages == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.group_radio;
      ChatRadioGroup groupRadio = ViewBindings.findChildViewById(rootView, id);
      if (groupRadio == null) {
        break missingId;
      }

      id = R.id.mentions;
      MaterialRadioButton mentions = ViewBindings.findChildViewById(rootView, id);
      if (mentions == null) {
        break missingId;
      }

      id = R.id.mentions_or_comments;
      MaterialRadioButton mentionsOrComments = ViewBindings.findChildViewById(rootView, id);
      if (mentionsOrComments == null) {
        break missingId;
      }

      id = R.id.notification;
      MaterialSwitch notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notify_me;
      TextView notifyMe = ViewBindings.findChildViewById(rootView, id);
      if (notifyMe == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new FragmentPersonalNotificationBinding((ConstraintLayout) rootView, allMessages,
          dividerToolbar, groupRadio, mentions, mentionsOrComments, notification, notifyMe,
          toolbar);
    }
    // Example: if notify_me is absent but the earlier views exist, id equals R.id.notify_me at the
    // break, and getResourceName gives a name of the form package:id/notify_me for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
