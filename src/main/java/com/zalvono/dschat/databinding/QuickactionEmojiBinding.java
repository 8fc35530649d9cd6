/*
 * Binds the quickaction_emoji layout: a RelativeLayout root holding a LinearLayout named candidate
 * and six TextViews, index0 through index5. The inflate overloads create the tree without
 * attaching it, add it to parent on request, and pass the root to bind. bind resolves the seven
 * children in a fixed order and stops at the first absent one, throwing a NullPointerException
 * that names its id; only when all seven exist does it cast the root and build the binding.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class QuickactionEmojiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each index TextView is found by searching from the root, not from candidate, so the binding
   * does not depend on whether they sit inside it.
   */
  @NonNull
  public final LinearLayout candidate;

  @NonNull
  public final TextView index0;

  @NonNull
  public final TextView index1;

  @NonNull
  public final TextView index2;

  @NonNull
  public final TextView index3;

  @NonNull
  public final TextView index4;

  @NonNull
  public final TextView index5;

  private QuickactionEmojiBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout candidate,
      @NonNull TextView index0, @NonNull TextView index1, @NonNull TextView index2,
      @NonNull TextView index3, @NonNull TextView index4, @NonNull TextView index5) {
    this.rootView = rootView;
    this.candidate = candidate;
    this.index0 = index0;
    this.index1 = index1;
    this.index2 = index2;
    this.index3 = index3;
    this.index4 = index4;
    this.index5 = index5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickactionEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickactionEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards gives one code path for both attach choices;
    // attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.quickaction_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickactionEmojiBinding bind(@NonNull View rootView) {
    int id;
    // Order decides the error: if index3 and index5 are both missing, candidate through index2 are
    // found, id is left at index3, and the message names index3 rather than index5.
    missingId: {
      id = R.id.candidate;
      LinearLayout candidate = ViewBindings.findChildViewById(rootView, id);
      if (candidate == null) {
        break missingId;
      }

      id = R.id.index0;
      TextView index0 = ViewBindings.findChildViewById(rootView, id);
      if (index0 == null) {
        break missingId;
      }

      id = R.id.index1;
      TextView index1 = ViewBindings.findChildViewById(rootView, id);
      if (index1 == null) {
        break missingId;
      }

      id = R.id.index2;
      TextView index2 = ViewBindings.findChildViewById(rootView, id);
      if (index2 == null) {
        break missingId;
      }

      id = R.id.index3;
      TextView index3 = ViewBindings.findChildViewById(rootView, id);
      if (index3 == null) {
        break missingId;
      }

      id = R.id.index4;
      TextView index4 = ViewBindings.findChildViewById(rootView, id);
      if (index4 == null) {
        break missingId;
      }

      id = R.id.index5;
      TextView index5 = ViewBindings.findChildViewById(rootView, id);
      if (index5 == null) {
        break missingId;
      }

      // The cast runs last, so a root that is not a RelativeLayout throws ClassCastException only
      // after all seven lookups have succeeded.
      return new QuickactionEmojiBinding((RelativeLayout) rootView, candidate, index0, index1,
          index2, index3, index4, index5);
    }
    // getResourceName itself throws Resources.NotFoundException if the id has no name in the
    // current resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
