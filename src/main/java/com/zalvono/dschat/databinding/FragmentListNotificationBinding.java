/*
 * Wraps the root of the fragment_list_notification layout, which must be a ConstraintLayout,
 * without looking up any child views; both inflate methods finish by passing the new view to bind.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dschat.R;

public final class FragmentListNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentListNotificationBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can shape the root's layout params, but attaching is left to the
    // check below; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_list_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListNotificationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    return new FragmentListNotificationBinding((ConstraintLayout) rootView);
  }
}
