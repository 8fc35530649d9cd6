/*
 * Wraps item_autocomplete_user_in_channel, a LinearLayout holding an included user row and a
 * TextView. bind finds the included row by layout_mention and binds it with
 * ItemAutocompleteUserBinding.bind. The user row's desc, avatar and name are therefore reached
 * through layoutMention. A missing view at either level ends in a NullPointerException.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemAutocompleteUserInChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemAutocompleteUserBinding layoutMention;

  @NonNull
  public final TextView notInChannelTitle;

  private ItemAutocompleteUserInChannelBinding(@NonNull LinearLayout rootView,
      @NonNull ItemAutocompleteUserBinding layoutMention,
      @NonNull TextView notInChannelTitle) {
    this.rootView = rootView;
    this.layoutMention = layoutMention;
    this.notInChannelTitle = notInChannelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutocompleteUserInChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutocompleteUserInChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_autocomplete_user_in_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutocompleteUserInChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_mention;
      View layoutMention = ViewBindings.findChildViewById(rootView, id);
      if (layoutMention == null) {
        break missingId;
      }
      // ItemAutocompleteUserBinding.bind throws its own NullPointerException when the included row
      // lacks desc, layout_avatar or name. In that case the message names the inner id, not
      // layout_mention, and not_in_channel_title is never checked.
      ItemAutocompleteUserBinding binding_layoutMention = ItemAutocompleteUserBinding.bind(layoutMention);

      id = R.id.not_in_channel_title;
      TextView notInChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (notInChannelTitle == null) {
        break missingId;
      }

      // The outer root must be a LinearLayout for this cast to succeed.
      return new ItemAutocompleteUserInChannelBinding((LinearLayout) rootView,
          binding_layoutMention, notInChannelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
