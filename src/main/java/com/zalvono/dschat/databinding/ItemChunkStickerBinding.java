/*
 * Wraps a sticker chunk row, a FrameLayout root with a single ImageView child, and exposes both as
 * typed fields. The inflate overloads delegate to bind, which requires the ImageView to exist
 * under the root and otherwise throws a NullPointerException carrying the missing ID's resource
 * name.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemChunkStickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView sticker;

  private ItemChunkStickerBinding(@NonNull FrameLayout rootView, @NonNull ImageView sticker) {
    this.rootView = rootView;
    this.sticker = sticker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChunkStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container-resolved layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChunkStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chunk_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChunkStickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.sticker;
      // The search covers only descendants of rootView, so the sticker image cannot be the root
      // itself.
      ImageView sticker = ViewBindings.findChildViewById(rootView, id);
      if (sticker == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout raises ClassCastException at this cast,
      // bypassing the missing-ID message.
      return new ItemChunkStickerBinding((FrameLayout) rootView, sticker);
    }
    // With only one lookup, a break here can only mean the sticker ID was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
