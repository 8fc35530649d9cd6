/*
 * Holds typed references into the add-team screen layout: a toolbar, a filter field, its
 * TextInputLayout, a divider, a RecyclerView and a ViewStub for the empty state. Both inflate
 * overloads funnel into bind, which is the only caller of the private constructor. bind resolves
 * all six children by ID and throws on the first absent one, so a returned binding never has a
 * missing field.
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

public final class FragmentAddTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider dividerTextInputLayout;

  /**
   * Keeps the stub itself; after the stub is inflated Android takes it out of the hierarchy, so
   * this field no longer refers to a shown view.
   */
  @NonNull
  public final ViewStub emptyView;

  /**
   * filter and textInputLayout are looked up separately by their own IDs; neither is obtained from
   * the other.
   */
  @NonNull
  public final TextInputEditText filter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAddTeamBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentAddTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root, not parent. Attaching is done by
    // the addView below, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_add_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddTeamBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.divider_text_input_layout;
      MaterialDivider dividerTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dividerTextInputLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ViewStub emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filter;
      // A mismatch between the declared type and the layout's view class throws ClassCastException
      // here instead of reaching the missing-ID path.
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

      // The ConstraintLayout cast runs only after all six lookups pass, and any other root type
      // throws ClassCastException.
      return new FragmentAddTeamBinding((ConstraintLayout) rootView, dividerTextInputLayout,
          emptyView, filter, recyclerView, textInputLayout, toolbar);
    }
    // The lookup order above decides which ID is named: with both filter and toolbar absent, the
    // block breaks at filter, and filter is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
