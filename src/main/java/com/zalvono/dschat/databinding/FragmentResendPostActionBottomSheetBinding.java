/*
 * Holds typed references to the views of the fragment_resend_post_action_bottom_sheet layout.
 * inflate creates the tree and gives its root to bind. bind finds a drag handle, a title with its
 * divider, and the text views delete, edit and resend, then stores them in final fields. No
 * listeners or other behaviour are attached here; the holder of the binding does that.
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

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class FragmentResendPostActionBottomSheetBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout; it is never looked up by ID because it is the
   * view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final MaterialDivider dividerTitle;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView resend;

  @NonNull
  public final TextView title;

  private FragmentResendPostActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView delete, @NonNull MaterialDivider dividerTitle,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull TextView edit,
      @NonNull TextView resend, @NonNull TextView title) {
    this.rootView = rootView;
    this.delete = delete;
    this.dividerTitle = dividerTitle;
    this.dragHandle = dragHandle;
    this.edit = edit;
    this.resend = resend;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResendPostActionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Calls the three-argument inflate with no parent and no attach, so the root gets no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResendPostActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand when requested, because inflating
    // with attach set would return parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_resend_post_action_bottom_sheet, parent, false);
    // A null parent together with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResendPostActionBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // The check order decides which ID is reported when more than one view is missing: delete is
    // tried first and title last.
    missingId: {
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider_title;
      MaterialDivider dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.resend;
      TextView resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentResendPostActionBottomSheetBinding((ConstraintLayout) rootView, delete,
          dividerTitle, dragHandle, edit, resend, title);
    }
    // id is the first ID that failed; getResourceName turns it into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
