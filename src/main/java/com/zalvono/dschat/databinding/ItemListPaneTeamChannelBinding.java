/*
 * Binds a team channel row from item_list_pane_team_channel: a name TextView, draft and starred
 * ImageViews, and an included badge layout exposed as its own LayoutBadgeBinding. bind resolves
 * the three plain views, then finds the include's root and passes it to LayoutBadgeBinding.bind,
 * which checks the badge, mute and error views in turn. Any missing view, at either level, throws
 * before this binding is constructed.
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

public final class ItemListPaneTeamChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView draft;

  @NonNull
  public final ImageView starred;

  /**
   * A nested binding rather than a View, so callers reach the badge's children through
   * layoutBadge.badge and so on.
   */
  @NonNull
  public final LayoutBadgeBinding layoutBadge;

  private ItemListPaneTeamChannelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name, @NonNull ImageView draft, @NonNull ImageView starred, @NonNull LayoutBadgeBinding layoutBadge) {
    this.rootView = rootView;
    this.name = name;
    this.draft = draft;
    this.starred = starred;
    this.layoutBadge = layoutBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPaneTeamChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPaneTeamChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_pane_team_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPaneTeamChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.draft;
      ImageView draft = ViewBindings.findChildViewById(rootView, id);
      if (draft == null) {
        break missingId;
      }

      id = R.id.starred;
      ImageView starred = ViewBindings.findChildViewById(rootView, id);
      if (starred == null) {
        break missingId;
      }

      id = R.id.layout_badge;
      // Typed as View because only the include's root is needed here; its concrete type is checked
      // by the LinearLayout cast in LayoutBadgeBinding.bind.
      View layoutBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutBadge == null) {
        break missingId;
      }
      // A failure inside the nested bind throws with the inner id, for example the error icon
      // rather than layout_badge, since this block's id is not consulted then.
      LayoutBadgeBinding binding_layoutBadge = LayoutBadgeBinding.bind(layoutBadge);

      return new ItemListPaneTeamChannelBinding((ConstraintLayout) rootView, name, draft, starred, binding_layoutBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
