/*
 * Binds the add-vote-choice layout, a FrameLayout root holding a text field and its
 * TextInputLayout, and exposes both. inflate creates the tree and passes it to bind, which finds
 * the two children by ID and throws a NullPointerException naming the first missing one.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;

public final class FragmentAddVoteChoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText name;

  /**
   * Looked up under the ID name_input_Layout, whose spelling differs in case from the field name.
   */
  @NonNull
  public final TextInputLayout nameInputLayout;

  private FragmentAddVoteChoiceBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText name, @NonNull TextInputLayout nameInputLayout) {
    this.rootView = rootView;
    this.name = name;
    this.nameInputLayout = nameInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddVoteChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddVoteChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the FrameLayout root; parent must be non-null when
    // attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_add_vote_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddVoteChoiceBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_input_Layout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after both lookups succeed, and it throws
      // ClassCastException for any other root type.
      return new FragmentAddVoteChoiceBinding((FrameLayout) rootView, name, nameInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
