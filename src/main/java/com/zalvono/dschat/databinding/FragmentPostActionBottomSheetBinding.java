/*
 * Binds the fragment_post_action_bottom_sheet layout to 23 typed, final view fields so callers
 * need no ID lookups. The fields cover ConstraintLayout barriers, dividers, a drag handle,
 * PostActionButton widgets and plain TextViews. Both inflate overloads create the tree and hand
 * its root to bind. bind looks up each child in a fixed order and constructs the binding only if
 * every one is found; the first absent ID ends the search and is reported in a
 * NullPointerException. getRoot exposes the ConstraintLayout root that all fields were found
 * under.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.button.PostActionButton;

public final class FragmentPostActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers are ConstraintLayout helpers rather than visible content, yet they are looked up like
   * any other view, so a layout without them also fails bind.
   */
  @NonNull
  public final Barrier barrierDividerTitle;

  @NonNull
  public final Barrier barrierPostButtons;

  /**
   * Typed as the custom PostActionButton. The lookup result is cast when it is assigned in bind,
   * so a view with this ID of another class causes a ClassCastException there, not a missing-view
   * error.
   */
  @NonNull
  public final PostActionButton bookmark;

  @NonNull
  public final TextView copyText;

  @NonNull
  public final TextView deleteMessage;

  @NonNull
  public final MaterialDivider dividerForwardMessage;

  @NonNull
  public final MaterialDivider dividerPostButtons;

  @NonNull
  public final MaterialDivider dividerTitle;

  @NonNull
  public final MaterialDivider dividerUnpinMessage;

  @NonNull
  public final TextView download;

  /**
   * Found by ID like the rest, so it must carry drag_handle in the layout for bind to succeed.
   */
  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextView editMessage;

  @NonNull
  public final TextView forwardMessage;

  @NonNull
  public final PostActionButton hashtag;

  @NonNull
  public final TextView pinMessage;

  @NonNull
  public final PostActionButton reaction;

  @NonNull
  public final TextView remind;

  @NonNull
  public final PostActionButton reply;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final TextView subscribe;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unpinMessage;

  @NonNull
  public final TextView unsubscribe;

  /**
   * Private, so the only path to an instance is bind, which supplies a non-null view for all 23
   * arguments in field order.
   */
  private FragmentPostActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierDividerTitle, @NonNull Barrier barrierPostButtons,
      @NonNull PostActionButton bookmark, @NonNull TextView copyText,
      @NonNull TextView deleteMessage, @NonNull MaterialDivider dividerForwardMessage,
      @NonNull MaterialDivider dividerPostButtons, @NonNull MaterialDivider dividerTitle,
      @NonNull MaterialDivider dividerUnpinMessage, @NonNull TextView download,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull TextView editMessage,
      @NonNull TextView forwardMessage, @NonNull PostActionButton hashtag,
      @NonNull TextView pinMessage, @NonNull PostActionButton reaction, @NonNull TextView remind,
      @NonNull PostActionButton reply, @NonNull TextView selectText, @NonNull TextView subscribe,
      @NonNull TextView title, @NonNull TextView unpinMessage, @NonNull TextView unsubscribe) {
    this.rootView = rootView;
    this.barrierDividerTitle = barrierDividerTitle;
    this.barrierPostButtons = barrierPostButtons;
    this.bookmark = bookmark;
    this.copyText = copyText;
    this.deleteMessage = deleteMessage;
    this.dividerForwardMessage = dividerForwardMessage;
    this.dividerPostButtons = dividerPostButtons;
    this.dividerTitle = dividerTitle;
    this.dividerUnpinMessage = dividerUnpinMessage;
    this.download = download;
    this.dragHandle = dragHandle;
    this.editMessage = editMessage;
    this.forwardMessage = forwardMessage;
    this.hashtag = hashtag;
    this.pinMessage = pinMessage;
    this.reaction = reaction;
    this.remind = remind;
    this.reply = reply;
    this.selectText = selectText;
    this.subscribe = subscribe;
    this.title = title;
    this.unpinMessage = unpinMessage;
    this.unsubscribe = unsubscribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself. A non-null parent is
    // still used to build layout params for that root, and attaching, when requested, happens in
    // the next step.
    View root = inflater.inflate(R.layout.fragment_post_action_bottom_sheet, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must pass
    // a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostActionBottomSheetBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so once a break happens it holds exactly the ID that came back
    // null.
    int id;
    // Each of the 23 checks can break out of this block. Lookups follow the alphabetical order of
    // field names, so if both pin_message and remind were absent, pin_message would be the one
    // reported.
    missingId: {
      id = R.id.barrier_divider_title;
      Barrier barrierDividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (barrierDividerTitle == null) {
        break missingId;
      }

      id = R.id.barrier_post_buttons;
      Barrier barrierPostButtons = ViewBindings.findChildViewById(rootView, id);
      if (barrierPostButtons == null) {
        break missingId;
      }

      id = R.id.bookmark;
      PostActionButton bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.copy_text;
      TextView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.delete_message;
      TextView deleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (deleteMessage == null) {
        break missingId;
      }

      id = R.id.divider_forward_message;
      MaterialDivider dividerForwardMessage = ViewBindings.findChildViewById(rootView, id);
      if (dividerForwardMessage == null) {
        break missingId;
      }

      id = R.id.divider_post_buttons;
      MaterialDivider dividerPostButtons = ViewBindings.findChildViewById(rootView, id);
      if (dividerPostButtons == null) {
        break missingId;
      }

      id = R.id.divider_title;
      MaterialDivider dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.divider_unpin_message;
      MaterialDivider dividerUnpinMessage = ViewBindings.findChildViewById(rootView, id);
      if (dividerUnpinMessage == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.edit_message;
      TextView editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.forward_message;
      TextView forwardMessage = ViewBindings.findChildViewById(rootView, id);
      if (forwardMessage == null) {
        break missingId;
      }

      id = R.id.hashtag;
      PostActionButton hashtag = ViewBindings.findChildViewById(rootView, id);
      if (hashtag == null) {
        break missingId;
      }

      id = R.id.pin_message;
      TextView pinMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinMessage == null) {
        break missingId;
      }

      id = R.id.reaction;
      PostActionButton reaction = ViewBindings.findChildViewById(rootView, id);
      if (reaction == null) {
        break missingId;
      }

      id = R.id.remind;
      TextView remind = ViewBindings.findChildViewById(rootView, id);
      if (remind == null) {
        break missingId;
      }

      id = R.id.reply;
      PostActionButton reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.select_text;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.subscribe;
      TextView subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unpin_message;
      TextView unpinMessage = ViewBindings.findChildViewById(rootView, id);
      if (unpinMessage == null) {
        break missingId;
      }

      id = R.id.unsubscribe;
      TextView unsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribe == null) {
        break missingId;
      }

      // Reached only after every lookup above returned a view; the argument order must match the
      // constructor's parameter order.
      return new FragmentPostActionBottomSheetBinding((ConstraintLayout) rootView,
          barrierDividerTitle, barrierPostButtons, bookmark, copyText, deleteMessage,
          dividerForwardMessage, dividerPostButtons, dividerTitle, dividerUnpinMessage, download,
          dragHandle, editMessage, forwardMessage, hashtag, pinMessage, reaction, remind, reply,
          selectText, subscribe, title, unpinMessage, unsubscribe);
    }
    // The resource name has the form package:id/entry, for example package:id/unsubscribe when
    // only that view is missing, which makes the message readable without decoding a raw integer
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
