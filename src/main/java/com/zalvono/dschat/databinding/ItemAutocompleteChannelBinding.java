/*
 * Gives typed access to the two TextViews of the item_autocomplete_channel layout, whose root is a
 * ConstraintLayout. The inflate overloads build the tree and pass its root to bind. bind finds
 * both children, throws a NullPointerException naming the first one absent, and otherwise returns
 * the holder.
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

public final class ItemAutocompleteChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView teamName;

  private ItemAutocompleteChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView channelName, @NonNull TextView teamName) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.teamName = teamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutocompleteChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutocompleteChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches; attaching is done below
    // so the returned view is the layout root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_autocomplete_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutocompleteChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run channel_name first, then team_name; when both are missing, only channel_name is
    // reported, because the first break ends the search.
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.team_name;
      TextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new ItemAutocompleteChannelBinding((ConstraintLayout) rootView, channelName, teamName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
