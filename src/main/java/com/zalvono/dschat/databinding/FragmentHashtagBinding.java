/*
 * Resolves the fragment_hashtag layout into final fields under a LinearLayout root: a toolbar, a
 * TextInputLayout and a TextInputEditText for the hashtag, and a RecyclerView. bind searches the
 * four ids in field order and returns the binding only when every lookup succeeds; the first
 * failure ends in a NullPointerException naming that id. inflate creates the tree and hands its
 * root to bind, so either route applies the same checks.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;

public final class FragmentHashtagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputLayout hashtagInputLayout;

  @NonNull
  public final TextInputEditText hashtag;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentHashtagBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull TextInputLayout hashtagInputLayout, @NonNull TextInputEditText hashtag, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.hashtagInputLayout = hashtagInputLayout;
    this.hashtag = hashtag;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHashtagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attach stays false. Adding to parent is done
    // explicitly below, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hashtag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHashtagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.hashtag_input_layout;
      TextInputLayout hashtagInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (hashtagInputLayout == null) {
        break missingId;
      }

      id = R.id.hashtag;
      TextInputEditText hashtag = ViewBindings.findChildViewById(rootView, id);
      if (hashtag == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentHashtagBinding((LinearLayout) rootView, toolbar, hashtagInputLayout, hashtag, recyclerView);
    }
    // Reached only by a break, so id holds the last id assigned, which is the one whose view was
    // missing. For example, it is R.id.recycler_view when the first three views exist but the list
    // does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
