/*
 * Binds the radio_button_dual_text layout, whose views are merged into a parent the caller
 * supplies: a MaterialRadioButton and two TextViews, title and sub_title. inflate attaches the
 * views to parent and binds against parent, so getRoot returns the caller's container. bind
 * resolves radio_button, sub_title and title in that order and throws on the first one it cannot
 * find.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zalvono.dschat.R;

public final class RadioButtonDualTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialRadioButton radioButton;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private RadioButtonDualTextBinding(@NonNull View rootView,
      @NonNull MaterialRadioButton radioButton, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonDualTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Merged content needs an existing parent, so a null fails here with the argument name instead
    // of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call returns the parent itself, so binding against parent
    // directly gives the same root.
    inflater.inflate(R.layout.radio_button_dual_text, parent);
    return bind(parent);
  }

  @NonNull
  public static RadioButtonDualTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radio_button;
      MaterialRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // If sub_title and title are both missing, the message names sub_title because it is
      // searched first.
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RadioButtonDualTextBinding(rootView, radioButton, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
