/*
 * Wraps a clear-all row whose whole layout is a single TextView. Both inflate overloads end in
 * bind, which does no child lookups. It checks the root for null and casts it, then stores the
 * same view twice: once as the root and once as clearAllRoot.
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

public final class ItemClearAllBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView clearAllRoot;

  private ItemClearAllBinding(@NonNull TextView rootView, @NonNull TextView clearAllRoot) {
    this.rootView = rootView;
    this.clearAllRoot = clearAllRoot;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClearAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClearAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_clear_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClearAllBinding bind(@NonNull View rootView) {
    // This explicit check makes a null argument fail with the message "rootView" instead of
    // failing later at a cast or a field access.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // clearAllRoot and the root are the same object, so changing one changes the other. A root
    // that is not a TextView throws ClassCastException.
    TextView clearAllRoot = (TextView) rootView;

    return new ItemClearAllBinding((TextView) rootView, clearAllRoot);
  }
}
