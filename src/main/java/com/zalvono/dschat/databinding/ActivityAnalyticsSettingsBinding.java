/*
 * Binds the analytics settings screen layout to typed fields. inflate loads the layout and passes
 * its root to bind, which looks up the toolbar, switch and description text by ID and throws at
 * once if any is absent. The resulting object holds the root LinearLayout and the three views for
 * the screen to use.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.zalvono.dschat.R;

public final class ActivityAnalyticsSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialSwitch analyticSwitch;

  @NonNull
  public final TextView tvDescription;

  private ActivityAnalyticsSettingsBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull MaterialSwitch analyticSwitch, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.analyticSwitch = analyticSwitch;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnalyticsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against the parent so its layout parameters apply, but it is attached
   * by hand afterwards; with attachToParent true the parent must not be null, since addView is
   * called on it.
   */
  @NonNull
  public static ActivityAnalyticsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_analytics_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnalyticsSettingsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, when the block is left early, it still names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.analytic_switch;
      MaterialSwitch analyticSwitch = ViewBindings.findChildViewById(rootView, id);
      if (analyticSwitch == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one, or this throws
      // ClassCastException.
      return new ActivityAnalyticsSettingsBinding((LinearLayout) rootView, toolbar, analyticSwitch, tvDescription);
    }
    // Turns the numeric ID into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
