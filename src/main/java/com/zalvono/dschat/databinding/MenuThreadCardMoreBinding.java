/*
 * Exposes the menu_thread_card_more layout as a typed holder with its ConstraintLayout root and
 * three required TextViews. Every instance is produced by bind, reached directly or through either
 * inflate method. bind resolves the children in turn and throws a NullPointerException naming the
 * first id it cannot find.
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

public final class MenuThreadCardMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView jump;

  @NonNull
  public final TextView pin;

  @NonNull
  public final TextView unsubscribe;

  private MenuThreadCardMoreBinding(@NonNull ConstraintLayout rootView, @NonNull TextView jump,
      @NonNull TextView pin, @NonNull TextView unsubscribe) {
    this.rootView = rootView;
    this.jump = jump;
    this.pin = pin;
    this.unsubscribe = unsubscribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuThreadCardMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout parameters and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuThreadCardMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_thread_card_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuThreadCardMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so after a break the value identifies the missing view. With
      // jump present but pin absent, the message names pin and unsubscribe is never searched.
      id = R.id.jump;
      TextView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.pin;
      TextView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.unsubscribe;
      TextView unsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribe == null) {
        break missingId;
      }

      // Only reached when all three lookups returned non-null views.
      return new MenuThreadCardMoreBinding((ConstraintLayout) rootView, jump, pin, unsubscribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
