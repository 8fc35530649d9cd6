/*
 * Binds the fragment_create_vote layout to typed fields for seven child views. The inflate
 * overloads create the layout and call bind, which finds each view by id in order and passes them,
 * with the root cast to ConstraintLayout, to the private constructor. A returned binding therefore
 * has every field non-null. When an id is absent, binding instead raises a NullPointerException
 * that carries the resource name of the first absent id.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.recyclerview.NoInterceptRecyclerView;
import com.zalvono.dschat.widget.text.DualTextView;
import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView;

public final class FragmentCreateVoteBinding implements ViewBinding {
    /**
     * Private root, handed out through getRoot as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DualTextView advancedSetting;

    @NonNull
    public final MsgMultiAutoCompleteTextView autoCompleteVoteTitle;

    @NonNull
    public final MaterialDivider dividerInputLayoutVoteTitle;

    @NonNull
    public final MaterialDivider dividerToolbar;

    @NonNull
    public final TextInputLayout inputLayoutVoteTitle;

    @NonNull
    public final NoInterceptRecyclerView recyclerView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Assigns fields only; bind is the sole caller and checks every view first.
     */
    private FragmentCreateVoteBinding(@NonNull ConstraintLayout rootView,
            @NonNull DualTextView advancedSetting,
            @NonNull MsgMultiAutoCompleteTextView autoCompleteVoteTitle,
            @NonNull MaterialDivider dividerInputLayoutVoteTitle,
            @NonNull MaterialDivider dividerToolbar, @NonNull TextInputLayout inputLayoutVoteTitle,
            @NonNull NoInterceptRecyclerView recyclerView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.advancedSetting = advancedSetting;
        this.autoCompleteVoteTitle = autoCompleteVoteTitle;
        this.dividerInputLayoutVoteTitle = dividerInputLayoutVoteTitle;
        this.dividerToolbar = dividerToolbar;
        this.inputLayoutVoteTitle = inputLayoutVoteTitle;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root receives no parent-derived layout params and stays
     * detached.
     */
    @NonNull
    public static FragmentCreateVoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateVoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Handing the parent to the inflater with attachToRoot false gives the root matching
        // layout params without attaching it; any attaching happens on the next lines.
        View root = inflater.inflate(R.layout.fragment_create_vote, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If only recycler_view is absent, the first five lookups succeed, id holds R.id.recycler_view
     * when the break occurs, and the message ends with that id's resource name.
     */
    @NonNull
    public static FragmentCreateVoteBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        missingId: {
            id = R.id.advanced_setting;
            // The assignment casts the found view to the variable's type, so a view of a different
            // class under this id throws ClassCastException here.
            DualTextView advancedSetting = ViewBindings.findChildViewById(rootView, id);
            if (advancedSetting == null) {
                break missingId;
            }

            id = R.id.auto_complete_vote_title;
            MsgMultiAutoCompleteTextView autoCompleteVoteTitle = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteVoteTitle == null) {
                break missingId;
            }

            id = R.id.divider_input_layout_vote_title;
            MaterialDivider dividerInputLayoutVoteTitle = ViewBindings.findChildViewById(rootView, id);
            if (dividerInputLayoutVoteTitle == null) {
                break missingId;
            }

            id = R.id.divider_toolbar;
            MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (dividerToolbar == null) {
                break missingId;
            }

            id = R.id.input_layout_vote_title;
            TextInputLayout inputLayoutVoteTitle = ViewBindings.findChildViewById(rootView, id);
            if (inputLayoutVoteTitle == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            NoInterceptRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Requires the layout root to be a ConstraintLayout, or the cast throws.
            return new FragmentCreateVoteBinding((ConstraintLayout) rootView, advancedSetting,
                    autoCompleteVoteTitle, dividerInputLayoutVoteTitle, dividerToolbar,
                    inputLayoutVoteTitle, recyclerView, toolbar);
        }
        // id still holds the lookup that failed, because each lookup assigns id before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
