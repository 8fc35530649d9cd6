/*
 * Wraps the root of the fragment_detail_notification layout, and no child views are bound. inflate
 * creates the layout, and bind wraps its root after a null check without any child lookups.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dschat.R;

public final class FragmentDetailNotificationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private FragmentDetailNotificationBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params; the root is added to the parent on the next
        // lines when requested, and that needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_detail_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailNotificationBinding bind(@NonNull View rootView) {
        // No child lookup dereferences rootView, and casting null succeeds, so without this check
        // bind would return a binding whose root is null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a ConstraintLayout, or ClassCastException is thrown.
        return new FragmentDetailNotificationBinding((ConstraintLayout) rootView);
    }
}
