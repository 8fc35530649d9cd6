/*
 * Binds one editable vote option row: a ConstraintLayout holding a TextInputEditText, a
 * TextInputLayout and a remove ImageView. Every creation path goes through bind. bind checks name,
 * name_input_Layout and remove in that order and builds the holder only if all three exist;
 * otherwise it throws a NullPointerException naming the first absent ID. voteLayout is the root
 * view itself, so getRoot and voteLayout return the same instance.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;

public final class ItemEditVoteOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final ConstraintLayout voteLayout;

  private ItemEditVoteOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText name, @NonNull TextInputLayout nameInputLayout,
      @NonNull ImageView remove, @NonNull ConstraintLayout voteLayout) {
    this.rootView = rootView;
    this.name = name;
    this.nameInputLayout = nameInputLayout;
    this.remove = remove;
    this.voteLayout = voteLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditVoteOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless overload returns a detached row whose root layout parameters come from no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditVoteOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here. Actual attachment happens in the addView
    // below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_edit_vote_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditVoteOptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.name;
      // If both name and remove are absent, only name is reported, since the block exits at the
      // first failed lookup.
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The resource ID is referenced exactly as name_input_Layout, with its mixed case, so the
      // layout must declare that same spelling for this lookup to succeed.
      id = R.id.name_input_Layout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so voteLayout and rootView are one object. A
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout voteLayout = (ConstraintLayout) rootView;

      return new ItemEditVoteOptionBinding((ConstraintLayout) rootView, name, nameInputLayout,
          remove, voteLayout);
    }
    // id holds whichever of the three lookups failed, and getResourceName turns it into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
