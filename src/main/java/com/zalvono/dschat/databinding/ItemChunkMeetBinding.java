/*
 * Binds the seven required views of the item_chunk_meet layout under a ConstraintLayout root: a
 * Group, a nested ConstraintLayout, three TextViews and two ImageViews. inflate creates the layout
 * and delegates to bind. bind checks each id in a fixed order and either builds the binding
 * through the private constructor or throws, naming the first id not found. Unlike the thread card
 * binding, no sub-layout here gets its own binding class; every field is a plain view.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemChunkMeetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ConstraintLayout Group helper; it draws nothing and applies visibility to the views it
   * references.
   */
  @NonNull
  public final Group groupPhoneCall;

  /**
   * A second ConstraintLayout nested under the root; it is held as a plain view, not wrapped in a
   * binding, so its children are reached by the fields below rather than through it.
   */
  @NonNull
  public final ConstraintLayout layoutMeetingChip;

  @NonNull
  public final TextView meetingDescription;

  @NonNull
  public final TextView meetingEvent;

  @NonNull
  public final TextView meetingName;

  @NonNull
  public final ImageView phoneCallAnswer;

  @NonNull
  public final ImageView phoneCallDecline;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private ItemChunkMeetBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupPhoneCall,
      @NonNull ConstraintLayout layoutMeetingChip, @NonNull TextView meetingDescription,
      @NonNull TextView meetingEvent, @NonNull TextView meetingName,
      @NonNull ImageView phoneCallAnswer, @NonNull ImageView phoneCallDecline) {
    this.rootView = rootView;
    this.groupPhoneCall = groupPhoneCall;
    this.layoutMeetingChip = layoutMeetingChip;
    this.meetingDescription = meetingDescription;
    this.meetingEvent = meetingEvent;
    this.meetingName = meetingName;
    this.phoneCallAnswer = phoneCallAnswer;
    this.phoneCallDecline = phoneCallDecline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChunkMeetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChunkMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.item_chunk_meet, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChunkMeetBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Order is group_phone_call, layout_meeting_chip, meeting_description, meeting_event,
    // meeting_name, phone_call_answer, phone_call_decline; if both meeting_name and
    // phone_call_decline are missing, meeting_name is reported.
    missingId: {
      id = R.id.group_phone_call;
      // findChildViewById returns null when no descendant has this id; a view of another class
      // would throw ClassCastException here instead.
      Group groupPhoneCall = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoneCall == null) {
        break missingId;
      }

      id = R.id.layout_meeting_chip;
      ConstraintLayout layoutMeetingChip = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeetingChip == null) {
        break missingId;
      }

      id = R.id.meeting_description;
      TextView meetingDescription = ViewBindings.findChildViewById(rootView, id);
      if (meetingDescription == null) {
        break missingId;
      }

      id = R.id.meeting_event;
      TextView meetingEvent = ViewBindings.findChildViewById(rootView, id);
      if (meetingEvent == null) {
        break missingId;
      }

      id = R.id.meeting_name;
      TextView meetingName = ViewBindings.findChildViewById(rootView, id);
      if (meetingName == null) {
        break missingId;
      }

      id = R.id.phone_call_answer;
      ImageView phoneCallAnswer = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallAnswer == null) {
        break missingId;
      }

      id = R.id.phone_call_decline;
      ImageView phoneCallDecline = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallDecline == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the root cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ItemChunkMeetBinding((ConstraintLayout) rootView, groupPhoneCall, layoutMeetingChip,
          meetingDescription, meetingEvent, meetingName, phoneCallAnswer, phoneCallDecline);
    }
    // getResourceName supplies the readable name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
