/*
 * Binds the preference_widget_material_switch layout, whose root is a MaterialSwitch. The inflate
 * overloads build the view, optionally add it to parent, and pass it to bind, which does no id
 * lookup: it casts the root and exposes that one view twice, through getRoot and through
 * switchWidget.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.zalvono.dschat.R;

public final class PreferenceWidgetMaterialSwitchBinding implements ViewBinding {
    @NonNull
    private final MaterialSwitch rootView;

    /**
     * Refers to the same MaterialSwitch instance as rootView, so a change made through either
     * reference affects the one view.
     */
    @NonNull
    public final MaterialSwitch switchWidget;

    private PreferenceWidgetMaterialSwitchBinding(@NonNull MaterialSwitch rootView,
                                                  @NonNull MaterialSwitch switchWidget) {
      this.rootView = rootView;
      this.switchWidget = switchWidget;
    }

    @Override
    @NonNull
    public MaterialSwitch getRoot() {
      return rootView;
    }

    @NonNull
    public static PreferenceWidgetMaterialSwitchBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferenceWidgetMaterialSwitchBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
      // As with the other bindings here, parent only supplies layout params during inflation and
      // must be non-null when attachToParent is true.
      View root = inflater.inflate(R.layout.preference_widget_material_switch, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static PreferenceWidgetMaterialSwitchBinding bind(@NonNull View rootView) {
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      // The switch is the root itself rather than a child found by id, so a root of another type
      // throws ClassCastException here, before the binding is built.
      MaterialSwitch switchWidget = (MaterialSwitch)rootView;

      return new PreferenceWidgetMaterialSwitchBinding((MaterialSwitch) rootView, switchWidget);
    }
}
