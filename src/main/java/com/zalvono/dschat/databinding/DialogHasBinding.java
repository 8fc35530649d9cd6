/*
 * Inflates the dialog_has layout and holds typed references to its six ChatDialogCheckbox children
 * under a ScrollView root. Both inflate overloads end in bind, which looks up each checkbox by ID
 * and throws before construction if one is absent, so an instance never carries a null field.
 * Callers read the public final fields directly and use getRoot() as the view to display.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.button.ChatDialogCheckbox;

public final class DialogHasBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ChatDialogCheckbox bookmark;

  @NonNull
  public final ChatDialogCheckbox file;

  @NonNull
  public final ChatDialogCheckbox pin;

  @NonNull
  public final ChatDialogCheckbox reaction;

  @NonNull
  public final ChatDialogCheckbox url;

  @NonNull
  public final ChatDialogCheckbox vote;

  private DialogHasBinding(@NonNull ScrollView rootView, @NonNull ChatDialogCheckbox bookmark,
      @NonNull ChatDialogCheckbox file, @NonNull ChatDialogCheckbox pin,
      @NonNull ChatDialogCheckbox reaction, @NonNull ChatDialogCheckbox url,
      @NonNull ChatDialogCheckbox vote) {
    this.rootView = rootView;
    this.bookmark = bookmark;
    this.file = file;
    this.pin = pin;
    this.reaction = reaction;
    this.url = url;
    this.vote = vote;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHasBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and it stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only so it can build matching layout params, and addView below
    // does the attaching. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_has, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHasBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    // A break from this labeled block skips the constructor and lands on the throw, with id still
    // holding the ID whose lookup returned null.
    missingId: {
      id = R.id.bookmark;
      ChatDialogCheckbox bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.file;
      ChatDialogCheckbox file = ViewBindings.findChildViewById(rootView, id);
      if (file == null) {
        break missingId;
      }

      id = R.id.pin;
      ChatDialogCheckbox pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.reaction;
      ChatDialogCheckbox reaction = ViewBindings.findChildViewById(rootView, id);
      if (reaction == null) {
        break missingId;
      }

      id = R.id.url;
      ChatDialogCheckbox url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      id = R.id.vote;
      ChatDialogCheckbox vote = ViewBindings.findChildViewById(rootView, id);
      if (vote == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root that is not a ScrollView fails
      // here with ClassCastException rather than with the missing-view message.
      return new DialogHasBinding((ScrollView) rootView, bookmark, file, pin, reaction, url, vote);
    }
    // Example: with bookmark and file present but pin absent, id is R.id.pin at the break, and
    // getResourceName yields the full package:id/pin name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
