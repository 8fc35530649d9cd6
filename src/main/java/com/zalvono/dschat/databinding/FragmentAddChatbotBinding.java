/*
 * Gives typed access to the fragment_add_chatbot layout, a ConstraintLayout holding a toolbar, a
 * TextInputLayout with a TextInputEditText, a divider, a RecyclerView and a ViewStub with ID
 * empty_view_stub. Either inflate overload creates the tree, optionally adds it to a parent and
 * delegates to bind. bind finds each view by ID and builds the instance once all six exist, or
 * reports the first missing ID through a NullPointerException.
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

public final class FragmentAddChatbotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider dividerTextInputLayout;

  /**
   * The stub, not what it inflates into. ViewStub.inflate() swaps the stub out of the hierarchy,
   * so the inflated content has to be taken from that call's return value.
   */
  @NonNull
  public final ViewStub emptyViewStub;

  @NonNull
  public final TextInputEditText filter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAddChatbotBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider dividerTextInputLayout, @NonNull ViewStub emptyViewStub,
      @NonNull TextInputEditText filter, @NonNull RecyclerView recyclerView,
      @NonNull TextInputLayout textInputLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.dividerTextInputLayout = dividerTextInputLayout;
    this.emptyViewStub = emptyViewStub;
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
  public static FragmentAddChatbotBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddChatbotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed over only for layout params, since attach is false. attachToParent then
    // decides whether addView runs, and that call throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.fragment_add_chatbot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddChatbotBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    // id is overwritten before each lookup, so at any break it names exactly the view that was not
    // found.
    missingId: {
      id = R.id.divider_text_input_layout;
      MaterialDivider dividerTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dividerTextInputLayout == null) {
        break missingId;
      }

      id = R.id.empty_view_stub;
      // If the stub was inflated earlier it no longer sits in the tree, and rebinding the same
      // root stops here with this ID in the message.
      ViewStub emptyViewStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewStub == null) {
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

      // The ConstraintLayout cast is reached only after every lookup succeeds, so a different root
      // type surfaces as ClassCastException.
      return new FragmentAddChatbotBinding((ConstraintLayout) rootView, dividerTextInputLayout,
          emptyViewStub, filter, recyclerView, textInputLayout, toolbar);
    }
    // Example: if recycler_view is absent, the three earlier views resolve, id is
    // R.id.recycler_view, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
