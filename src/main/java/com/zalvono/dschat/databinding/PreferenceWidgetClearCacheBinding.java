/*
 * Binds the preference_widget_clear_cache layout, whose root is a single TextView with no children
 * to resolve. The inflate overloads create the view, attach it to parent only when asked, and pass
 * it to bind, which checks for null and casts.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dschat.R;

public final class PreferenceWidgetClearCacheBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PreferenceWidgetClearCacheBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceWidgetClearCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceWidgetClearCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here for layout params only; with attachToParent true and a null parent,
    // addView throws NullPointerException, so callers that attach must pass a parent.
    View root = inflater.inflate(R.layout.preference_widget_clear_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceWidgetClearCacheBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a TextView; a root of another type fails here with
    // ClassCastException.
    return new PreferenceWidgetClearCacheBinding((TextView) rootView);
  }
}
