/*
 * Binds the fragment_download layout, whose root is a RelativeLayout, to typed fields for five
 * child views. Inflation goes through bind, which looks up each id in order and builds the binding
 * only when all five are found, so the public fields of a returned binding are never null. The
 * first missing id ends binding with a NullPointerException naming that id's resource.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class FragmentDownloadBinding implements ViewBinding {
    /**
     * Root typed as RelativeLayout, unlike the ConstraintLayout roots of the other bindings.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView filename;

    @NonNull
    public final TextView percent;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final TextView read;

    /**
     * Stores the views only; bind verifies each of them before calling.
     */
    private FragmentDownloadBinding(@NonNull RelativeLayout rootView, @NonNull TextView filename,
            @NonNull TextView percent, @NonNull ProgressBar progress,
            @NonNull LinearLayout progressLayout, @NonNull TextView read) {
        this.rootView = rootView;
        this.filename = filename;
        this.percent = percent;
        this.progress = progress;
        this.progressLayout = progressLayout;
        this.read = read;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens on the next lines and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If progress_layout is missing, the lookups for filename, percent and progress succeed first,
     * id is R.id.progress_layout at the break, and that resource is the one reported.
     */
    @NonNull
    public static FragmentDownloadBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        missingId: {
            id = R.id.filename;
            // The result is cast to the variable's type, so a non-TextView under this id throws
            // ClassCastException instead of returning null.
            TextView filename = ViewBindings.findChildViewById(rootView, id);
            if (filename == null) {
                break missingId;
            }

            id = R.id.percent;
            TextView percent = ViewBindings.findChildViewById(rootView, id);
            if (percent == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.progress_layout;
            LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.read;
            TextView read = ViewBindings.findChildViewById(rootView, id);
            if (read == null) {
                break missingId;
            }

            // Casting the root requires it to be a RelativeLayout.
            return new FragmentDownloadBinding((RelativeLayout) rootView, filename, percent,
                    progress, progressLayout, read);
        }
        // Converts the numeric id to its resource name so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
