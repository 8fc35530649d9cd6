/*
 * Binds a file chip: a ConstraintLayout root holding a ChatImageFilterView and two TextViews for
 * title and size. bind casts the root first, then resolves image, size and title in order. It
 * throws a NullPointerException naming the first one absent. The root appears twice, as the
 * private root and as the public fileLayout field. ItemFileChipWithMoreBinding also uses this bind
 * for a chip nested inside its own layout, so a missing child is reported from here in that case
 * too.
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
import com.zalvono.dschat.widget.ChatImageFilterView;

public final class ItemFileChipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fileLayout;

  @NonNull
  public final ChatImageFilterView image;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView title;

  private ItemFileChipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fileLayout, @NonNull ChatImageFilterView image,
      @NonNull TextView size, @NonNull TextView title) {
    this.rootView = rootView;
    this.fileLayout = fileLayout;
    this.image = image;
    this.size = size;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileChipBinding inflate(@NonNull LayoutInflater inflater) {
    // The view returned has no parent and no container-resolved root layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileChipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The cast runs before any ID is assigned, so a root of the wrong type throws
      // ClassCastException and never reaches the missing-ID path. The same reference serves as
      // both rootView and fileLayout.
      ConstraintLayout fileLayout = (ConstraintLayout) rootView;

      id = R.id.image;
      // Lookup covers descendants only, so image, size and title must sit below the chip's root.
      ChatImageFilterView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // fileLayout is passed for both the root and the fileLayout field, making getRoot and
      // fileLayout the same instance.
      return new ItemFileChipBinding(fileLayout, fileLayout, image, size, title);
    }
    // id can only be image, size or title here, whichever failed first in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
