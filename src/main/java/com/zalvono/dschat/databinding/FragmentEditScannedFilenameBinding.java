/*
 * Gives typed access to the filename text field and its input layout in the
 * fragment_edit_scanned_filename layout, whose root must be a FrameLayout. inflate inflates the
 * layout, attaching it to the parent only on request, and then calls bind. bind looks up
 * edit_filename and then edit_text_input, and throws a NullPointerException naming the first one
 * that is missing.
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

public final class FragmentEditScannedFilenameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText editFilename;

  @NonNull
  public final TextInputLayout editTextInput;

  private FragmentEditScannedFilenameBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText editFilename, @NonNull TextInputLayout editTextInput) {
    this.rootView = rootView;
    this.editFilename = editFilename;
    this.editTextInput = editTextInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditScannedFilenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditScannedFilenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_scanned_filename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditScannedFilenameBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // If edit_filename is missing, the loop breaks with id still set to it, so edit_text_input is
    // never looked up and the message names edit_filename.
    missingId: {
      id = R.id.edit_filename;
      TextInputEditText editFilename = ViewBindings.findChildViewById(rootView, id);
      if (editFilename == null) {
        break missingId;
      }

      id = R.id.edit_text_input;
      TextInputLayout editTextInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextInput == null) {
        break missingId;
      }

      // Throws a ClassCastException if the inflated root is not a FrameLayout.
      return new FragmentEditScannedFilenameBinding((FrameLayout) rootView, editFilename,
          editTextInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
