/*
 * Binds the create bookmark layout. Inflate reads it, and bind finds six child views by ID, then
 * gives them and the ConstraintLayout root to a private constructor. The views are the colors
 * label, a toolbar and its divider, a name text field inside its input layout, and a RecyclerView.
 * A missing view stops bind with an exception naming it.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class FragmentCreateBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView colors;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * The editable field that sits inside nameInputLayout. Both are required, and each gets its own
   * field.
   */
  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameInputLayout;

  /**
   * Only the RecyclerView itself is bound, with no adapter or layout manager set here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentCreateBookmarkBinding(@NonNull ConstraintLayout rootView, @NonNull TextView colors,
      @NonNull MaterialDivider dividerToolbar, @NonNull TextInputEditText name,
      @NonNull TextInputLayout nameInputLayout, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.colors = colors;
    this.dividerToolbar = dividerToolbar;
    this.name = name;
    this.nameInputLayout = nameInputLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_create_bookmark, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, and the root is appended as its last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout or the cast in the final constructor call throws.
   */
  @NonNull
  public static FragmentCreateBookmarkBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Breaking out keeps id at the lookup that failed, and the throw below reports it.
    missingId: {
      // Order decides the report: if colors and toolbar are both missing, only colors is named.
      id = R.id.colors;
      TextView colors = ViewBindings.findChildViewById(rootView, id);
      if (colors == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_input_layout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only once all six lookups are non-null.
      return new FragmentCreateBookmarkBinding((ConstraintLayout) rootView, colors, dividerToolbar,
          name, nameInputLayout, recyclerView, toolbar);
    }
    // Turns the integer ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
