/*
 * Binds the menu_meet_more layout, whose ConstraintLayout root holds one required TextView, to a
 * typed holder. Each way of getting an instance ends in bind, which throws a NullPointerException
 * naming the id when the TextView is missing.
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

import com.zalvono.dschat.R;

public final class MenuMeetMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView copyMeetingUrl;

  private MenuMeetMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView copyMeetingUrl) {
    this.rootView = rootView;
    this.copyMeetingUrl = copyMeetingUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuMeetMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuMeetMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true the view is added
    // to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.menu_meet_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuMeetMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.copy_meeting_url;
      TextView copyMeetingUrl = ViewBindings.findChildViewById(rootView, id);
      if (copyMeetingUrl == null) {
        break missingId;
      }

      // Reaching here means the lookup succeeded, so the holder never carries a null view.
      return new MenuMeetMoreBinding((ConstraintLayout) rootView, copyMeetingUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
