/*
 * Gives typed access to item_bookmark_new_create: two TextViews and a plain View under a
 * ConstraintLayout root. The inflate overloads build the tree and pass the root to bind. bind
 * checks create_bookmark, create_bookmark_with_name and padding_top in that order. If every view
 * is found it returns the holder; otherwise it throws a NullPointerException naming the first
 * missing id.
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

public final class ItemBookmarkNewCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createBookmark;

  @NonNull
  public final TextView createBookmarkWithName;

  /**
   * Held as a plain View, so a view of any type with the padding_top id satisfies the lookup.
   */
  @NonNull
  public final View paddingTop;

  private ItemBookmarkNewCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createBookmark, @NonNull TextView createBookmarkWithName,
      @NonNull View paddingTop) {
    this.rootView = rootView;
    this.createBookmark = createBookmark;
    this.createBookmarkWithName = createBookmarkWithName;
    this.paddingTop = paddingTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkNewCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkNewCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching happens below so the returned
    // view is the layout root, and attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bookmark_new_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkNewCreateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup overwrites id before searching, so after a break id holds the failed one; if
    // create_bookmark_with_name is absent, that is the id reported, and padding_top is never
    // searched.
    missingId: {
      id = R.id.create_bookmark;
      TextView createBookmark = ViewBindings.findChildViewById(rootView, id);
      if (createBookmark == null) {
        break missingId;
      }

      id = R.id.create_bookmark_with_name;
      TextView createBookmarkWithName = ViewBindings.findChildViewById(rootView, id);
      if (createBookmarkWithName == null) {
        break missingId;
      }

      id = R.id.padding_top;
      View paddingTop = ViewBindings.findChildViewById(rootView, id);
      if (paddingTop == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ItemBookmarkNewCreateBinding((ConstraintLayout) rootView, createBookmark,
          createBookmarkWithName, paddingTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
