/*
 * Binds the activity_open_url_destination layout, a LinearLayout root with a MaterialToolbar and a
 * FragmentContainerView. Inflation and binding are split, so bind can also wrap an existing tree.
 * bind finds the toolbar and then the container, and either returns a fully populated instance or
 * throws naming the first absent ID.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.zalvono.dschat.R;

public final class ActivityOpenUrlDestinationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FragmentContainerView container;

  private ActivityOpenUrlDestinationBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenUrlDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout parameters from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenUrlDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_open_url_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenUrlDestinationBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id naming the missing view; falling through means both
    // lookups succeeded.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ActivityOpenUrlDestinationBinding((LinearLayout) rootView, toolbar, container);
    }
    // Turns the numeric ID into its resource name so the exception text is readable, e.g. ending
    // in id/container when only the toolbar was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
