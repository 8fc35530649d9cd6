/*
 * Holds typed references to the views of the fragment_share_extension layout. inflate creates the
 * tree from that layout, and bind resolves eight children by ID. These include the
 * ChipGroupInputView and MsgMultiAutoCompleteTextView widgets, two RecyclerViews and a ViewStub.
 * bind throws at the first ID it cannot find, so a binding exists only when every child is
 * present. The object stores references only and adds no behaviour.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.chip.ChipGroupInputView;
import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView;

public final class FragmentShareExtensionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroupInputView chipGroupInputView;

  @NonNull
  public final MaterialDivider dividerChipGroupInputView;

  @NonNull
  public final MaterialDivider dividerInputMessage;

  /**
   * Holds the ViewStub itself, not the view it inflates; ViewStub.inflate replaces the stub in its
   * parent, so after that this field refers to a view no longer in the hierarchy.
   */
  @NonNull
  public final ViewStub emptyView;

  @NonNull
  public final MsgMultiAutoCompleteTextView inputMessage;

  /**
   * recyclerViewShare and recyclerViewUpload come from distinct IDs and are independent lists.
   */
  @NonNull
  public final RecyclerView recyclerViewShare;

  @NonNull
  public final RecyclerView recyclerViewUpload;

  @NonNull
  public final TextView shareTo;

  private FragmentShareExtensionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroupInputView chipGroupInputView,
      @NonNull MaterialDivider dividerChipGroupInputView,
      @NonNull MaterialDivider dividerInputMessage, @NonNull ViewStub emptyView,
      @NonNull MsgMultiAutoCompleteTextView inputMessage, @NonNull RecyclerView recyclerViewShare,
      @NonNull RecyclerView recyclerViewUpload, @NonNull TextView shareTo) {
    this.rootView = rootView;
    this.chipGroupInputView = chipGroupInputView;
    this.dividerChipGroupInputView = dividerChipGroupInputView;
    this.dividerInputMessage = dividerInputMessage;
    this.emptyView = emptyView;
    this.inputMessage = inputMessage;
    this.recyclerViewShare = recyclerViewShare;
    this.recyclerViewUpload = recyclerViewUpload;
    this.shareTo = shareTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareExtensionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareExtensionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always receives the layout root rather than parent;
    // attaching is done afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_share_extension, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareExtensionBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // chip_group_input_view is checked first and share_to last, so with several views missing the
    // message names the earliest in this order.
    missingId: {
      id = R.id.chip_group_input_view;
      ChipGroupInputView chipGroupInputView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupInputView == null) {
        break missingId;
      }

      id = R.id.divider_chip_group_input_view;
      MaterialDivider dividerChipGroupInputView = ViewBindings.findChildViewById(rootView, id);
      if (dividerChipGroupInputView == null) {
        break missingId;
      }

      id = R.id.divider_input_message;
      MaterialDivider dividerInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (dividerInputMessage == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ViewStub emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.input_message;
      MsgMultiAutoCompleteTextView inputMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.recycler_view_share;
      RecyclerView recyclerViewShare = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewShare == null) {
        break missingId;
      }

      id = R.id.recycler_view_upload;
      RecyclerView recyclerViewUpload = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUpload == null) {
        break missingId;
      }

      id = R.id.share_to;
      TextView shareTo = ViewBindings.findChildViewById(rootView, id);
      if (shareTo == null) {
        break missingId;
      }

      // Arguments are positional; the two MaterialDivider and two RecyclerView arguments sit next
      // to each other, so swapping them would still compile but bind the wrong views. The cast
      // also requires a ConstraintLayout root.
      return new FragmentShareExtensionBinding((ConstraintLayout) rootView, chipGroupInputView,
          dividerChipGroupInputView, dividerInputMessage, emptyView, inputMessage,
          recyclerViewShare, recyclerViewUpload, shareTo);
    }
    // For example, if share_to were the only missing child, getResourceName would give
    // com.zalvono.dschat:id/share_to for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
