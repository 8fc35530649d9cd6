/*
 * Wraps the row for creating a new vote option, whose layout is a single TextView with no children
 * to resolve. inflate delegates to bind, which only null-checks and casts the root. The holder
 * therefore exposes nothing beyond getRoot.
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

public final class ItemEditVoteOptionNewCreateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemEditVoteOptionNewCreateBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditVoteOptionNewCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout parameters are not applied and the view stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditVoteOptionNewCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_vote_option_new_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditVoteOptionNewCreateBinding bind(@NonNull View rootView) {
    // A null root fails immediately with the message "rootView" rather than at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException. There is no ID-based failure path
    // because no children are looked up.
    return new ItemEditVoteOptionNewCreateBinding((TextView) rootView);
  }
}
