/*
 * Holds the views of the menu_post_file_option layout: a ConstraintLayout root and three required
 * TextViews. Inflation and binding of an existing view both finish in bind. It looks the three
 * children up one after another and returns a holder only when all of them exist.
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

public final class MenuPostFileOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView share;

  private MenuPostFileOptionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView delete,
      @NonNull TextView download, @NonNull TextView share) {
    this.rootView = rootView;
    this.delete = delete;
    this.download = download;
    this.share = share;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPostFileOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPostFileOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_post_file_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPostFileOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order delete, download, share and stop at the first miss. So if both
      // download and share are absent, only download is named in the exception.
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      return new MenuPostFileOptionBinding((ConstraintLayout) rootView, delete, download, share);
    }
    // On this path id still holds the failed lookup's value, which is turned into a resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
