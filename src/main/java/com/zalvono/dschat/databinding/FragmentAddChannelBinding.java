/*
 * Binds the fragment_add_channel layout, a ConstraintLayout root with a toolbar, a text input
 * layout and edit field, a divider, a RecyclerView and a ViewStub with ID empty_view. inflate
 * produces the tree and hands it to bind. bind resolves the six IDs in order and constructs the
 * instance only when all are present; otherwise it throws a NullPointerException naming the first
 * absent one.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;

public final class FragmentAddChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider dividerTextInputLayout;

  /**
   * References the ViewStub itself. Once ViewStub.inflate() runs, the stub is replaced in the
   * hierarchy, so the inflated content is not reachable through this field.
   */
  @NonNull
  public final ViewStub emptyView;

  /**
   * Found by its own ID from the root, independently of textInputLayout.
   */
  @NonNull
  public final TextInputEditText filter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAddChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider dividerTextInputLayout, @NonNull ViewStub emptyView,
      @NonNull TextInputEditText filter, @NonNull RecyclerView recyclerView,
      @NonNull TextInputLayout textInputLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.dividerTextInputLayout = dividerTextInputLayout;
    this.emptyView = emptyView;
    this.filter = filter;
    this.recyclerView = recyclerView;
    this.textInputLayout = textInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag keeps the inflater from adding the view, while parent still supplies
    // layout params. addView runs only when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_add_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddChannelBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks to the throw below, leaving id at the ID just searched.
    missingId: {
      id = R.id.divider_text_input_layout;
      MaterialDivider dividerTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dividerTextInputLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // This lookup succeeds only while the stub is still in the tree. After the stub has been
      // inflated and replaced, binding the same root again fails at this ID.
      ViewStub emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filter;
      TextInputEditText filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All six views are resolved at this point; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentAddChannelBinding((ConstraintLayout) rootView, dividerTextInputLayout,
          emptyView, filter, recyclerView, textInputLayout, toolbar);
    }
    // Example: a missing toolbar with the rest present gives id R.id.toolbar and a message ending
    // in the toolbar ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
