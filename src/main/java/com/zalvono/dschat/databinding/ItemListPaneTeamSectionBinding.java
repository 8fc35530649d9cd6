/*
 * Holds the views of a team section header row, item_list_pane_team_section: a name TextView and a
 * more ImageView under a ConstraintLayout root. inflate produces the row and bind resolves name,
 * then more, building the binding only when both exist.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemListPaneTeamSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView more;

  private ItemListPaneTeamSectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name, @NonNull ImageView more) {
    this.rootView = rootView;
    this.name = name;
    this.more = more;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPaneTeamSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPaneTeamSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent gives the row layout params from that parent's type; attachToParent decides
    // separately whether it is added now.
    View root = inflater.inflate(R.layout.item_list_pane_team_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPaneTeamSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; falling out of the block instead means id holds
      // the view that was null.
      return new ItemListPaneTeamSectionBinding((ConstraintLayout) rootView, name, more);
    }
    // If name is missing, more is never searched, so the message reports name even when both are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
