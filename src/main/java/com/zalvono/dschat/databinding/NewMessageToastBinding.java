/*
 * Wraps the new_message_toast layout, whose views are merged into a parent the caller supplies.
 * inflate attaches the layout to that parent and binds against the parent, so getRoot returns the
 * caller's container, and bind only has to find the single new_message_view TextView beneath
 * whatever root it receives.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class NewMessageToastBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView newMessageView;

  private NewMessageToastBinding(@NonNull View rootView, @NonNull TextView newMessageView) {
    this.rootView = rootView;
    this.newMessageView = newMessageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageToastBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflation, because merged content has no other group to be
    // added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.new_message_toast, parent);
    return bind(parent);
  }

  @NonNull
  public static NewMessageToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.new_message_view;
      // If this TextView is absent, id still holds new_message_view and the thrown message names
      // it.
      TextView newMessageView = ViewBindings.findChildViewById(rootView, id);
      if (newMessageView == null) {
        break missingId;
      }

      return new NewMessageToastBinding(rootView, newMessageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
