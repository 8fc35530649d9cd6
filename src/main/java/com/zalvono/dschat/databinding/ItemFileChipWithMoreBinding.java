/*
 * Binds a file chip row with an overflow label: a ConstraintLayout containing a nested file chip
 * and a TextView. bind finds the nested chip's root, hands it to ItemFileChipBinding.bind to get a
 * full child holder, then looks up the label. The result exposes the nested chip as an
 * ItemFileChipBinding field, so callers reach its image, size and title through it rather than
 * through this class directly.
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

public final class ItemFileChipWithMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemFileChipBinding layoutFirstChip;

  @NonNull
  public final TextView more;

  private ItemFileChipWithMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemFileChipBinding layoutFirstChip, @NonNull TextView more) {
    this.rootView = rootView;
    this.layoutFirstChip = layoutFirstChip;
    this.more = more;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileChipWithMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root's XML layout parameters are not applied and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileChipWithMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file_chip_with_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileChipWithMoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.layout_first_chip;
      // Typed only as View because it is not stored itself; it serves as the root handed to the
      // nested binding.
      View layoutFirstChip = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstChip == null) {
        break missingId;
      }
      // The nested bind runs before the label is checked. A chip that lacks image, size or title
      // throws from ItemFileChipBinding naming that inner ID, even when more is also missing. A
      // chip root that is not a ConstraintLayout throws ClassCastException there.
      ItemFileChipBinding binding_layoutFirstChip = ItemFileChipBinding.bind(layoutFirstChip);

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // The outer root is cast only after both the nested chip and the label are resolved.
      return new ItemFileChipWithMoreBinding((ConstraintLayout) rootView, binding_layoutFirstChip,
          more);
    }
    // Only failures of this class's own lookups reach here; errors from the nested bind propagate
    // directly with their own message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
