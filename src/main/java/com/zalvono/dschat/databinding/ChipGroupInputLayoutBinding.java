/*
 * Binds a chip_group_input_layout whose views are inflated straight into a parent the caller
 * supplies, so that parent serves as the binding root. inflate adds the layout's views to the
 * parent and then calls bind on the parent. bind finds the text field, chip group, scroll view and
 * text input layout among the parent's children. All four are required, and the first one missing
 * in lookup order ends binding with a NullPointerException that names its resource.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.scroll.ChatScrollView;
import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView;

public final class ChipGroupInputLayoutBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever parent the layout was inflated into, not a view
   * taken from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MsgMultiAutoCompleteTextView autoCompleteTextView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ChatScrollView scrollViewChipGroup;

  @NonNull
  public final TextInputLayout textInputLayout;

  private ChipGroupInputLayoutBinding(@NonNull View rootView,
      @NonNull MsgMultiAutoCompleteTextView autoCompleteTextView, @NonNull ChipGroup chipGroup,
      @NonNull ChatScrollView scrollViewChipGroup, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.autoCompleteTextView = autoCompleteTextView;
    this.chipGroup = chipGroup;
    this.scrollViewChipGroup = scrollViewChipGroup;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipGroupInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the annotation, so a null parent raises an exception labelled
    // parent instead of failing somewhere inside inflation or binding.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why the next line
    // binds parent rather than a separate root view.
    inflater.inflate(R.layout.chip_group_input_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ChipGroupInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auto_complete_text_view;
      MsgMultiAutoCompleteTextView autoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.scroll_view_chip_group;
      ChatScrollView scrollViewChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChipGroup == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // No cast is made on the root, so any View can be bound as long as all four ids are found
      // beneath it.
      return new ChipGroupInputLayoutBinding(rootView, autoCompleteTextView, chipGroup,
          scrollViewChipGroup, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
